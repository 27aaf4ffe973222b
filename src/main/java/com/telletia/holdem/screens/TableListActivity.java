/*
 * Shows one category's cash tables or tournament tables and lets the player join one or ask the
 * server to find a seat. onResume clears the list and requests it from the server. Replies reach
 * dataObjectReceiver, which passes them as messages to MyHandler so that setTables and reloadList
 * run on the thread that created the activity. RowAdapter draws each entry of the shared data
 * vector with a row layout picked by mode, and row or button clicks go to doAction. scale sizes
 * the controls, the list and the column text from the screen size, and every row reuses the text
 * size it computes.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.TableHeaderData;
import com.telletia.holdem.protocol.dataobjects.TourTableHeaderData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.ui.manager.BmpResourceManager;

import java.util.Vector;

/**
 * List all available Sit/Go tables or all available Cash tables<br>
 * Enables joining or waching of the lists
 */
public class TableListActivity extends ApplicationListActivity
{
	/**
	 * List mode cash\tournament
	 * This parameter specifies if the list contains cash or tournament tables.
	 * <br>
	 * <ul>
	 * <li>
	 * 1 - Cash
	 * <li>
	 * 2 = Tournament
	 * </ul>
	 */
	public static final String HASH_KEY_MODE = "Mode";
	
	/**
	 * Category id of a list category.
	 */
	public static final String HASH_KEY_CATEGORY_ID = "CategoryId";
	
	/**
	 * 1 selects cash tables and 2 tournament tables. Any other value makes reloadList request
	 * tournament tables while doAction, doFindAGame and getView match no case.
	 */
	private int 				mode;
	TextView					titleView;
	TextView					emptyListText;
	/**
	 * Defaults to -1 when the intent carries no category. It is sent unchanged with list,
	 * find-a-seat and watch requests.
	 */
	private int					categoryId;
	/**
	 * Table header objects shown by RowAdapter. They are appended by setTables and emptied by
	 * clearData, both of which run on the UI thread.
	 */
	private Vector 				data;
	RowAdapter					rowAdapter;
	
	/**
	 * Messages for MyHandler. Every message, including the -1 ones sent on replies and errors,
	 * first clears the highlighted row.
	 */
	protected static final int MSG_SET_LIST = 1;
	protected static final int MSG_RELOAD_LIST = 2;
	/**
	 * Pixel text size for header and row text. It is set by renderListColumns and read by
	 * renderHolder for every row.
	 */
	private int					colTextSize;
	private int					listWidth;
	private int					listHeight;
	private Handler	 			mHandler;
	/**
	 * Row highlighted by doAction while a join request is pending. The next handler message
	 * removes the highlight.
	 */
	View 						lastRowSelected;
	/**
	 * Lower bound for colTextSize, set in onCreate from the screen resolution class.
	 */
	private int 				MIN_COL_TEXT_SIZE;
	
	private int screenWidth;
	private int screenHeight;
	private int backBtnHeight;
	private int backBtnWidth;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// get data from extras
		if (savedInstanceState != null)
		{
			// get from saved instance
			this.categoryId = savedInstanceState.getInt(HASH_KEY_CATEGORY_ID);
			// A restored instance takes precedence over the intent, so mode and category survive
			// recreation through onSaveInstanceState.
			this.mode = savedInstanceState.getInt(HASH_KEY_MODE);
		}
		else
		{
			// get from extras
			this.mode = getIntent().getIntExtra(HASH_KEY_MODE, 0);
			this.categoryId = getIntent().getIntExtra(HASH_KEY_CATEGORY_ID, -1);
		}
		
		// init data
		this.data = new Vector();
		DataStoredManager db = AppManager.getInstance().getDB();
		BmpResourceManager bmp = BmpResourceManager.getInstance();

		// SMALL screens allow column text down to 10 px. All others keep it at 15 px or more.
		switch (bmp.getScreenRes())
		{
			case SMALL:
				MIN_COL_TEXT_SIZE = 10;
				break;
			default:
				MIN_COL_TEXT_SIZE = 15;
				break;
		}

		// init view
		setContentView(R.layout.tables_list_layout);
		TextView col1Text = (TextView)findViewById(R.id.Col1);
		col1Text.setText(db.getTranslation("TABLE"));
		TextView col2Text = (TextView)findViewById(R.id.Col2);
		col2Text.setText(db.getTranslation("PLAYERS"));
		TextView col3Text = (TextView)findViewById(R.id.Col3);
		col3Text.setText(db.getTranslation("BLINDS"));
		TextView col4Text = (TextView)findViewById(R.id.Col4);
		col4Text.setText(db.getTranslation("MIN_MAX"));
		// The list's empty view shows the loading text until rows arrive.
		emptyListText = (TextView) findViewById(android.R.id.empty);
		emptyListText.setText(db.getTranslation("LOADING_LIST"));
		
		titleView = (TextView) findViewById(R.id.Title);

		View findSit = findViewById(R.id.BtnFindASit);
		findSit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doFindAGame();
			}
		});
		
		// init list adapter
		this.rowAdapter = new RowAdapter(this);
		setListAdapter(this.rowAdapter);
		// Created on the UI thread, so the handler delivers messages there even when the network
		// thread sends them.
		this.mHandler = new MyHandler();
		scale();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The list is refetched on every resume, because onStop empties it.
		reloadList();
	}

	
	private void reloadList()
	{
		// clear any data
		clearData();
		
		// Sends the request only. The result arrives later through dataObjectReceiver as
		// LIST_TABLES or LIST_TOUR_TABLES.
		AppManager.getInstance().getApi().getList((mode == 1) ? "Tables" : "TourTables", -1, -1, this.categoryId, true, true);

		emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putInt(HASH_KEY_CATEGORY_ID, this.categoryId);
		outState.putInt(HASH_KEY_MODE, this.mode);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Drops the table data while the screen is not visible. onResume reloads it.
		clearData();
		System.gc();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		this.doAction(position, v);
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * Shared by row clicks and the row's join button. Positions at or past the end of data are
	 * ignored. A cash row asks for the table by id, and a tournament row asks for a seat in that
	 * row's tableCategory.
	 */
	private void doAction(int position, View rowView)
	{
		if (this.data != null && this.data.size() > position)
		{
			// Highlights the row until MyHandler clears it on the next reply.
			rowView.setBackgroundResource(R. drawable.selector);
			this.lastRowSelected = rowView;

			String tableId = ((TableHeaderData) data.get(position)).tableId;
			AppManager appManager = AppManager.getInstance();
			setGameLoading(true); // before the request: its reply comes on the connection's thread, at times before the next line
			
			switch(this.mode)
			{
				case 1 :
				{
					appManager.statsEvent(this, "JoinTable_CASH", "tableId=" + tableId);
					appManager.getApi().getTable(tableId, true);
					break;
				}
				case 2 : 
				{	
					appManager.statsEvent(this, "JoinTable_SIT_N_GO", "tableId=" + tableId);
					appManager.getApi().findTourSeat(((TourTableHeaderData) data.get(position)).tableCategory);
					break;
				}
			}
		}
	}
	
	/**
	 * On click of the "Find a Seat" Btn we issue a command to the server
	 */
	private void doFindAGame()
	{
		AppManager appManager = AppManager.getInstance();
		setGameLoading(true); // before the request, as for a row
		
		switch(this.mode)
		{
			case 1 :
				appManager.statsEvent(this, "FindASeat_CASH");
				appManager.getApi().findASit(this.categoryId);
				break; 
			case 2 :
				appManager.statsEvent(this, "FindASeat_SIT_N_GO");
				appManager.getApi().watchTour(this.categoryId);
				break; 
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean dataObjectReceiver(DataObject obj)
	{
		// An empty -1 message matches no case in MyHandler but still removes the row highlight
		// once any reply arrives.
		this.mHandler.sendEmptyMessage(-1);
		
		EnumWrapperGen ew = obj.getEWrapper();

		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();
			switch(genType)
			{
				case INIT:
				{
					// An INIT whose loginCode is not 1 triggers a full reload of the list on the
					// UI thread.
					if (((InitData) obj).loginCode != 1)
						this.mHandler.sendEmptyMessage(MSG_RELOAD_LIST);

					return true;
				}
			}
		}
		else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME)
		{
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes)obj.getEWrapper().getEnum();
			switch(gameType)
			{
				case LIST_TABLES:
				case LIST_TOUR_TABLES:
				{
					// The list object is passed in the message, so setTables reads it on the UI
					// thread and not on the receiving thread.
					Message msg = new Message();
					msg.what = MSG_SET_LIST;
					msg.obj = (DataObjectList) obj;
					this.mHandler.sendMessage(msg);
					return true;
				} 
				default:
					break;
			}
		}

		// Any other object goes to the parent receiver.
		return super.dataObjectReceiver(obj);
	}
	
	@Override
	public void protocolProblem(String message, int code)
	{
		super.protocolProblem(message, code);
		
		// Clears the pending row highlight after a protocol error.
		this.mHandler.sendEmptyMessage(-1);
	}

	/**
	 * Set list of tables
	 * @param list list of tables
	 */
	private void setTables(DataObjectList list)
	{
		// A null list gives an empty title, but that title is only applied when the list has
		// entries.
		String title = (list != null) ? list.title : "";
		
		if (list != null && list.getList().length != 0)
		{
			DataObject[] tables = list.getList();

			// Rows are appended rather than replaced. reloadList empties data before each request.
			for (int i = 0; i < tables.length; i++)
				this.data.add(tables[i]);
			
			titleView.setText(title);
			this.rowAdapter.notifyDataSetChanged();
		}
		else
		{
			// A null or empty reply empties the list.
			clearData();
		}
	}

	public void clearData()
	{
		this.data.clear();
		this.rowAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the position and row view of the row it was bound to. getView creates a new one on
	 * every bind because recycled rows change position.
	 */
	private class JoinBtnOnClick implements View.OnClickListener
	{
		private int position;
		private View rowView;
		
		public JoinBtnOnClick(int position, View rowView)
		{
			this.position = position;
			this.rowView = rowView;
		}

		@Override
		public void onClick(View v)
		{
			doAction(this.position, this.rowView);
		}
	}
	
	public class RowAdapter extends BaseAdapter 
	{
	    private LayoutInflater mInflater;

	    public RowAdapter(Context c) 
	    {
	       // Cache the LayoutInflate to avoid asking for a new one each time.
	       mInflater = LayoutInflater.from(c);
	    }

	    @Override
	    public int getCount() 
	    {
	        return data.size();
	    }

	    /**
	     * Returns the position itself and not the table object. Callers get table data through
	     * data.
	     */
	    @Override
	    public Object getItem(int position)
	    {
	        return position;
	    }
	
	    @Override
	    public long getItemId(int position)
	    {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        ViewHolder holder;

	        // A position past the end of data gets a blank placeholder view with no tag, so it is
	        // never reused as a row.
	        if (data != null && position < data.size()) 
	        {
		        // When convertView is not null, we can reuse it directly
		        if (convertView != null && convertView.getTag() != null)
		        {
		            holder = (ViewHolder) convertView.getTag();
		        }
		        else
		        {
		            // Creates a ViewHolder and store references to the children views
		            holder = new ViewHolder();
		            
		    		// Only the cash layout has a fourth column. In tournament mode col4 stays
		    		// null, and renderHolder skips it.
		    		switch(mode)
	    			{
		    			case 1 :
		    				convertView = mInflater.inflate(R.layout.table_list_row, null);
		    		        holder.col4 = (TextView) convertView.findViewById(R.id.Col4);
		    				break;
		    			case 2 :
		    				convertView = mInflater.inflate(R.layout.tour_table_row, null);
		    				break;
	    			}
	    			
		            holder.col1 = (TextView) convertView.findViewById(R.id.Col1);
		            holder.col2 = (TextView) convertView.findViewById(R.id.Col2);
		            holder.col3 = (TextView) convertView.findViewById(R.id.Col3);
		            holder.joinTableBtn = (Button) convertView.findViewById(R.id.JoinTableBtn);
		
		            convertView.setTag(holder);
		        }
	
	            switch(mode)
	    		{
	            case 1 : 
				{
					// Cash row example: 3 of 9 seats taken shows "3/9", and blinds 5 and 10 show
					// "5/10".
					TableHeaderData thd = (TableHeaderData)data.get(position);

		            holder.col1.setText(thd.name);
					holder.col2.setText(thd.playersCount +"/"+ thd.seatCount);
					holder.col3.setText(thd.smallBlind +"/"+ thd.bigBlind);
					holder.col4.setText(thd.buyInMin +"/"+ thd.buyInMax);
					holder.joinTableBtn.setText(AppManager.getInstance().getDB().getTranslation("JOIN_TABLE"));
					break;
				}
				case 2:
				{
					TourTableHeaderData tthd = (TourTableHeaderData)data.get(position);
	
		            holder.col1.setText(tthd.entryFee);
					holder.col2.setText(tthd.smallBlind +"/"+ tthd.bigBlind);
					holder.col3.setText(tthd.prize);
					holder.joinTableBtn.setText(AppManager.getInstance().getDB().getTranslation("BUY_IN") + " " + tthd.entryFee);
					break;
				}
			}
		
			// scale screen assets
			renderHolder(holder);
	    	
			JoinBtnOnClick listener = new JoinBtnOnClick(position, convertView);
			holder.joinTableBtn.setOnClickListener(listener);
			// The whole row and its button both trigger doAction.
			convertView.setOnClickListener(listener);
	    	
	        } 
	        else 
	        {
	        	convertView = new View(mActivity);
	        }
	        
	        return convertView;
	    }

	    // A ViewHolder keeps references to children views to avoid unnecessary calls
	    class ViewHolder 
	    {
	    	TextView col1;
	        TextView col2;
	        TextView col3;
	        TextView col4;
	        Button joinTableBtn;
	    }
	}

	
	/**
	 * Order matters here. renderBackBtn sets the back button size that the next two methods read,
	 * and renderList sets the list size that renderListColumns uses to derive colTextSize.
	 */
	public void scale()
	{
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		
		this.screenHeight = bmp.getScreenHeight();
		this.screenWidth = bmp.getScreenWidth();
		
		renderBackBtn();
		renderFindSitBtn();
		renderTitleText();
		renderList();
		renderListColumns();
	}
	
	/**
	 * Each row gets its own params with weight 1, so the columns share the row width equally. The
	 * button's parent gets half the text size as top and bottom padding, so 23 px text gives 11
	 * px.
	 */
	public void renderHolder(RowAdapter.ViewHolder holder)
	{
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.weight = 1.0f;
		
		holder.col1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
		holder.col1.setLayoutParams(textParams);
		
		holder.col2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
		holder.col2.setLayoutParams(textParams);
		
		holder.col3.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
		holder.col3.setLayoutParams(textParams);
		
		if (holder.col4 != null)
		{
			holder.col4.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
			holder.col4.setLayoutParams(textParams);
		}
		
		holder.joinTableBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
		holder.joinTableBtn.setLayoutParams(textParams);
		((View)holder.joinTableBtn.getParent()).setPadding(0, (int)(this.colTextSize * 0.5), 0, (int)(this.colTextSize * 0.5));
	}
	
	private void renderBackBtn()
	{
		// Back btn height & width
		this.backBtnWidth = (int) (this.screenWidth * 0.08);
		if (this.backBtnWidth < 30)
			this.backBtnWidth = 30;
		int margin = (int) (this.backBtnWidth * 0.2);

		// The height comes from AppUtils.getSizeWithAspectRatio, given the btn_back drawable and
		// the width.
		this.backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.btn_back, this.backBtnWidth);
		
        // Back button
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(this.backBtnWidth, this.backBtnHeight);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backBtnParams.rightMargin = margin;
        backBtnParams.topMargin = margin;
        backBtn.setLayoutParams(backBtnParams);
	}
	
	private void renderFindSitBtn()
	{
        // Find a seat button
		int findSitBtnHeight = this.backBtnHeight;
		int findSitBtnWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.btn_find_sit_play, findSitBtnHeight);
		View findSitBtn = findViewById(R.id.BtnFindASit);
        RelativeLayout.LayoutParams findSitBtnParams = new RelativeLayout.LayoutParams(findSitBtnWidth, findSitBtnHeight);
        findSitBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        findSitBtnParams.addRule(RelativeLayout.ALIGN_TOP, R.id.BackBtnTop);
        findSitBtn.setLayoutParams(findSitBtnParams);
        findSitBtn.setPadding((int)(findSitBtnWidth * 0.05), 0, (int)(findSitBtnWidth * 0.05), 0);
	}
	
	private void renderTitleText()
	{
		// Title text
		TextView titleText = (TextView) findViewById(R.id.Title);
		// Title text is half the back button height, and its margins are 20% of the button size.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (this.backBtnHeight * 0.5));
		((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin = (int) (this.backBtnWidth * 0.2);
		((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).topMargin = (int) (this.backBtnHeight * 0.2);
	}
	
	private void renderList()
	{
		// List
        this.listWidth = (int) (screenWidth * 0.8);
        this.listHeight = (int) (screenHeight * 0.7);
        
        ListView listLayout = (ListView) findViewById(android.R.id.list);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(this.listWidth, this.listHeight);
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        listParams.addRule(RelativeLayout.BELOW, R.id.TablesScreenTitle);
        listParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.TablesScreenTitle);
        listLayout.setLayoutParams(listParams);
	}
	
	private void renderListColumns()
	{
		// List columns
        LinearLayout columnsLayout = ((LinearLayout) findViewById(R.id.TablesScreenTitle));
        RelativeLayout.LayoutParams columnsLayoutParams = new RelativeLayout.LayoutParams(this.listWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        columnsLayoutParams.addRule(RelativeLayout.BELOW, R.id.BtnFindASit);
        columnsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The header sits below the find-a-seat button, offset by 5% of the list height.
        columnsLayoutParams.topMargin = (int) (this.listHeight * 0.05);
        columnsLayout.setLayoutParams(columnsLayoutParams);
        
        // 7% of the list height, floored at MIN_COL_TEXT_SIZE. A 336 px list gives 23. A 168 px
        // list gives 11, which stays 11 on SMALL screens and is raised to 15 on others.
        this.colTextSize = (int) (this.listHeight * 0.07);
		if (this.colTextSize < MIN_COL_TEXT_SIZE)
			this.colTextSize = MIN_COL_TEXT_SIZE;
	
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.weight = 1.0f;
        // Every child of the header row must be a TextView, or the cast fails. All columns share
        // one weighted params object.
        for (int i = 0; i < columnsLayout.getChildCount(); i+=1)
        {
        	TextView columnText = (TextView) columnsLayout.getChildAt(i);
        	columnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.colTextSize);
        	columnText.setLayoutParams(textParams);
        }
	}


	private class MyHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			// The highlight is dropped before the message type is examined, so even the -1
			// messages clear it.
			if (lastRowSelected != null)
			{
				lastRowSelected.setBackgroundDrawable(null);
				lastRowSelected = null;
			}

			switch(msg.what)
			{
				case MSG_SET_LIST : 
				{
					setTables((DataObjectList)msg.obj);
					break;
				}
				
				case MSG_RELOAD_LIST : 
				{
					reloadList();
					break;
				}
			}
		}
	}
}
