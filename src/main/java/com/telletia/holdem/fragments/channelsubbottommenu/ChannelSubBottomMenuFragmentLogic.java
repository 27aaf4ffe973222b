/*
 * Drives the bottom menu of the channel screen through a tooltip skin from the UI factory. The
 * skin's data object holds the buttons, the shown flag, the tooltip layout and the settings that
 * arrive by message. Messages store those settings and set the menu's enabled state from a guest
 * restriction. Pausing or hiding slides the menu out, and applySoundSetting writes to whichever
 * settings object is current.
 */
package com.telletia.holdem.fragments.channelsubbottommenu;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.BaseMenuFragment;
import alnovio.BottomMenuClickListener;
import alnovio.DefaultUiFactory;
import alnovio.DispatchEvent;
import alnovio.EventsBundle;
import alnovio.BaseSkin;
import alnovio.GameInternalType;
import alnovio.GameMessage;
import alnovio.GuestRestriction;
import alnovio.GuestRestrictionsManager;
import alnovio.InfraEventType;
import alnovio.MessageType;
import alnovio.PushDownAnimationListener;
import alnovio.TooltipButtonListener;
import alnovio.TooltipDialogLogic;
import alnovio.TooltipDialogSettings;
import alnovio.TooltipDialogViews;
import alnovio.AppContext;

/**
 * Implementation for the bottom menu in the "Channel" screen.
 *
 */
public class ChannelSubBottomMenuFragmentLogic extends BaseMenuFragment {
	
	@Override
	protected BaseSkin createFragmentSkin() {
		return ((DefaultUiFactory) AppContext.instance.getUiFactory()).
				createTooltipSkin(this);
	}
	
	/**
	 * Returns the views held by the skin.
	 */
	public TooltipDialogViews getLabel() {
		// The cast relies on the skin built in createFragmentSkin keeping a TooltipDialogViews as
		// its data.
		return (TooltipDialogViews) getSkin().getData();
	}

	@Override
	public void setupView(View view, Bundle savedInstanceState) {
		setupClickListeners();
	}

	/**
	 * Sets up the menu button listeners.
	 */
	private void setupClickListeners() {
		TooltipDialogViews v = getLabel();
		
		v.fbButton.setOnClickListener(new TooltipButtonListener(this, v));
		getLabel().googleButton.setOnClickListener(new BottomMenuClickListener(this));
	}

	@Override
	protected EventsBundle getEventsBundle() {
		EventsBundle eventsBundle = new EventsBundle();
		eventsBundle.eventsEnabled = true;
		return eventsBundle;
	}

	@Override
	public void onUnhandledEvent(DispatchEvent event) {

	}

	@Override
	public void onMessage(GameMessage message) {
		MessageType dataType = message.getDatatype();
		
		// The type id chooses which enum the data type is cast to; messages of any other family
		// fall through both branches and are ignored.
		if (dataType.getTypeId() == R.id.enum_game_internal_type) {
			GameInternalType type = (GameInternalType) dataType;
			switch (type) {
			case TOOLTIP_DIALOG:
				// The message itself is kept as the settings object, so later applySoundSetting
				// calls write into it.
				getLabel().loginData = (TooltipDialogSettings) message; 
				((TooltipDialogLogic) this.getSkin()).
						loadScreenSize();
				break;
			default:
				break;
			}

		} else if (dataType.getTypeId() == R.id.enum_infra_type) {
			InfraEventType type = (InfraEventType) dataType;
			switch (type) {
			case ACCOUNT_INFO:
				setBottomMenuEnabled(GuestRestrictionsManager.INSTANCE.isActionRestricted(
						GuestRestriction.MENU_BUDDIES_SCREEN));
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		hideMenu();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only hiding reacts here; becoming visible again does not reopen the menu.
		if (hidden) {
			hideMenu();
		}
	}

	@Override
	public void disposeFragment() {
		super.disposeFragment();
	}

	public void hideMenu() {
		
		// The shown flag is cleared before the animation starts, so repeated pause or hide calls
		// play the push-down animation only once.
		if ((getLabel().shown)) {
			Animation pdAnim = AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_down_out);
			pdAnim.setAnimationListener(new PushDownAnimationListener(this));
			getLabel().shown = false;

			getLabel().tooltipLayout.startAnimation(pdAnim);
		}
	}
	
	public void applySoundSetting(boolean active) {
		// Until a tooltip dialog message has arrived, the setting goes to the global object stored
		// under DATA_KEY instead.
		if (getLabel().loginData != null) {
			getLabel().loginData.setActive(active);
		}
		else {
			((TooltipDialogSettings) 
					TelletiaPokerApplication.getGlobal(
					TooltipDialogSettings.DATA_KEY)).setActive(active);
		}
	}
}
