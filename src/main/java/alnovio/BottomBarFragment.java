/*
 * Skin for the bottom bar. It inflates the bottom bar layout and keeps a BottomBarViewHolder as
 * its data; onBind fills that holder with the bar's flipper, buttons and labels. getData is routed
 * to getViewHolder, which casts the base class's data to the holder type that createData returns.
 * The holder's widget fields are only set once onBind has run. Dispatched events are accepted and
 * ignored.
 */
package alnovio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telletia.liveholdempro.R;

public class BottomBarFragment extends BaseSkin implements EventHandler {
	
	public BottomBarFragment(BaseFragment host) {
		super(host);
	}

	@Override
	public int getInflateId() {
		return R.layout.bottom_bar_layout;
	}
	
	@Override
	protected Object createData() {
		return new BottomBarViewHolder();
	}

	@Override
	public Object getData() {
		return getViewHolder();
	}
	
	@Override
	protected void onSetup() {
		

	}

	@Override
	protected void onBind(View rootView) {
		BottomBarViewHolder bottomBarHolder = getViewHolder();
		
		// If an id is missing from the inflated layout, findViewById returns null and the matching
		// holder field stays null.
		bottomBarHolder.flipper = (ViewFlipper) rootView.findViewById(R.id.bottomBarAddView);
		bottomBarHolder.freeGoldButton = (Button) rootView.findViewById(R.id.bottomBarfreeGolddBtn);
		bottomBarHolder.freeGoldText = (TextView) rootView.findViewById(R.id.bottomBarfreeGolddText);
		bottomBarHolder.leaderboardButton = (Button) rootView.findViewById(R.id.bottomBarLeaderboardBtn);
		bottomBarHolder.leaderboardText = (TextView) rootView.findViewById(R.id.bottomBarLeaderboardText);
		bottomBarHolder.settingsButton =  (Button) rootView.findViewById(R.id.bottomBarSettingsdBtn);
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {}
	
	public BottomBarViewHolder getViewHolder() {
		return (BottomBarViewHolder) super.getData();
	}

}
