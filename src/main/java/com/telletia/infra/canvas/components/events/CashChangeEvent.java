/*
 * Event carrying a Bitmap and a String id, reported as macro type CASH_CHANGE_EVENT with the
 * single micro type CASH_CHANGE. getMicroType casts the inherited microType back to this class's
 * enum.
 */
package com.telletia.infra.canvas.components.events;

import android.graphics.Bitmap;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.utils.IMacroEventsType;

public class CashChangeEvent extends EventListener {

	private Bitmap bitmap;
	private String id;
	public enum MicroEvents {
		CASH_CHANGE
	};

	/**
	 * Both values are stored as passed, with no null check.
	 */
	public CashChangeEvent(MicroEvents microType,Bitmap bitmap, String id) {
		super(microType);
		this.id = id;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getId() {
		return id;
	}

	@Override
	public int getMacroType() {
		return IMacroEventsType.CASH_CHANGE_EVENT;
	}

	@Override
	public MicroEvents getMicroType() {
		return (MicroEvents) this.microType;
	}



}
