/*
 * Keeps a buddies-indicator layout hidden while it stores and publishes the indicator's config. A
 * BUDDIES_INDICATOR message is stored in the skin's view holder, and the presenter is asked to
 * reload its screen size. The layout is made invisible on resume and whenever the fragment is
 * shown again. On pause or hide, unless the activity is on one of two excluded screens, the stored
 * config is marked inactive, published as an app global, and the layout is reset. The skin comes
 * from the app-wide UI factory, and getLabel relies on the skin's data being a
 * BuddiesIndicatorViewHolder.
 */
package com.telletia.holdem.fragments.channeltotalbottommenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.AppContext;
import alnovio.BaseMenuFragment;
import alnovio.BaseSkin;
import alnovio.BuddiesIndicatorConfig;
import alnovio.BuddiesIndicatorPresenter;
import alnovio.BuddiesIndicatorViewHolder;
import alnovio.DefaultUiFactory;
import alnovio.DispatchEvent;
import alnovio.EventsBundle;
import alnovio.GameInternalType;
import alnovio.GameMessage;
import alnovio.MessageType;

public class ChannelTotalBottomMenuFragmentLogic extends BaseMenuFragment {

    @Override
    public void setupView(View v, Bundle savedInstanceState) {
    }
    
    @Override
    protected BaseSkin createFragmentSkin() {
		// The cast assumes the app-wide UI factory is a DefaultUiFactory. The skin built here is
		// later cast to a BuddiesIndicatorPresenter in onMessage, and its data to a holder in
		// getLabel.
		return ((DefaultUiFactory)AppContext.instance.getUiFactory()).createBuddiesIndicatorSkin(this);
	}

	protected BuddiesIndicatorViewHolder getLabel() {
		return (BuddiesIndicatorViewHolder) getSkin().getData();
	}
	

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode,resultCode,data);
    }
    
    @Override
    public void onMessage(GameMessage message) {
    	
    	final MessageType type = message.getDatatype();
    	
    	// Only messages whose type id matches the internal-type enum are cast to GameInternalType;
    	// all other message types are ignored.
    	if (type.getTypeId() == R.id.enum_game_internal_type) {
    		final GameInternalType internalType = (GameInternalType) type;
    		
    		switch (internalType) {
    		case BUDDIES_INDICATOR :
    			// The message object itself is the config, so a BUDDIES_INDICATOR message must be
    			// a BuddiesIndicatorConfig or this cast throws.
    			getLabel().buddiesData = (BuddiesIndicatorConfig) message;
    			((BuddiesIndicatorPresenter)getSkin()).loadScreenSize();
    			break;
    		default:
    			break;
    		}
    		
    	}
    	
    } 
    
    @Override
	public void onUnhandledEvent(DispatchEvent event) {
		// Dispatched events are ignored by this menu.
	}
	
	@Override
	protected EventsBundle getEventsBundle() {
		final EventsBundle eventsBundle = new EventsBundle();
		eventsBundle.eventsEnabled=true;
        return eventsBundle;
	}
	

    @Override
    public void onResume() {
    	
    	super.onResume();
    	
    	// Resume only hides the layout; the stored config is left as it is.
    	hideMenu();
    	
    }
    
    @Override
    public void onPause() {

    	super.onPause();
    	dismissMenu();
    }
    
    private void hideMenu() {
    	getLabel().buddiesLayout.setVisibility(View.INVISIBLE);
    }
    
    @Override
	public void disposeFragment() {

		// Clears and hides the layout before the base class disposes the fragment; on this path
		// the config is not marked inactive or published.
		refreshMenu();
    	super.disposeFragment();
	}
    
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Hiding takes the full dismiss path, while showing again only makes the layout invisible.
		if (hidden) {
	    	dismissMenu();
		} else {
			hideMenu();
		}
		
	}
	
    private void dismissMenu() {
    	
    	// Screens 15 and 8 keep the menu as it is.
    	if(getBaseActivity().getCurrentScreenId() == 15 || getBaseActivity().getCurrentScreenId() == 8?true:false){
    		return;
    	}

    	// A null config means no BUDDIES_INDICATOR message has arrived yet; then only the layout
    	// is reset.
    	if (getLabel().buddiesData != null) {
			getLabel().buddiesData.setActive(false);
			// The config is published after setActive(false), so whoever reads the global sees it
			// as inactive.
			TelletiaPokerApplication.putGlobal(BuddiesIndicatorConfig.dataKey, getLabel().buddiesData);
		}
    	
    	refreshMenu();
    }
    
	@Override
	public void refreshMenu() {
		// Stops any running animation first, then sets INVISIBLE, which keeps the layout's space,
		// unlike GONE.
		getLabel().buddiesLayout.clearAnimation();
		getLabel().buddiesLayout.setVisibility(View.INVISIBLE);
	}

}
