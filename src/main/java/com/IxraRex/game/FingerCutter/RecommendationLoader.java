/*
 * Fetches a plus-separated recommendation line over HTTP on its own thread and publishes its six
 * fields and an icon into static AppConfig fields. The request is keyed by the version code held
 * in the shared AppConfig instance. Three stages run in a fixed order: download into
 * state.response, split it into fields, then load the icon from the parsed icon URL. A failure in
 * any stage sets AppConfig.recommendEnabled to false, but the later stages still run. A
 * recommendation naming this app's own package also disables the feature.
 */
package com.IxraRex.game.FingerCutter;

import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

final class RecommendationLoader extends Thread {
	final AppConfig state;

	RecommendationLoader(final AppConfig state) {
		this.state = state;
	}

	@Override
	public final void run() {
		InputStream stream = null;
		try {
			final URL url = new URL("http://www.studio.example/Recommendation/"
					+ state.versionCode + ".txt");
			stream = url.openConnection().getInputStream();
			final BufferedInputStream buffer = new BufferedInputStream(stream);
			// Bytes are read one at a time into a growable buffer; 80 is only its starting
			// capacity.
			final ByteArrayBuffer content = new ByteArrayBuffer(80);
			while (true) {
				final int nextByte = buffer.read();
				if (nextByte == -1) {
					break;
				}
				content.append((byte) nextByte);
			}
			state.response = EncodingUtils.getString(
					content.toByteArray(), "UTF-8");
		} catch (Exception e) {
			/*
			 * Exception performing http get; Turn off functionality; fail
			 * silently
			 */
			AppConfig.recommendEnabled = false;
		} finally {
			close(stream);
		}

		/*
		 * Process Response
		 */
		try {
			// If response is null here, trim throws and the catch below disables recommendations.
			state.response = state.response.trim();
			// The plus sign is a regex metacharacter, so it is escaped; "T+p.q+I+D+U+K" splits
			// into six parts at indexes 0 to 5. Fewer parts make a later index throw, which the
			// catch turns into disabling.
			final String[] recommendation = state.response.split("\\+");
			AppConfig.title = recommendation[0];
			AppConfig.appPackage = recommendation[1];
			AppConfig.iconUrl = recommendation[2];
			AppConfig.description = recommendation[3];
			AppConfig.url = recommendation[4];
			AppConfig.recommendType = recommendation[5];

			if (AppConfig.appPackage.equals(state.packageName)) {
				/*
				 * Recommendation names this package; disable recommendations.
				 */
				AppConfig.recommendEnabled = false;
			}
		} catch (Exception e) {

			/*
			 * Unexpected results; Turn off functionality; fail silently
			 */
			AppConfig.recommendEnabled = false;
		}

		InputStream icon = null;
		try {
			// This runs even after a parse failure; a null or malformed iconUrl throws here and
			// disables recommendations.
			icon = (InputStream) new URL(AppConfig.iconUrl).getContent();
			AppConfig.icon = Drawable.createFromStream(icon, "src name");
		} catch (Exception e) {
			/*
			 * Exception loading product icon; Turn off functionality; fail
			 * silently
			 */
			AppConfig.recommendEnabled = false;
		} finally {
			close(icon);
		}

		System.err.println(AppConfig.recommendEnabled);
	}

	/**
	 * Stream variables stay null when opening fails, so null is skipped; a failure while closing
	 * is ignored.
	 */
	private static void close(final InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				/* Nothing left to release */
			}
		}
	}
}
