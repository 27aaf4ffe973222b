/*
 * Puts a loaded drawable behind the menu list once the layout is applied.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class PokerBackgroundFragment extends SettingsEarnMenu  {

	public PokerBackgroundFragment(BaseFragment screen) {
		super(screen);
	}

	@Override
	protected void onLayoutApplied() {

		View view = getMenuListView();
		// Without a menu list view, no background is loaded or set.
		if (view != null) {

			TelletiaPokerApplication application = TelletiaPokerApplication
					.applyScreenSize();

			BitmapDrawable drawable = application.getScreen()
					.loadDrawable(145, false);
			view.setBackgroundDrawable(drawable);
		}

	}

}
