/*
 * Shows a grid of sit-and-go tournament tables for one category and asks the server for a seat
 * when a row's cost button is pressed. onCreate takes the category id from saved state or the
 * launching intent, inflates the menu layout, and scale sizes the grid and pre-scales its bitmaps
 * before the adapter is attached. Each onResume empties the list and requests "TourTables" for
 * that category. Replies reach dataObjectReceiver and are posted as messages to MyHandler, which
 * appends them to the shared data vector and refreshes the adapter. Most lifecycle and key events
 * are forwarded to the MenuLayout.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.MenuLayout;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.TourTableHeaderData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;

import java.util.Vector;

public class SitnGoActivity extends ApplicationListActivity {

	public final static String HASH_KEY_MODE = "Mode";
	/**
	 * Used both as the intent extra name and as the saved-state key, so the category survives the
	 * activity being recreated.
	 */
	public final static String HASH_KEY_CATEGORY_ID = "CategoryId";          
	
	private MenuLayout main;
	/**
	 * Shared between setTables, which appends to it, and the adapter, whose getCount and getView
	 * read it directly.
	 */
	private Vector<TourTableHeaderData> data;
	ItemAdapter itemAdapter;	
	View lastRowSelected;
	private int categoryId;
	private Handler mHandler;
	private GridView gridView;
	
	private int screenHeight;
	private int screenWidth;
	private int gridWidth;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Index 0 is the button's normal background and index 1 its pressed background, both sized
	 * btnWidth by btnHeight; they are built once in scale and recycled in dispose.
	 */
	private Drawable[] scaledBtnBgImages; 
	private StateListDrawable btnSd;
	/**
	 * Created lazily by the first renderBtn or renderTexts call and then shared by every row's
	 * button and prize text.
	 */
	private Drawable scaledIconImage;
	private Drawable scaledBgImage;
	
	private int btnHeight;
	private int btnWidth;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a recreated activity keeps the category it last
		// had.
		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getInt(HASH_KEY_CATEGORY_ID);
		} else {
			// Falls back to -1 when the extra is missing, and that value is passed unchanged to
			// the list request.
			categoryId = getIntent().getIntExtra(HASH_KEY_CATEGORY_ID, -1);
		}
		data = new Vector<TourTableHeaderData>();
		this.setContentView(R.layout.menu_layout);
		itemAdapter = new ItemAdapter(this);
		mHandler = new MyHandler();
		initMainLayout();
	}

	private void initMainLayout() {
		main = (MenuLayout) this.findViewById(R.id.Main_Layout);
		main.init(R.layout.sit_n_go_stub);
		
		// Must run before setAdapter: scale assigns gridView and builds scaledBgImage and
		// scaledBtnBgImages, which getView dereferences.
		scale();
		
		gridView.setAdapter(itemAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		main.onResume();
		reloadGrid();
	}

	private void reloadGrid() {
		// setTables appends rather than replaces, so clearing first keeps a second resume from
		// duplicating every row.
		clearData();
		// Nothing is returned here; the table list is delivered later through dataObjectReceiver.
		AppManager.getInstance().getApi().getList("TourTables", -1, -1, categoryId, true, true);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(HASH_KEY_CATEGORY_ID, categoryId);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Rows are dropped while the activity is stopped; onResume requests them again.
		clearData();
		System.gc();
	}
	
	private void doAction(int position, View rowView) {
		// The row may be gone if the list was cleared or reloaded after the button was drawn, so
		// the position is checked against the current size.
		if (data != null && data.size() > position) {
			AppManager.getInstance().statsEvent(this, "TourTable", "TableEntryFee=" + data.get(position).entryFee);

			setGameLoading(true); // before the request, as the tables list does
			// The seat request is keyed by the row's tableCategory, not by its position in the
			// grid.
			AppManager.getInstance().getApi().findTourSeat(data.get(position).tableCategory);
		}
	}
	
	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		// A what of -1 matches no case in MyHandler, so this only clears any highlighted row
		// before the object is handled.
		mHandler.sendEmptyMessage(-1);
		// The menu sees every incoming object before this screen inspects it.
		main.dataObjectReceiver(obj);
		EnumWrapperGen ew = obj.getEWrapper();
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType) {
			case INIT: {
				// Any login code other than 1 posts message 2, which makes the handler call
				// reloadGrid.
				if (((InitData)obj).loginCode != 1) {
					// login did not succeed, request the list again
					mHandler.sendEmptyMessage(2);
				}
			}
			// INIT is reported as handled whatever its login code, so the superclass never
			// receives it.
			return true;
			default:
				break;
			}

		} else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();
			switch (gameType) {
			case LIST_TOUR_TABLES:
			case LIST_TABLES: {
				// The list is handed to the handler so that setTables and notifyDataSetChanged run
				// on the thread that created the handler in onCreate.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = (DataObjectList) obj;
				mHandler.sendMessage(msg);
				return true;
			}
			default:
				break;
			}
		}
		// Every object not handled above goes to the superclass.
		return super.dataObjectReceiver(obj);
	}

	@Override
	protected void setBackScreenButton() {
		main.setBackScreenButton();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		main.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2402:
			// Only this request code's result is passed to the menu; super is called for every
			// code.
			main.onActivityResult(resultCode);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown is skipped for the back key, so its default handling does not run
			// here and the menu decides what back does.
			main.onBackKey();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		main.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		main.onDestory();
		super.onDestroy();
	}

	public void dispose() {
		clearData();
		// Each cast assumes the drawable came from AppUtils.scaleImage as a BitmapDrawable; the
		// fields are nulled after recycling so the lazy checks in scale and renderBtn would build
		// them again.
		if (scaledBtnBgImages != null) {
			for (Drawable d: scaledBtnBgImages) {
				if (d != null)
					((BitmapDrawable)d).getBitmap().recycle();
			}
			scaledBtnBgImages = null;
		}
		if (scaledBgImage != null) {
			((BitmapDrawable)scaledBgImage).getBitmap().recycle();
			scaledBgImage = null;
		}
		if (scaledIconImage != null) {
			((BitmapDrawable)scaledIconImage).getBitmap().recycle();
			scaledIconImage = null;
		}
		super.dispose();
	}

	@Override
	public void protocolProblem(String errorTxt, int errorType) {
		super.protocolProblem(errorTxt, errorType);
		// Runs after the superclass has handled the problem and only clears any row highlight.
		mHandler.sendEmptyMessage(-1);
	}
	
	private void setTables(DataObjectList list) {
		// A null or empty reply empties the grid instead of leaving the old rows.
		if (list == null || list.getList().length == 0) {
			clearData();
			return;
		}
		// The cast needs the list's runtime array type to be TourTableHeaderData[]; any other
		// array type throws ClassCastException.
		TourTableHeaderData[] tables = (TourTableHeaderData[]) list.getList();
		for (int i = 0; i < tables.length; i++)
			data.add(tables[i]);

		itemAdapter.notifyDataSetChanged();
	}
	
	public void clearData() {
		data.clear();
		itemAdapter.notifyDataSetChanged();
	}
	
	public class ItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ItemAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return SitnGoActivity.this.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are read from data by index in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions past the end of data get a blank view instead of a row.
			if (SitnGoActivity.this.data != null && position < SitnGoActivity.this.data.size()) {
				ItemViewHolder holder;
				if (convertView != null) {
					// A recycled view without a holder tag is discarded and a new row is inflated,
					// built the same way as in the else branch below.
					if (convertView.getTag() != null) {
						holder = (ItemViewHolder) convertView.getTag();
					} else {
						convertView = mInflater.inflate(R.layout.sit_n_go_grid_item, null);
						
						holder = new ItemViewHolder();
						holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.itemLayout);
						holder.wintext= (TextView)convertView.findViewById(R.id.WinText);
						holder.winAmounttext= (TextView)convertView.findViewById(R.id.WinAmountText);
						holder.blindtext= (TextView)convertView.findViewById(R.id.BlindsText);
						holder.blindAmounttext= (TextView)convertView.findViewById(R.id.BlindAmountText);
						
						holder.costBtn =(Button)convertView.findViewById(R.id.CostBtn);
						convertView.setTag(holder);
						// scale produced scaledBgImage at itemWidth by itemHeight, so each cell
						// takes exactly that size.
						AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams (scaledBgImage.getIntrinsicWidth(), scaledBgImage.getIntrinsicHeight());
						holder.itemLayout.setLayoutParams(itemParams);
						holder.itemLayout.setBackgroundDrawable(scaledBgImage);
						holder.itemLayout.setPadding(0, 0, 0, (int)(itemHeight*0.05));
						
						// Each new row gets its own state list over the same two shared bitmaps;
						// the btnSd field keeps only the most recent one.
						btnSd = new StateListDrawable();
						btnSd.addState(new int[] {android.R.attr.state_pressed}, scaledBtnBgImages[1]);
						btnSd.addState(new int[] {}, scaledBtnBgImages[0]);
						holder.costBtn.setBackgroundDrawable(btnSd);
						
						holder.wintext.setText(AppManager.getInstance().getDB().getTranslation("WIN"));
						holder.blindtext.setText(AppManager.getInstance().getDB().getTranslation("BLINDS"));
						
						renderItem(holder);
						renderBtn(holder);
						renderTexts(holder);
						
					}
				} else {
					convertView = mInflater.inflate(R.layout.sit_n_go_grid_item, null);
					
					holder = new ItemViewHolder();
					holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.itemLayout);
					holder.wintext= (TextView)convertView.findViewById(R.id.WinText);
					holder.winAmounttext= (TextView)convertView.findViewById(R.id.WinAmountText);
					holder.blindtext= (TextView)convertView.findViewById(R.id.BlindsText);
					holder.blindAmounttext= (TextView)convertView.findViewById(R.id.BlindAmountText);
					
					holder.costBtn =(Button)convertView.findViewById(R.id.CostBtn);
					convertView.setTag(holder);
					AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams (scaledBgImage.getIntrinsicWidth(), scaledBgImage.getIntrinsicHeight());
					holder.itemLayout.setLayoutParams(itemParams);
					holder.itemLayout.setBackgroundDrawable(scaledBgImage);
					holder.itemLayout.setPadding(0, 0, 0, (int)(itemHeight*0.05));
					
					btnSd = new StateListDrawable();
					btnSd.addState(new int[] {android.R.attr.state_pressed}, scaledBtnBgImages[1]);
					btnSd.addState(new int[] {}, scaledBtnBgImages[0]);
					holder.costBtn.setBackgroundDrawable(btnSd);
					
					
					holder.wintext.setText(AppManager.getInstance().getDB().getTranslation("WIN"));
					holder.blindtext.setText(AppManager.getInstance().getDB().getTranslation("BLINDS"));
					
					renderItem(holder);
					renderBtn(holder);
					renderTexts(holder);
				}
				// These per-position values and the click listener are rebound on every call, so a
				// recycled row shows and acts on its new position.
				holder.winAmounttext.setText(SitnGoActivity.this.data.get(position).prize);
				// The Java literal is one backslash, so a small blind of 10 and a big blind of 20
				// shows as 10\20.
				holder.blindAmounttext.setText(SitnGoActivity.this.data.get(position).smallBlind + "\\" + SitnGoActivity.this.data.get(position).bigBlind);
				holder.costBtn.setText(SitnGoActivity.this.data.get(position).entryFee);
				holder.costBtn.setOnClickListener(new MyClickListener(position));
				return convertView;
			} else {
				View emptyView = new View(SitnGoActivity.this.mActivity);
				return emptyView;
			}
		}
		private void renderItem(ItemViewHolder holder) {
			
		}
		private void renderBtn(ItemViewHolder holder) {
			// With itemHeight 100 the button text is 15 px and the icon 21 px.
			int btnTextSize = (int)(itemHeight*0.15);
			int iconSize = (int)(btnTextSize*1.4);
			
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
			btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			holder.costBtn.setLayoutParams(btnParams);
			holder.costBtn.setPadding((int)(btnWidth*0.2), 0, (int)(btnWidth*0.2),0);
			// getView calls renderBtn before renderTexts, so the shared icon takes this
			// button-based size, 21 px for itemHeight 100, and renderTexts' own size is not used.
			if (scaledIconImage == null) {
				scaledIconImage = AppUtils.scaleImage(getResources(), R.drawable.get_chips_icon, iconSize, iconSize);
			}
			holder.costBtn.setCompoundDrawablesWithIntrinsicBounds(scaledIconImage, null, null, null);
			holder.costBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		}
		
		private void renderTexts(ItemViewHolder holder) {
			int blindTextSize = (int)(itemHeight*0.15);
			int winTextSize = (int)(itemHeight*0.2);
			int iconSize = (int)(winTextSize*1.4);
			
			// With itemWidth 240 the padding is 16 px, set on the outer side of each label and
			// value.
			int padding = (int)(itemWidth*0.07);

			holder.blindtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, blindTextSize);
			holder.blindtext.setPadding(padding, 0, 0, 0);
			holder.blindAmounttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, blindTextSize);
			holder.blindAmounttext.setPadding(0, 0, padding, 0);
			holder.wintext.setTextSize(TypedValue.COMPLEX_UNIT_PX, winTextSize);
			holder.wintext.setPadding(padding, 0, 0, 0);
			holder.winAmounttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, winTextSize);
			holder.winAmounttext.setPadding(0, 0, padding, 0);
			if (scaledIconImage == null) {
				scaledIconImage = AppUtils.scaleImage(getResources(), R.drawable.get_chips_icon, iconSize, iconSize);
			}
			holder.winAmounttext.setCompoundDrawablesWithIntrinsicBounds(scaledIconImage, null, null, null);
		}
	}

	private class ItemViewHolder  {
		public Button costBtn;
		public TextView blindtext;
		public TextView blindAmounttext;
		public TextView wintext;
		public TextView winAmounttext;
		public RelativeLayout itemLayout;
	}
	
	private class MyClickListener implements View.OnClickListener {
		int position;
		public MyClickListener(int pos) {
			position = pos;
		}
		@Override
		public void onClick(View v) {
			doAction(position, v);
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including -1, clears the remembered row's background before its own
			// work.
			if (SitnGoActivity.this.lastRowSelected != null) {
				lastRowSelected.setBackgroundDrawable(null);
				lastRowSelected = null;
			}
			// 1 carries a table list for setTables and 2 asks for a reload; other values only do
			// the highlight reset above.
			switch (msg.what) {
			case 1: {
				setTables((DataObjectList)msg.obj);
			}
			break;
			case 2: {
				reloadGrid();
			}
			break;
			}
		}
	}
	
	public void scale() {
		screenHeight = main.screenHeight;
		screenWidth = main.screenWidth;
		
		// With screenWidth 1000 the grid is 800 px wide and each item 240 px, with its height
		// taken from the background's aspect ratio.
		gridWidth = (int)(0.8*screenWidth);
		itemWidth = (int)(0.3*gridWidth);
		itemHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.sit_n_go_bg, itemWidth);
		// The cast requires the menu's main layout to be a GridView.
		gridView = (GridView) main.mainLayout;
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(gridWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gridParams.addRule(RelativeLayout.BELOW,R.id.UpperBar);
		gridParams.addRule(RelativeLayout.ABOVE,R.id.bottom_layout);
		gridView.setLayoutParams(gridParams);
		gridView.setVerticalSpacing((int)(screenHeight*0.05));
		gridView.setHorizontalSpacing((int)(gridWidth*0.05));
		//local bg images
		if (scaledBtnBgImages == null) {
			scaledBtnBgImages = new Drawable[2];
			btnWidth = (int)(itemWidth*0.7);
			btnHeight = (int)(itemHeight*0.3);
			// Buttons are at least 20 px tall: itemHeight 50 gives 15, which is raised to 20.
			if (btnHeight < 20){
				btnHeight = 20;
			}
			scaledBtnBgImages[0] = AppUtils.scaleImage(getResources(), R.drawable.sit_n_go_btn_default, btnWidth, btnHeight);
			scaledBtnBgImages[1] = AppUtils.scaleImage(getResources(), R.drawable.sit_n_go_btn_clicked, btnWidth, btnHeight);
		}
		// Built once at the item cell size; getView sizes every cell from this drawable's
		// intrinsic size.
		if (scaledBgImage == null) {
			scaledBgImage = AppUtils.scaleImage(getResources(), R.drawable.sit_n_go_bg,
					itemWidth, itemHeight);
		}
	}
}
