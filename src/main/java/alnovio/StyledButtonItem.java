/*
 * FriendsPage variant that supplies a ButtonDrawable in PRESSED state with arguments 107, 106 and
 * true. Its friends icon is loaded from bitmap 135.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class StyledButtonItem extends FriendsPage {

	public StyledButtonItem(BaseFragment host) {
		super(host);
	}
	
	@Override
	protected ButtonDrawable loadScreenSize() {
		return new ButtonDrawable(ButtonState.PRESSED, 107, 106, true);
	}
	
	@Override
	protected Drawable getFriendsIcon() {
		return new BitmapDrawable(TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(135, false));
	}
}
