/*
 * Channel menu activity that keeps all routing and only replaces the fallback with a drawable the
 * screen loads directly for 145.
 */
package com.telletia.holdem.activities;

import android.graphics.drawable.Drawable;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class LHChannelMenuActivity extends ChannelMenuActivity {
	
	@Override
	protected Drawable createFallbackDrawable() {
		return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(145, false);
	}

}
