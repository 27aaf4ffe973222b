/*
 * Holdem menu activity subclass that overrides only the fallback drawable, loading the same 145
 * drawable the parent loads.
 */
package com.telletia.holdem.activities;

import android.graphics.drawable.Drawable;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class LHHoldemMenuActivity extends HoldemMenuActivity {

	@Override
	protected Drawable createFallbackDrawable() {
		return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(145, false);
	}
	
}
