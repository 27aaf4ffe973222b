/*
 * Maps numeric screen types to lobby, registration and table-browsing fragments placed in
 * R.id.CenterLayout, and hands types 200 and 4 to the game view instead of a fragment.
 * updateFragmentTransaction shows or hides the shared menu fragments for the same type codes
 * before calling the base class. onScreenChanged ties screens to login state: on type 15 with a
 * login still pending it listens on LoginAction, and call() later moves the lobby out of waiting
 * mode. Every screen change also resumes the game engine for state 4 and pauses it for any other
 * state.
 */
package com.telletia.holdem.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.BaseMenuFragment;
import alnovio.ShootoutLobbyFragment;
import alnovio.TournamentTypeFragment;
import alnovio.RoomsListFragment;
import alnovio.RushCategoriesFragment;
import alnovio.ExploreTablesFragment;
import alnovio.ProfileImagePickerFragment;
import alnovio.MainLobbyFragment;
import alnovio.HoldemLobbyFragment;
import alnovio.SitNGoLobbyFragment;
import alnovio.GdxActivityHelper;
import alnovio.LoggingHelper;
import alnovio.LoginAction;
import alnovio.GameLevel;
import alnovio.GamePace;
import alnovio.GameStyle;
import alnovio.GameMode;
import alnovio.TableParams;
import alnovio.TableParamsBuilder;
import alnovio.TurnDuration;
import alnovio.ProcessListScreen;
import alnovio.RegistrationFragment;
import alnovio.WelcomeFragment;
import alnovio.EventHandler;
import alnovio.Callback;
import alnovio.GdxUtils;
import alnovio.GameManager;
import alnovio.ScreenDestination;
import alnovio.ServerErrorData;
import alnovio.OpenGameRunnable;
import alnovio.OpenGameParamsRunnable;

public class ChannelMenuActivity extends DPBaseMenuActivity implements EventHandler, Callback {
	
	/**
	 * Optional menu container; showMenu and hideMenu do nothing while it is null.
	 */
	private View menuView;
	
	@Override
	public int getMenuType() {
		return 1;
	}
	
	@Override
	protected boolean shouldAnimateTransition() {
		return false;
	}
	
	@Override
	public String getActivityName() {
		return ChannelMenuActivity.class.getSimpleName();
	}
	
	@Override
	public void onRefresh() {
		
		super.onRefresh();
		
		// Refresh reaches the game fragment only when isGameReady() reports true; before that only
		// the base refresh runs.
		if ( isGameReady() ){
			getGameFragment().refresh();
		}
	}

	@Override
	protected Drawable createFallbackDrawable() {
		// Wraps the loaded bitmap in a BitmapDrawable built with the activity resources, so the
		// drawable takes the display density from them.
		Bitmap fallbackBitmap = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(42, false);
		Drawable fallbackDrawable = new BitmapDrawable(getResources(), fallbackBitmap);
		
		return fallbackDrawable;
	}
	
	public boolean showMenu( ){
		boolean menuVisible = false;
		
		// Reveals the menu only when the view exists and the layout id is 15; the result tells
		// callers whether it was shown, e.g. layout 8 gives false and leaves visibility untouched.
		if ( menuView != null && getLayoutId() == 15 ){
			menuView.setVisibility( View.VISIBLE );
			menuVisible = true;
		}
		
		return menuVisible;
	}
	
	public void hideMenu( ){
		if ( menuView != null ){
			menuView.setVisibility( View.GONE );
		}
	}
	
	@Override
	protected boolean openFragment(FragmentTransaction ft, int type, Bundle arguments, ScreenDestination parentDestination) {
		Fragment screenFragment = null;
		
		// Fragment cases fall through to the shared setArguments/replace step after the switch;
		// types 200 and 4 return early without touching ft, and unknown types go to the base
		// class.
		switch ( type ) {
			case 15:{
					// A pending login opens the lobby in game screen mode 0, otherwise mode 4;
					// onScreenChanged registers for the login end so call() can later switch it to
					// 4.
					if ( LoginAction.getInstance().isWaiting() ){
						setGameScreenMode( 0 );
					}
					else{
						setGameScreenMode( 4 );
					}
					screenFragment = new MainLobbyFragment();
				}
				break;
				
			// Types 1 and 2 both open RegistrationFragment with the same arguments bundle.
			case 1 :
			case 2 : 
				screenFragment = new RegistrationFragment();
				break;
				
			case 8 : screenFragment = new WelcomeFragment();
				break;
				
			case 16 : screenFragment = new ProfileImagePickerFragment();
				break;
				
			case 200 : {
				openGameScreen( arguments );
				return true;
			}
				
			case 22 :{
				ProcessListScreen processListFragment = new ProcessListScreen();
				
				screenFragment = processListFragment;
				
				break;
			}
			
			case 102 : screenFragment = new SitNGoLobbyFragment(); break;
				
			case 101 : 
					screenFragment = new TournamentTypeFragment();
				break;
				
			// Types 104, 105 and 106 all map to RoomsListFragment, and 110 and 114 below both map
			// to ExploreTablesFragment.
			case 104 : screenFragment = new RoomsListFragment(); break;
			case 103 : screenFragment = new ShootoutLobbyFragment(); break;
			case 105	 : screenFragment = new RoomsListFragment(); break;
			case 106	 : screenFragment = new RoomsListFragment(); break;
			case 107	 : screenFragment = new HoldemLobbyFragment(); break;
				
			case 109	: screenFragment = new RushCategoriesFragment(); break;
			
			case 110	 : screenFragment = new ExploreTablesFragment(); break;
			case 114 : screenFragment = new ExploreTablesFragment(); break;
			
			// Type 4 builds TableParams from the bundle and opens the table directly; returning
			// true keeps the null screenFragment from reaching setArguments below.
			case 4:{
				
				openGame( parseGameSettings( arguments ) );
				
			}
			
				return true;
				
			default:{
				return super.openFragment(ft, type, arguments, parentDestination);
			}
		}
		
		// The caller's bundle is passed to the new fragment unchanged.
		screenFragment.setArguments( arguments );
		ft.replace( R.id.CenterLayout, screenFragment );
		
		return true;
	}
	
	/**
	 * Every key must be present and match a constant: a missing key yields null and Enum.valueOf
	 * throws NullPointerException, an unknown name throws IllegalArgumentException. The "ListCode"
	 * entry becomes the TurnDuration.
	 */
	private TableParams parseGameSettings( Bundle bundle ){
		GameStyle gameStyle 		= GameStyle.valueOf( bundle.getString( "GameStyle" ) );
		GameMode gameType 		= GameMode.valueOf( bundle.getString( "GameType" ) );
		GamePace gamePace 		= GamePace.valueOf( bundle.getString( "GamePace" ) );
			
		TurnDuration listCode = TurnDuration.valueOf( bundle.getString( "ListCode" ) );
			
		GameLevel gameLevel = GameLevel.valueOf( bundle.getString( "GameLevel" ) );
			
		return TableParamsBuilder.createWithGameLevel( listCode , gameStyle, gameType, gamePace, gameLevel );
	}
	
	@Override
	protected void onScreenChanged(int state){
		
		super.onScreenChanged( state );
		
		LoggingHelper.logDebug( "is Active: " + LoginAction.getInstance().isWaiting() );
		
		// Only type 15 registers for login completion, and only while LoginAction still waits,
		// which is the case where openFragment chose waiting mode 0.
		if ( state == 15 ){
			if ( LoginAction.getInstance().isWaiting() ){
				LoggingHelper.getCallerTrace();
				LoginAction.getInstance().addListener( this );
			}
		}
		
		// Engine pause or resume happens before the center fragment hears about the new state.
		updateOverlay( state );
		
		// Skipped when no center fragment is present.
		BaseMenuFragment fragment = getCenterFragment();
		if ( fragment != null ){
			fragment.onMenuItemSelected(state);
		}
		
	}
	
	private void updateOverlay( int state ){
		// State 4 resumes the game engine and every other state pauses it, so the engine runs only
		// while state 4 is shown.
		switch (state) {
			case 4:
				GameManager.getFromGame(GdxUtils.getHostActivity()).resume();
				break;
	default:
			GameManager.getFromGame(GdxUtils.getHostActivity()).pause();
		}
	}
	
	/**
	 * The pending login ended while the main lobby was shown: the lobby leaves its waiting mode.
	 */
	@Override
	public void call() {
		setGameScreenMode( 4 );
	}

	/**
	 * With no table screen yet the game view is made visible and the activity switches to fragment
	 * 0 with the args; otherwise the opening is posted with Gdx.app.postRunnable, which runs it on
	 * the libGDX render thread at the next frame.
	 */
	public void openGameScreen(Bundle args){
		
		if ( GdxActivityHelper.getGameFragment().getTableController().getScreen() == null ){
			
			getGameFragment().getView().setVisibility(View.VISIBLE);
			switchFragment( 0, args );
			
		}
		else{
			
			Gdx.app.postRunnable( new OpenGameRunnable( this, args ) );				

		}
		
	}
	
	public void openGame( TableParams tableParams ){
		
		// With no table screen yet only the game screen mode is set to 0; with a screen present
		// the params go to the render thread the same way openGameScreen does.
		if ( getGameFragment().getTableController().getScreen() == null ){
			setGameScreenMode( 0 );
		}
		else{
			Gdx.app.postRunnable( new OpenGameParamsRunnable( this, tableParams ) );				
		}
		
	}
	

	@Override
	protected void updateFragmentTransaction(FragmentTransaction ft,
			int newScreen) {

		// The first group keeps the menu fragments visible, the second hides them, and any type
		// not listed leaves them as they are before the base class adjusts the transaction.
		switch (newScreen) {
		case 1:
		case 2:
		case 8:
		case 16:
		case 22:
		case 110:
		case 114:{
			
			showMenuFragments( ft );
			break;
			
		}
			
		case 15:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 109:{
			hideMenuFragments( ft );
			break;
		}
		
		}
		
		super.updateFragmentTransaction(ft, newScreen);
	}
	
	@Override
	public void onServerError(ServerErrorData errorData){
		// After the base handling, the same error also reaches the table controller as a game
		// state change.
		super.onServerError( errorData );
		GdxActivityHelper.getGameFragment().getTableController().onGameStateChanged( errorData );
	}
	
}
