/*
 * Shows room categories received from the server as a grid of labelled table images, and opens the
 * table list for the category the user picks. On each resume the grid is cleared and a room list
 * is requested through the API. The reply arrives in dataObjectReceiver, which hands the rooms to
 * a UI-thread handler. The handler copies them into data, rebuilds adapterData as id/name string
 * maps, drops the image cache and refreshes the adapter. A reply holding exactly one room skips
 * the grid and goes straight to that room's tables with isFinish true. The MenuLayout main
 * receives the lifecycle, key and data calls, so initMainLayout must run before any of them.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.MenuLayout;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.RoomData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;

import java.util.HashMap;
import java.util.Vector;

public class CategoryRoomsActivity extends ApplicationListActivity {
	
	/**
	 * Keys of each adapterData map, written by the handler and read by doAction when a cell is
	 * clicked.
	 */
	protected static final String HASH_KEY_CATEGORY_ID = "category_id";
	protected static final String HASH_KEY_CATEGORY_NAME = "category_name";

	private GridView gridView;
	private MyCategoryAdapter categoryAdapter;
	private OnItemClickListener itemListener;

	TextView emptyListText;
	
	/**
	 * Rebuilt from data only while the handler runs message 1 (or message 3, which falls into it),
	 * so a click uses the ids from the last list the handler processed.
	 */
	private Vector<HashMap<String, String>> adapterData;
	/**
	 * Row source for the adapter: getCount and getView read it directly by position.
	 */
	private Vector<RoomData> data;
	
	private MenuLayout main;

	private Handler mHandler;
	
	//categories ids
	private static final int SMALL_TABLE = 1;
	private static final int MEDIUM_TABLE = 2;
	private static final int LARGE_TABLE = 3;
	private static final int BIG_TABLE = 4;
	private static final int HI_TABLE = 5;
	private static final int PLAT_LARGE_TABLE = 6;
	private static final int PLAT_BIG_TABLE = 7;
	private static final int PLAT_HI_TABLE = 8;
	
	/**
	 * Lower bound, in pixels, for the cell text size computed in getView.
	 */
	private static final int MIN_TABLE_GRID_TEXT_SIZE=9;
	
	private int screenWidth;
	private int screenHeight;
	private int gridWidth;
	private int itemWidth;
	
	/**
	 * Cache of scaled table images indexed by grid position; dispose recycles their bitmaps.
	 */
	private Drawable scaledCategory[];


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// menu_layout must be set before initMainLayout looks up Main_Layout in it.
		setContentView(R.layout.menu_layout);
		
		categoryAdapter = new MyCategoryAdapter();

		itemListener = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				doAction(position);
			}
		};

		// Created here on the main thread, so its messages are handled on the UI thread where the
		// adapter and views can be touched.
		mHandler = new MyHandler();

		adapterData = new Vector<HashMap<String, String>>();
		data = new Vector<RoomData>();
		
		// Adapter, listener, handler and vectors all exist before this call, because it attaches
		// the adapter and listener to the grid.
		initMainLayout();
	}
	
	private void initMainLayout() {
		main = (MenuLayout) findViewById(R.id.Main_Layout);
		main.init(R.layout.category_rooms_stub);
		// scale assigns gridView from main, so it has to run before the adapter is set.
		scale();
		gridView.setAdapter(categoryAdapter);
		gridView.setOnItemClickListener(itemListener);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		main.onResume();
		// Every resume asks the server for a fresh list rather than reusing the previous one.
		reloadGird();
	}
	
	private void reloadGird() {
		
		// Empties data and posts message 1, so the old grid is cleared before the reply arrives.
		clearData();

		// The answer comes back through dataObjectReceiver as a LIST_ROOMS object.
		AppManager.getInstance().getApi().getList("Rooms", -1, -1, -1, true,
				true);
	}

	private void doAction(int id) {
		// A click position past adapterData is ignored, for example after clearData has emptied
		// the list.
		if (adapterData == null)
			return;

		if (adapterData.size() <= id)
			return;

		String roomCategory = adapterData.get(id).get(HASH_KEY_CATEGORY_NAME);
		AppManager.getInstance().statsEvent(this, "ChooseRoom", "roomCategory="+roomCategory);
		
		// Parses the id string the handler stored from RoomData.id back into the numeric room id.
		int roomId = Integer.parseInt(adapterData.get(id).get(HASH_KEY_CATEGORY_ID));
		
		executeAction(roomId, false);
	}

	private void executeAction(int roomId, boolean isFinish) {

		Intent i = new Intent(this, TableListActivity.class);
		i.putExtra("CategoryId", roomId);
		i.putExtra("Mode", 1);

		AppManager.getInstance().setActivity(this, i, this,null, isFinish);
	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		main.dataObjectReceiver(obj);
		
		EnumWrapperGen ew = obj.getEWrapper();

		// type 0: general protocol data, type 1: game protocol data
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew
					.getEnum();

			switch (genType) {

			case INIT:
				// Any loginCode other than 1 posts message 2, which clears the grid and requests
				// the room list again.
				if ((((InitData) obj).loginCode != 1)) {
					mHandler.sendEmptyMessage(2);
				}

				return true;
			}

		} else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper()
					.getEnum();

			switch (gameType) {

			case LIST_ROOMS:
				RoomData[] list = (RoomData[]) ((DataObjectList) obj).getList();

				// Three rooms fill the grid; one room opens its tables directly with isFinish
				// true; an empty list does nothing but is still reported as handled.
				if (list.length > 1)
					setList(list);
				else if (list.length > 0) {
					
					int id = list[0].id;
					
					executeAction(id, true);

				}

				return true;
			}
		}

		// Types not matched above, including other infra and game types, go to the superclass.
		return super.dataObjectReceiver(obj);
	}

	/**
	 * Rooms are copied into data on the UI thread when message 3 is handled, which then displays them.
	 */
	private void setList(RoomData[] list) {
		mHandler.obtainMessage(3, list).sendToTarget();
	}

	public void clearData() {
		data.clear();

		mHandler.sendEmptyMessage(1);
	}

	private class MyCategoryAdapter extends BaseAdapter {

		public MyCategoryAdapter() {

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Allocated at the first getView call after each list display, sized by the row count.
			// Each slot then caches the scaled image for that position so later calls reuse it.
			if(scaledCategory==null)
				scaledCategory = new Drawable[data.size()];
			
			TextView tv = new TextView(gridView.getContext());
			
			tv.setGravity(Gravity.CENTER);
			
			tv.setText(data.get(position).name);
			
			// Text size is 3.2% of screen height: 480 gives 15.36, truncated to 15 px; 250 gives
			// 8, raised to the floor of 9.
			int gridTextSize = (int) (0.032f * screenHeight);
			if(gridTextSize <= MIN_TABLE_GRID_TEXT_SIZE)
				gridTextSize = MIN_TABLE_GRID_TEXT_SIZE;
			
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridTextSize);
			tv.setTextColor(Color.WHITE);
			
			
			// A category outside 1 to 8 matches no case, so its slot stays null and the cell shows
			// text only. Each case measures the height for itemWidth from the drawable's aspect
			// ratio and then scales the image to that size.
			switch (data.get(position).category) {
			case SMALL_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.green_table, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.green_table, itemWidth, itemHeight);
				}
				break;
			case MEDIUM_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.purple_table, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.purple_table, itemWidth, itemHeight);
				}
				break;
			case LARGE_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.red_table, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.red_table, itemWidth, itemHeight);
				}
				break;
			case BIG_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.hi_rollers_1, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.hi_rollers_1, itemWidth, itemHeight);
				}
				break;
			case HI_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.hi_rollers_1, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.hi_rollers_1, itemWidth, itemHeight);
				}
				break;

			case PLAT_LARGE_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.hi_rollers_1, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.hi_rollers_1, itemWidth, itemHeight);
				}
				break;
			case PLAT_BIG_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.hi_rollers_2, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.hi_rollers_2, itemWidth, itemHeight);
				}
				break;
			case PLAT_HI_TABLE:
				if(scaledCategory[position]==null){
					int itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.hi_rollers_3, itemWidth);
					scaledCategory[position] = AppUtils.scaleImage(getResources(), R.drawable.hi_rollers_3, itemWidth, itemHeight);
				}
				break;
			}

			// The image is placed below the text.
			if(scaledCategory[position]!=null)
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, scaledCategory[position]);


			return tv;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than a RoomData; the click listener works from
			// the position as well.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
	}
	
	
	@Override
	protected void setBackScreenButton() {
		main.setBackScreenButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to main.onBackKey and returns false without calling super, so the default
		// back handling is skipped.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			main.onBackKey();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		main.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {

		// Only request code 2402 is forwarded to main; every result still reaches super.
		case 2402:
			main.onActivityResult(resultCode);
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		main.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		
		// main is notified before the activity's own teardown.
		main.onDestory();
		
		super.onDestroy();
	}
	
	@Override
	public void dispose() {
		
		// Recycles the cached bitmaps. clearData then empties data and posts message 1, which sets
		// scaledCategory to null and refreshes the adapter.
		if (scaledCategory != null)
			for (Drawable d : scaledCategory) {
				if(d!=null)
					((BitmapDrawable) d).getBitmap().recycle();
				}

		super.dispose();
		clearData();
	}
	
	public void scale() {
		screenWidth = main.screenWidth;
		screenHeight = main.screenHeight;
		
		// The grid takes 70% of the screen width and each image a quarter of that: 800 px gives a
		// 560 px grid and 140 px images.
		gridWidth = (int) (screenWidth * .7);
		itemWidth = (int) (gridWidth * .25);
		
		// The view main inflated from category_rooms_stub is used as the grid.
		gridView = ((GridView) main.mainLayout);

		// Centered horizontally and stretched between the upper bar and the bottom layout.
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				gridWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gridParams.addRule(RelativeLayout.BELOW, R.id.UpperBar);
		gridParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
		
		gridView.setLayoutParams(gridParams);

		// Row spacing is 3% of screen height, e.g. 14 px at 480.
		gridView.setVerticalSpacing((int) (screenHeight * .03));
		
		
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// No break: after copying the rooms it falls through to case 1 to display them.
			case 3: // set list, then display it
				RoomData[] list = (RoomData[]) msg.obj;
				data.clear();

				for (int i = 0; i < list.length; i++) {
					data.add(list[i]);
				}
				// continues into display list
			// adapterData mirrors data as id/name string pairs. It is rebuilt only here, so it can
			// lag data until this message runs.
			case 1: // display list
				adapterData.clear();

				for (int i = 0; i < data.size(); i++) {
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put(HASH_KEY_CATEGORY_ID, Integer.toString(data.elementAt(i).id));
					hm.put(HASH_KEY_CATEGORY_NAME, data.elementAt(i).name);

					adapterData.add(hm);
				}

				// Dropping the cache lets the next getView allocate an array sized to the new
				// data, so positions from the old list never pick up stale images.
				scaledCategory = null;
				categoryAdapter.notifyDataSetChanged();

				break;

			// Posted after a failed login code in dataObjectReceiver.
			case 2: // reload grid
				reloadGird();

				break;
				
			}

		}

	}


}
