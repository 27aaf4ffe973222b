/*
 * An EditText that runs a caller-supplied action when Back is released before the input method
 * handles it, and can hide the soft keyboard when asked.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextExtra extends EditText {
	private Context context;
	private Runnable backPressAction;
	
	public EditTextExtra (Context context, AttributeSet attrs){
		super (context, attrs);
		this.context = context;
	}
	
	/**
	 * Uses this view's window token, so it has an effect only while the view is attached to a
	 * window.
	 */
	public void hideKeyboard(){
		//Hide keyboard
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(),0);
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        // Reacting only to ACTION_UP runs the action once per press. The key is still passed to
        // super, so the input method goes on handling Back.
        if (event.getAction() == KeyEvent.ACTION_UP)
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.backPressAction != null)){
                this.backPressAction.run();
            }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressListener (Runnable backPressAction){
    	this.backPressAction = backPressAction;
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
