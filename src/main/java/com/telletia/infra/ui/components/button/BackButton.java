package com.telletia.infra.ui.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import alnovio.BackButtonStyler;

public class BackButton extends Button {
	public float buttonWidth;
	public float applyStyle;

	public BackButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Styling is delegated to a BackButtonStyler; returns this so the call
	 * can be chained.
	 */
	public BackButton applyStyle() {
		new BackButtonStyler(this);
		return this;
	}

}
