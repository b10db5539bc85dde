/*
 * Sets up the game screen: it builds the scene with its three layers, hands it to the view, feeds
 * it scaled touch events and handles the messages the game sends back on the main thread. It also
 * looks up this app's version code and starts the recommendation loader on its own thread, whose
 * results reach handleMessage only through AppConfig's static fields.
 */
package com.IxraRex.game.FingerCutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.IxraRex.game.FingerCutter.layer.BackgroundLayer;
import com.IxraRex.game.FingerCutter.layer.BladeLayer;
import com.IxraRex.game.FingerCutter.layer.HudLayer;
import com.IxraRex.game.system.BGV;
import com.IxraRex.game.system.CrashReporter;

public final class GameActivity extends Activity implements Handler.Callback,
		View.OnTouchListener {
	GameScene game;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before the rest of setup, so failures there are reported too.
		CrashReporter.install(getApplicationContext());
		setContentView(R.layout.main);

		// Tied to the main looper, so messages sent from the game thread are handled on the UI
		// thread, where finish, toasts and dialogs must run.
		final Handler handler = new Handler(Looper.getMainLooper(), this);
		final Resources resources = getResources();
		game = new GameScene(handler);
		// Layer order is draw order: background first, then blade, then the HUD on top.
		game.setLayers(new BackgroundLayer(resources), new BladeLayer(
				resources, game, this, handler), new HudLayer(resources, game,
				this));

		final BGV view = findViewById(R.id.game_view);
		view.setGameLogic(game);
		view.setOnTouchListener(this);

		final AppConfig config = new AppConfig();
		config.packageName = getPackageName();
		try {
			// If the lookup fails, the version code stays 0.
			config.versionCode = getPackageManager().getPackageInfo(
					config.packageName, 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// start runs the loader on its own thread, which keeps network work off the UI thread.
		new RecommendationLoader(config).start();
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE) {
			game.setTouchDown(true);
			// Maps view pixels into the 320x480 game space; on a 640-pixel-wide view, x 320
			// becomes 160.
			game.setTouchX(event.getX() * GameScene.WIDTH / view.getWidth());
			game.setTouchY(event.getY() * GameScene.HEIGHT / view.getHeight());
		} else if (action == MotionEvent.ACTION_UP) {
			game.setTouchX(GameScene.NO_TOUCH);
			game.setTouchY(GameScene.NO_TOUCH);
			// While a cut is in progress touchDown stays true and only the position is cleared.
			if (!game.isCutInProgress()) {
				game.setTouchDown(false);
			}
		}
		// Consuming the down event makes the view deliver the move and up events that follow.
		return true;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		if (msg.what == GameScene.MSG_BACK) {
			finish();
		} else if (msg.what == GameScene.MSG_RECORD) {
			Toast.makeText(this, "Best score: " + GamePrefs.getScore(this),
					Toast.LENGTH_LONG).show();
		} else if (msg.what == R.id.msg_recommend && AppConfig.recommendEnabled
				&& AppConfig.icon != null) {
			new AlertDialog.Builder(this).setIcon(AppConfig.icon)
					.setTitle(AppConfig.title).setMessage(AppConfig.description)
					.setPositiveButton("Open", (dialog, which) -> startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.url))))
					.show();
		}
		return true;
	}
}
