/*
 * A launch screen that forwards straight to GameActivity or OpeningActivity and then finishes
 * itself. onCreate calls moveNextScreen directly, so no list or widgets are set up and cb stays
 * null. That route therefore always leads to OpeningActivity with GAME_SHORTCUT false. The server
 * table and onListItemClick write a chosen address and port into ApplicationAPI's static fields
 * before moving on. A port typed into the text box overrides the port from the table.
 */
package j2ab.android.rpcapp.texasholdem.application.screens;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.screens.OpeningActivity;
import com.telletia.infra.utils.MyLog;

import java.util.ArrayList;

public class SelectAddressActivity extends ListActivity
{
	/**
	 * Public and static so other code can see which route was taken; moveNextScreen recomputes it
	 * on every call.
	 */
	public static boolean GAME_SHORTCUT = false;
	
	/**
	 * Column indexes into each String array row of serversData.
	 */
	private final static int KEY_SERVER_NAME = 0;
	private final static int KEY_SERVER_ADDRESS = 1;
	private final static int KEY_SERVER_PORT = 2;
	
	/**
	 * Rows are indexed directly by the clicked list position, so the row order must match the list
	 * order. Ports are strings that onListItemClick parses with Integer.parseInt.
	 */
	static final ArrayList<String[]> serversData = new ArrayList<String[]>();
	
	static
	{
		//Name,Address,Port
		serversData.add(new String[]{"Production","203.0.113.10","9400"});
		serversData.add(new String[]{"Internal office","192.168.0.3","9400"});
		serversData.add(new String[]{"OFFICE","203.0.113.20","9400"});
		serversData.add(new String[]{"Developer A","192.168.0.101","9400"});
		serversData.add(new String[]{"Developer B","192.168.0.80","9400"});
		serversData.add(new String[]{"Developer C","192.168.0.18","9400"});
	}
	
    EditText etAdress,etPort;
	CheckBox cb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext=this;
		
		moveNextScreen();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// For example, clicking position 1 takes the address from row 1 and port 9400. If the port
		// box then holds "9500", the port becomes 9500.
		ApplicationAPI.SERVER_ADDRESS= serversData.get(position)[KEY_SERVER_ADDRESS];
		ApplicationAPI.SERVER_PORT=Integer.parseInt(serversData.get(position)[KEY_SERVER_PORT]);
		
		//check if port text box is filled
		
		if (etPort.getText().length()>0)
			ApplicationAPI.SERVER_PORT=Integer.parseInt(etPort.getText().toString());
		
		moveNextScreen();
	}
	
	Context mContext;
		
	private void moveNextScreen()
	{
		// With no checkbox created, this evaluates to false and the intent below targets
		// OpeningActivity.
		GAME_SHORTCUT = cb != null?cb.isChecked():false;
		
		MyLog.printLog(this, "moveNextScreen", GAME_SHORTCUT);
		
		Intent iNext;
		
		if(GAME_SHORTCUT)
			iNext = new Intent(this, GameActivity.class);
		else
			iNext = new Intent(this, OpeningActivity.class);
		
		startActivity(iNext);	
		
		// Finishing removes this screen from the back stack, so Back does not return to it.
		finish();		
	}
}
