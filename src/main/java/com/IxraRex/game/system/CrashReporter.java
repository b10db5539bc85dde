/*
 * Installs a process-wide uncaught exception handler at most once. On a crash it writes the stack
 * trace to a string and mails it through BugReportSender. It then passes the exception on to the
 * handler that was the default before install.
 */
package com.IxraRex.game.system;

import android.content.Context;

import com.IxraRex.game.FingerCutter.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Context context;
	private String reportTitle;
	private static volatile boolean installed = false;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashReporter(final Context context) {
		this.context = context;
		this.reportTitle = context.getString(R.string.title_bug_report);
		// This is captured in the constructor, which install calls just before replacing the
		// default, so the chain points to the previous handler and not to itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized void install(final Context context) {
		// The flag and the synchronized method make repeat calls do nothing, so only the first
		// context is kept.
		if (!installed) {
			installed = true;
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(
					context));
		}
	}

	@Override
	public final void uncaughtException(final Thread thread,
			final Throwable tr) {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		tr.printStackTrace(new PrintStream(output));
		BugReportSender.sendBugReport(context, reportTitle,
				output.toString());

		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, tr);
		}
	}
}
