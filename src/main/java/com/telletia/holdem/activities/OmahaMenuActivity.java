/*
 * Omaha menu activity: maps its four type codes to center fragments (108 lobby, 112 room list, 113
 * tournament types, 111 table browsing) and passes every other type to the base class. Its
 * transaction hook hides the menu fragments for 108, 112 and 113, shows them for 111, and always
 * calls the base class afterwards.
 */
package com.telletia.holdem.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.TournamentTypeFragment;
import alnovio.RoomsListFragment;
import alnovio.ExploreTablesFragment;
import alnovio.DefaultLobbyFragment;
import alnovio.ScreenDestination;

public class OmahaMenuActivity extends DPBaseMenuActivity {

	@Override
	protected Drawable createFallbackDrawable() {
		return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(145, false);
	}

	@Override
	public int getMenuType() {
		return 3;
	}
	
	@Override
	protected boolean openFragment(FragmentTransaction ft, int type, Bundle arguments, ScreenDestination parentDestination) {
		
		Fragment screenFragment = null;
		
		switch ( type ) {
		
			case 108 	: screenFragment = new DefaultLobbyFragment(); break;
			case 112 : screenFragment = new RoomsListFragment(); break;
			case 113	: screenFragment = new TournamentTypeFragment(); break;
			
			case 111	 : screenFragment = new ExploreTablesFragment(); break;
			
			default : 
				return super.openFragment(ft, type, arguments, parentDestination);
		}
		
		// Reached only for the four handled codes, since default returns; the caller's bundle goes
		// to the fragment unchanged.
		screenFragment.setArguments( arguments );
		ft.replace( R.id.CenterLayout, screenFragment );
		
		return true;
	}

	@Override
	protected void updateFragmentTransaction(FragmentTransaction ft,
			int newScreen) {

		switch (newScreen) {
		
		case 108:
		case 112:
		case 113:{
			hideMenuFragments( ft );
			break;
		}
			
		case 111:
			
			showMenuFragments( ft );
			break;
		}
		
		super.updateFragmentTransaction(ft, newScreen);
	}
	
}
