/*
 * When the animation on a pressed box ends, the box gets the second closed-chest drawable and the
 * leave button is set up. The title then shows the second opened-chest drawable and the translated
 * win message with the amount filled in.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.screens.MiniGameActivity;

public class MiniGameBoxAnimationListener implements Animation.AnimationListener
{
	final MiniGameActivity activity;
	
	final View view;
	
	final int amount;	
	
	public MiniGameBoxAnimationListener(MiniGameActivity activity, View pressedView, int amount)
	{
		super();
		
		this.activity = activity;
		
		this.view = pressedView;
		
		this.amount = amount;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		view.setBackgroundDrawable(MiniGameActivity.getClosedChestDrawables(activity)[1]);

		GameAssetLoader loader = TelletiaPokerApplication.applyScreenSize().initPopups();

		MiniGameActivity.setupLeaveButton(activity);

		MiniGameActivity.getTitleImage(activity).setImageDrawable(MiniGameActivity.getOpenedChestDrawables(activity)[1]);

		// The {AMOUNT} placeholder becomes the plain decimal amount, e.g. 500 gives "500".
		String temp = loader.translate("MINI_GAME_YOU_WON").replace("{AMOUNT}", Integer.toString(amount));

		MiniGameActivity.getTitleText(activity).setText(temp);		
	}

	/**
	 * Only the animation's end needs handling, so repeat and start do nothing.
	 */
	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}
}
