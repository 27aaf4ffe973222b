/*
 * Opening screen that hides the base logo, version and progress bar and shows a fragment from
 * RendererFactory in their place. isOpeningAllowed decides whether the screen may open, using the
 * game settings and the session's login details.
 */
package com.telletia.holdem.screens;

import android.support.v4.app.FragmentTransaction;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.BuddiesIndicatorConfig;
import alnovio.GameFragment;
import alnovio.GameSettings;
import alnovio.LoginDetails;
import alnovio.RendererFactory;

public class DPOpeningActivity extends OpeningGenActivity {

	public DPOpeningActivity() {
		// Sets a static flag, so any later reader of BuddiesIndicatorConfig sees it disabled once
		// this activity has been constructed.
		BuddiesIndicatorConfig.enabled = false;
	}

	@Override
	protected boolean isOpeningAllowed(){
		boolean ret = true;
		GameSettings settings = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
		// With stopGuestLoginOnWelcome off, the result is true. With it on, missing login details
		// give false. Login method 2 is allowed only when guestRegistrationAutomatic is set, and
		// any other method is allowed.
		if (settings.stopGuestLoginOnWelcome) {
			 ret = false;
			 LoginDetails loginDetails = BaseApplication.getInstance().getUserSession().getLoginDetails();
			 if (loginDetails != null) {
				 
				 if (loginDetails.getLoginMethod() == 2) {
					 if (settings.guestRegistrationAutomatic) {
						 ret = true;
					 }
				 } else {
					 ret = true; 
				 }
			 }
		}
		return ret;
	}

	@Override
	public void initialize() {
		super.initialize();
		openingViews.logoView.setVisibility(android.view.View.GONE);
		openingViews.versionView.setVisibility(android.view.View.GONE);
		openingViews.progressBar.setVisibility(android.view.View.GONE);
		showOpeningFragment();
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	private void showOpeningFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.openingFragmentLayout, createOpeningFragment());
		ft.commit();
	}

	private GameFragment createOpeningFragment() {
		return new RendererFactory();
	}
	
	public float getProgress() {
		return openingViews.progressBar.getProgress(); 
	}
}
