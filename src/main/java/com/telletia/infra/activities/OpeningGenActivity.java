/*
 * Progress is a four-step counter that never goes back. Reaching the last step, or getting the
 * settings when the stored login can't be used, calls openNextScreen. openNextScreen runs at most
 * once, then finishes this activity. Server events can arrive on any thread through dispatch and
 * are handled on the UI thread. The event registry is created in initialize and disposed in
 * release.
 */
package com.telletia.infra.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.EventRegistry;
import alnovio.GameMessage;
import alnovio.InfraEventType;
import alnovio.JumpPolicy;
import alnovio.LanguageItem;
import alnovio.LanguageManager;
import alnovio.LoginDetails;
import alnovio.LoginStatus;
import alnovio.LoginManager;
import alnovio.MessageType;
import alnovio.Named;
import alnovio.NavigationResult;
import alnovio.OpeningGenLoadTask;
import alnovio.RetentionPolicy;
import alnovio.ScreenFactory;
import alnovio.StartupTask;

/**
 * The loading screen. It gives the game the screen size before the game starts, loads the saved
 * language, starts the connection and shows the progress: started, connected, settings received,
 * logged in. With settings it opens the welcome screen (8), unless the opening may wait for the
 * stored login; then the main lobby (15) opens once logged in.
 */
public abstract class OpeningGenActivity extends BaseActivity implements Named {

	/** The views of the loading screen. */
	public static class OpeningViews {
		public View logoView;
		public TextView versionView;
		public ProgressBar progressBar;
	}

	/** The loading steps that are done, shown on the progress bar. */
	public class Progress {
		/**
		 * Four steps, so each step is worth 25 percent of the bar.
		 */
		private static final int STEPS = 4;
		private int done;

		void step(int reached) {
			// Taking the maximum keeps the bar from moving back: step(2) after step(3) leaves 3
			// done.
			done = Math.max(done, reached);
			update();
		}

		public void update() {
			// Integer math: 3 steps done gives 75.
			openingViews.progressBar.setProgress(done * 100 / STEPS);
			// The last step opens the next screen; the finished flag in openNextScreen stops a
			// second open.
			if (done == STEPS) {
				openNextScreen();
			}
		}
	}

	protected OpeningViews openingViews;
	public final Progress progress = new Progress();
	private EventRegistry registry;
	/**
	 * Set by the first openNextScreen call so that later triggers do nothing.
	 */
	private boolean finished;

	protected boolean isFullScreen() {
		return false;
	}

	/**
	 * Returning false makes the settings event open the next screen without waiting for a login.
	 */
	protected boolean isOpeningAllowed() {
		return true;
	}

	@Override
	protected void initActivity() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The real pixel size is stored as globals before the game starts.
		BaseApplication.putGlobal("ScreenWidthActual", Integer.valueOf(metrics.widthPixels));
		BaseApplication.putGlobal("ScreenHeightActual", Integer.valueOf(metrics.heightPixels));
		if (isFullScreen()) {
			// requestWindowFeature only works before content is set, so this must run before
			// setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.opening_gen_layout);
		openingViews = new OpeningViews();
		openingViews.logoView = findViewById(R.id.logo_img);
		openingViews.versionView = (TextView) findViewById(R.id.versionText);
		openingViews.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		openingViews.versionView.setText(String.valueOf(BaseApplication.getInstance().getVersionCode()));
	}

	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();
		initialize();
	}

	public void initialize() {
		// The registry is created before any loading starts, so none of the three events is
		// missed.
		registry = new EventRegistry(this, false, RetentionPolicy.KEEP_ALL);
		registry.register(InfraEventType.CONNECTION_ESTABLISHED, InfraEventType.GAME_SETTINGS, InfraEventType.LOGIN_INFO);
		// Step 1 counts as done at once, so the bar shows 25 percent while the connection starts.
		progress.step(1);
		LanguageManager languages = BaseApplication.getInstance().getGameClient();
		// With no game client or no saved language, the language load is skipped.
		LanguageItem saved = languages == null ? null : languages.loadSavedLanguage();
		if (saved != null) {
			new OpeningGenLoadTask(this, saved).runWithChildren();
		}
		new StartupTask(this).runWithChildren();
	}

	@Override
	public void dispatch(final MessageType type, GameMessage msg, Object argument) {
		// Views are changed here, so handling moves to the UI thread whatever thread the event
		// came on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == InfraEventType.CONNECTION_ESTABLISHED) {
					progress.step(2);
				} else if (type == InfraEventType.GAME_SETTINGS) {
					progress.step(3);
					LoginDetails login = BaseApplication.getInstance().getUserSession().getOrLoadLoginDetails();
					// With no usable stored login, nothing would send LOGIN_INFO, so the next
					// screen opens now; otherwise it waits for step 4.
					if (!isOpeningAllowed() || login == null || login.getLoginStatus() == LoginStatus.NONE) {
						openNextScreen();
					}
				} else if (type == InfraEventType.LOGIN_INFO) {
					progress.step(4);
				}
			}
		});
	}

	@Override
	public String getDisplayName() {
		return getClass().getSimpleName();
	}

	private void openNextScreen() {
		// A second trigger, such as step 4 after the settings already opened a screen, is ignored.
		if (finished || isFinishing()) {
			return;
		}
		finished = true;
		// An existing session leads to screen 15, otherwise screen 8; in both cases the back stack
		// is cleared.
		NavigationResult next = ScreenFactory.create(this, LoginManager.hasSession() ? 15 : 8).clearBackStack().build();
		if (getSavedState() != null) {
			// Saved state is carried into the next screen's arguments.
			next.arguments.putAll(getSavedState());
		}
		showScreen(next);
		// The loading screen closes once the next screen has been requested.
		finish();
	}

	@Override
	public JumpPolicy getJumpPolicy() {
		return JumpPolicy.PASS_ALONG_JUMP;
	}

	@Override
	public void release() {
		// The null check lets release run before initialize and run a second time.
		if (registry != null) {
			registry.dispose();
			registry = null;
		}
		super.release();
	}
}
