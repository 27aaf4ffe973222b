/*
 * A ListView used by OptionsMenu that dismisses its menu when an animation ends while the menu's
 * hide animation is the active one.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OptionsMenu$OptionsListView extends ListView {

	/**
	 * Must be set through setMenu before any animation ends, because onAnimationEnd reads it
	 * without a check.
	 */
	private OptionsMenu menu;
	
	public OptionsMenu$OptionsListView(Context context, AttributeSet atts) {
		super(context, atts);
	}
	
	public OptionsMenu$OptionsListView(Context context) {
		super(context);
	}

	public void setMenu(OptionsMenu menu) {
		this.menu = menu;
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(menu.isHideAnimating()) {
			this.menu.dismiss();
		}
	}
}
