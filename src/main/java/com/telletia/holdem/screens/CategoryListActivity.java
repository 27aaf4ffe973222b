/*
 * Lists rooms and opens the table list for the room the user picks. Each resume clears the stored
 * rooms and requests the "Rooms" list. The reply arrives in dataObjectReceiver: two or more rooms
 * are stored in data, and a single room opens its table list directly. The rooms in data reach the
 * screen only through MyHandler, which copies them into adapter rows. An INIT reply with a login
 * code other than 1 posts a reload through the same handler.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.RoomData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;

import java.util.HashMap;
import java.util.Vector;

public class CategoryListActivity extends ApplicationListActivity{
	/**
	 * Message codes for MyHandler: MSG_SET_LIST rebuilds the rows from data, and MSG_RELOAD_LIST
	 * requests the list again.
	 */
	protected static final int MSG_SET_LIST 		= 0;
	protected static final int MSG_RELOAD_LIST 		= 1;
	
	private Handler mHandler;
	
	private SimpleAdapter rowAdapter;
	/**
	 * Rows bound to rowAdapter, each holding the room id and name under the two hash keys at the
	 * bottom of the class.
	 */
	private Vector<HashMap<String,String>> adapterData;
	/**
	 * Rooms from the last LIST_ROOMS reply, and the only source MyHandler copies rows from.
	 */
	private Vector<RoomData> data;
	TextView emptyListText;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.category_list_layout);
        
        DataStoredManager db = AppManager.getInstance().getDB();     
         
		emptyListText = (TextView)findViewById(android.R.id.empty);
		emptyListText.setText(db.getTranslation("LOADING_LIST"));							
		
		ImageButton findSit = (ImageButton)findViewById(R.id.BtnFindASit);
		findSit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doFindAGame();						
			}
		});
		
        // Must exist before onResume, because clearData posts to it, and it is bound to the thread
        // that creates it.
        mHandler = new MyHandler();
        
        adapterData = new Vector<HashMap<String,String>>();
        // Only the name is shown in list_item_title, while the id stays in the row map for
        // doAction.
        rowAdapter = new SimpleAdapter(mActivity, 
        								adapterData,
        								R.layout.list_item,
        								new String[] {HASH_KEY_CATEGORY_NAME},
        								new int[] {R.id.list_item_title});
        setListAdapter(rowAdapter);        
        
        data = new Vector<RoomData>();
    }
        
    protected void onResume()
    {
    	super.onResume();
    	reloadList();
    }
    
    private void reloadList()
    {
    	clearData();    	
    	// The reply comes back asynchronously as LIST_ROOMS in dataObjectReceiver.
    	AppManager.getInstance().getApi().getList("Rooms",-1,-1,-1,true,true);
		emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));
    }
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		doAction(position);
		
		super.onListItemClick(l, v, position, id);
	}

	private void doAction(int id) 
	{
		// A position at or past the row count is ignored; for example, position 2 with two rows
		// does nothing.
		if(adapterData != null && adapterData.size() > id )
		{
			// The id is kept as a decimal string in the row map and parsed back here.
			int catid = Integer.parseInt(adapterData.get(id).get(HASH_KEY_CATEGORY_ID));			
			executeAction(catid, false);
		}
	}
	
	private void executeAction(int roomId, boolean isFinish)
	{		
		Intent i=new Intent(this, TableListActivity.class);
		i.putExtra("app_mode", 0);
		i.putExtra("CategoryId", roomId);
		i.putExtra("Mode",1);
		// isFinish is forwarded to setActivity and is true only on the single-room path.
		AppManager.getInstance().setActivity(this, i, this , null , isFinish);	
	}	
	
    private void doFindAGame()
    {
		setGameLoading(true); // before the request, as the main menu's Play now does
    	AppManager.getInstance().getApi().findASit(-1);   
    }
	
    public boolean dataObjectReceiver(DataObject obj)
	{		
		EnumWrapperGen ew = obj.getEWrapper();
		if( ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA ){ //EnumWrapperGen
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();
			switch(genType)
			{				
			case INIT:								
				InitData initObj = (InitData) obj;
				// The reload is posted through mHandler so that reloadList, which sets view text,
				// runs on the handler's thread.
				if( 1 != initObj.loginCode)
				{
					mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
				}
				return true;				
			default:
				break;
			}
		} else if( ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME ){ //EnumWrapper		
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();		
			switch(gameType){			
			case LIST_ROOMS:
				RoomData[] list  = (RoomData[]) ((DataObjectList)obj).getList();
				// Three rooms are listed, while one room skips the list and opens its tables. With
				// none, nothing changes and the loading text stays.
				if( list.length > 1 )
					setList(list);
				else if( list.length > 0 )
				{
					int id = list[0].id;
					executeAction(id , true);
				}
				return true;				
			}
		}
		
		// Types not consumed above fall through to ApplicationListActivity.
		return super.dataObjectReceiver(obj);		
	}
    
    private void setList(RoomData[] list)
	{
    	// Replaces the stored rooms rather than appending to them.
    	clearData();

    	for(int i=0; i<list.length;i++)    	
    	{
    		data.add(list[i]);    		
    	}
		    	
    	//DEFINITION: used to update the UI from its own thread
    	mHandler.sendEmptyMessage(MSG_SET_LIST);
	}
	
	// Empties the stored rooms and refreshes the list view
	public void clearData()
	{			
		// data empties now, but the visible rows change only when the handler runs.
		data.clear();
		
		//DEFINITION: used to update the UI from its own thread
    	mHandler.sendEmptyMessage(MSG_SET_LIST);		
	}
	
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_SET_LIST:
				{
					adapterData.clear();
	    	    	
		    		// Locks the same monitor that Vector's own methods use, so adds from another
		    		// thread wait until the copy ends.
		    		synchronized(data) {
		    		for(int i=0;i<data.size();i++)
        			{
        				HashMap<String,String> hm = new HashMap<String,String>();
        				
        				hm.put(HASH_KEY_CATEGORY_ID, Integer.toString(data.elementAt(i).id));
        				hm.put(HASH_KEY_CATEGORY_NAME, data.elementAt(i).name);
        				
            			adapterData.add(hm);
    	    		}
		    		}
		    		rowAdapter.notifyDataSetChanged();
				}
					break;    				
				case MSG_RELOAD_LIST:
					reloadList();
				break;
			}
		}   		
    }
	
    /**
     * Keys shared by the row maps and the adapter's from-list.
     */
    protected static final String HASH_KEY_CATEGORY_ID 	= "category_id";
    protected static final String HASH_KEY_CATEGORY_NAME 	= "category_name";    	
}
