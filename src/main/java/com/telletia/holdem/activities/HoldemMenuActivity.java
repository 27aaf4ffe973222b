/*
 * Holdem menu activity: maps lobby, tournament, room list, rush and table-browsing types to center
 * fragments, hides the menu fragments for the lobby and list types and shows them for the two
 * explore types, passing all other types to the base class. On each restart it sends one reused
 * ActivityRestartEvent through showEvent, and closing the menu finishes the activity.
 */
package com.telletia.holdem.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.ActivityRestartEvent;
import alnovio.ActivityEventType;
import alnovio.ShootoutLobbyFragment;
import alnovio.TournamentTypeFragment;
import alnovio.RoomsListFragment;
import alnovio.RushCategoriesFragment;
import alnovio.ExploreTablesFragment;
import alnovio.HoldemLobbyFragment;
import alnovio.SitNGoLobbyFragment;
import alnovio.ScreenDestination;

public class HoldemMenuActivity extends DPBaseMenuActivity {
	
	/**
	 * Created on the first restart and reused for each later one.
	 */
	ActivityRestartEvent restartMessage;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		if ( restartMessage == null ){
			restartMessage = new ActivityRestartEvent( ActivityEventType.ACTIVITY_ON_RESTART );
		}

		showEvent( restartMessage );
	}

	@Override
	protected Drawable createFallbackDrawable() {
		return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(145, false);
	}

	@Override
	public int getMenuType() {
		return 2;
	}
	
	@Override
	protected void closeMenu() {
		// Closing the menu finishes the whole activity.
		finish();
	}
	
	@Override
	protected boolean openFragment(FragmentTransaction ft, int type, Bundle arguments, ScreenDestination parentDestination) {
		
		Fragment screenFragment = null;
		
		// Types 105 and 106 reuse RoomsListFragment, and 110 and 114 reuse ExploreTablesFragment.
		switch ( type ) {		
		
			case 102 : screenFragment = new SitNGoLobbyFragment(); break;
			case 101 : screenFragment = new TournamentTypeFragment(); break;
				
			case 104 : screenFragment = new RoomsListFragment(); break;
			case 103 : screenFragment = new ShootoutLobbyFragment(); break;
			case 105	 : screenFragment = new RoomsListFragment(); break;
			case 106	 : screenFragment = new RoomsListFragment(); break;
			case 107	 : screenFragment = new HoldemLobbyFragment(); break;
				
			case 109	: screenFragment = new RushCategoriesFragment(); break;
			
			case 110	 : screenFragment = new ExploreTablesFragment(); break;
			case 114 : screenFragment = new ExploreTablesFragment(); break;
			
			default:{
				return super.openFragment(ft, type, arguments, parentDestination);
			}
		}
		
		// Reached only when a case above set screenFragment, since default returns.
		screenFragment.setArguments( arguments );
		ft.replace( R.id.CenterLayout, screenFragment );
		
		return true;
	}

	@Override
	protected void updateFragmentTransaction(FragmentTransaction ft,
			int newScreen) {

		// Both hide groups do the same work; types not listed, such as 108, leave the menu
		// fragments unchanged before the base call.
		switch (newScreen) {
		
		case 107:
		case 102:
		case 104:
		case 105:
		case 106:{
			
			hideMenuFragments( ft );
			break;
		}

		case 103:
		case 101:
		case 109:{
			hideMenuFragments( ft );
			break;
		}
			
		case 110:
		case 114 : 
			
			showMenuFragments( ft );
			break;
		}
		
		super.updateFragmentTransaction(ft, newScreen);
	}
	
}
