/*
 * Hosts a GameFragment as the activity's whole content view, added in initLayout without a
 * back-stack entry, and turns on immersive mode.
 */
package com.telletia.infra.activities.base.libgdx;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telletia.infra.activities.base.BaseActivity;

import alnovio.GameFragment;

public class BaseLibgdxFragmentActivity extends BaseActivity {

	@Override
	protected void initLayout() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(android.R.id.content, shouldAddToBackStack());
		ft.commit();
	}

	/**
	 * Subclasses can override this to supply another fragment, since initLayout adds whatever it
	 * returns.
	 */
	protected GameFragment shouldAddToBackStack() {
		return new GameFragment();
	}

	@Override
	protected boolean isImmersiveEnabled() {
		return true;
	}
}
