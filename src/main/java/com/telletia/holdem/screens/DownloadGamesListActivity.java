/*
 * Shows a list of DownloadGame entries taken from the asset loader's installed apps, with the
 * title, back button and list sized from the screen. After the base start, initAfterGameStart sets
 * the translated title and loading texts, attaches the adapter and handler, loads the games and
 * then lays out the views. Static getters expose the private fields of a given instance. On
 * destroy, the cached icon bitmaps are recycled.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import alnovio.BitmapUtils;
import alnovio.DownloadGame;
import alnovio.DownloadGamesAdapter;
import alnovio.DownloadGamesHandler;
import alnovio.GameAssetLoader;
import alnovio.ScaledBitmapLoader;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class DownloadGamesListActivity extends DPBaseActivity {
	
	private Vector<DownloadGame>	games;
	public DownloadGamesAdapter		adapter;
	private Context					context;
	private Handler					handler;
	
	private int						screenWidth;
	private int						screenHeight;
	
	private ListView				listView;
	private int						listWidth;
	private int						listHeight;
	private int						backButtonSize;
	
	public int						highlightColor;
	
	TextView						emptyView;
	TextView						titleView;
	
	@Override
	public void initAfterGameStart() {
		super.initAfterGameStart();
		
		context = this;
		games = new Vector<DownloadGame>();
		GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
		
		titleView = (TextView) findViewById(R.id.Title);
		titleView.setText(gameAssetLoader.translate("OFFERS"));
		emptyView = (TextView) findViewById(android.R.id.empty);
		emptyView.setText(gameAssetLoader.translate("LOADING_LIST"));
		
		adapter = new DownloadGamesAdapter(this, this);
		// This local ListView shadows the listView field, which stays unset until
		// getVisibleScreenId assigns it.
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		
		highlightColor = getResources().getColor(R.color.RowHighlightedColor);
		
		handler = new DownloadGamesHandler(this);
		
		setGames(gameAssetLoader.getInstalledApps());
		// The screen sizes are only read inside logFragmentStack, so screenWidth and screenHeight
		// stay zero until this call.
		logFragmentStack();
	}
	
	/**
	 * This does nothing while games is null. Otherwise it recycles every cached icon except
	 * the adapter's shared placeholder bitmap.
	 */
	private void shouldAddToBackStack() {
		if (games == null)
			return;
		Bitmap iconBitmap;
		Enumeration en = DownloadGamesAdapter.getBitmapCache(this.adapter).elements();
		while (en.hasMoreElements()) {
			iconBitmap = (Bitmap) en.nextElement();
			if (iconBitmap != adapter.placeholderBitmap)
				BitmapUtils.recycleBitmap(iconBitmap);
		}
	}
	
	private void isFirstFragment() {
		// The button width is 8% of screen width, with a floor of 30 px, and the padding is a
		// fifth of it. At 1280 wide this gives 102 with padding 20. At 300 wide, 24 is raised to
		// 30 with padding 6. The height comes from BitmapUtils.scaleFromCachedImage and is kept in
		// backButtonSize for sizing the title.
		int buttonSize = (int) (screenWidth * 0.08);
		if (buttonSize < 30) buttonSize = 30;
		int pad = (int) (0.2 * buttonSize);
		backButtonSize = BitmapUtils.scaleFromCachedImage(false, 4, buttonSize);
		
		Button backButton = (Button) findViewById(R.id.BackBtnTop);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(buttonSize, backButtonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.rightMargin = pad;
		params.topMargin = pad;
		backButton.setLayoutParams(params);
	}
	
	private void getVisibleScreenId() {
		// The list takes 90% by 85% of the screen, centered and below the back button, with a top
		// margin of 3% of the height. For example, 1280x720 gives 1152x612 and a 21 px margin.
		listWidth = (int) (screenWidth * .90f);
		listHeight = (int) (screenHeight * .85f);
		listView = (ListView) findViewById(android.R.id.list);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(listWidth, listHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.BackBtnTop);
		params.topMargin = (int) (0.03 * screenHeight);
		listView.setLayoutParams(params);
	}
	
	/**
	 * The title text is half the back button height in pixels, so isFirstFragment must run first
	 * to set backButtonSize.
	 */
	private void clearFragmentStack() {
		((TextView) findViewById(R.id.Title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (backButtonSize * 0.5));
	}
	
	private void logFragmentStack() {
		ScaledBitmapLoader displayInfo = TelletiaPokerApplication.applyScreenSize().getScreen();
		screenHeight = displayInfo.getHeight();
		screenWidth = displayInfo.getWidth();
		
		isFirstFragment();
		
		emptyView.setTextSize((int) (screenWidth * 0.05));
		
		getVisibleScreenId();
		
		clearFragmentStack();
	}
	
	private void setGames(DownloadGame[] newGames) {
		// A null or empty array clears the list and shows the empty view. Otherwise, entries with
		// pendingFlag set are skipped and the rest are appended, without clearing earlier entries.
		if (newGames == null || newGames.length == 0) {
			games.clear();
			emptyView.setVisibility(View.VISIBLE);
		} else {
			for (DownloadGame g : newGames) {
				if (!g.pendingFlag)
					games.add(g);
			}
			emptyView.setVisibility(View.GONE);
		}
		// The adapter is notified in both branches so the list redraws.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.download_games_layout);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shouldAddToBackStack();
	}
	
	/**
	 * Static getters read private fields of the given instance. getGames returns the live Vector
	 * itself, not a copy.
	 */
	public static Vector getGames(DownloadGamesListActivity t) {
		return t.games;
	}
	
	public static Context getContext(DownloadGamesListActivity t) {
		return t.context;
	}
	
	public static int getScreenHeight(DownloadGamesListActivity t) {
		return t.screenHeight;
	}
	
	public static int getScreenWidth(DownloadGamesListActivity t) {
		return t.screenWidth;
	}
	
	public static Handler getHandler(DownloadGamesListActivity t) {
		return t.handler;
	}
}
