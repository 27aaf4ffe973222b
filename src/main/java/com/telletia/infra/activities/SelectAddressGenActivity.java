/*
 * Builds a development server picker in code, without a layout file. onCreate first lets the
 * subclass fill addressItems, then adds four input fields, two buttons and one clickable row per
 * item. Both buttons share one AddressClickListener, and every row forwards to one
 * AddressItemClickListener, which also gets the timeout field. The static accessors let code
 * outside the class read the private clear button, read and set selectionReady, and end the
 * picker. finishSelection starts the subclass's next activity and then finishes this one.
 */
package com.telletia.infra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

import alnovio.AddressClickListener;
import alnovio.AddressItem;
import alnovio.AddressItemClickListener;
import alnovio.NetConfig;

import java.util.ArrayList;

/**
 * The server picker of a development build: the servers that the subclass adds, and
 * fields for an address, a port, a token and a timeout. Choosing a server, or confirming the
 * fields, sets the connection's override and opens the next activity.
 */
public abstract class SelectAddressGenActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and outlives any single activity.
	 */
	public static String selectedItem;

	/**
	 * Filled once by addServers at the start of onCreate; a row's index is its position in this
	 * list.
	 */
	public final ArrayList<AddressItem> addressItems = new ArrayList<AddressItem>();
	public EditText serverUrlField;
	/**
	 * Despite its name, this field is built with the "Port" hint and numeric input.
	 */
	public EditText retryCountField;
	public EditText authTokenField;
	public Button confirmButton;
	private Button clearButton;
	/**
	 * Changed only through setSelectionReady and read through isSelectionReady, so callers outside
	 * the class manage it.
	 */
	private boolean selectionReady;

	protected abstract void addServers(ArrayList<AddressItem> servers);

	protected abstract Class<? extends Activity> getNextActivity();

	/**
	 * Static accessors that take the activity give code outside the class access to the private
	 * clearButton and selectionReady.
	 */
	public static Button getClearButton(SelectAddressGenActivity activity) {
		return activity.clearButton;
	}

	public static boolean isSelectionReady(SelectAddressGenActivity activity) {
		return activity.selectionReady;
	}

	public static void setSelectionReady(SelectAddressGenActivity activity, boolean ready) {
		activity.selectionReady = ready;
	}

	/**
	 * Finishing after starting the next activity takes the picker off the back stack, so Back does
	 * not return to it.
	 */
	public static void finishSelection(SelectAddressGenActivity activity) {
		activity.startActivity(new Intent(activity, activity.getNextActivity()));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the row loop, which reads addressItems once; items added later get no
		// row.
		addServers(addressItems);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Each field gets a resource id, so the framework can save and restore its text by that id
		// when the activity is recreated.
		serverUrlField = addField(root, R.id.serverAddressField, "Address", InputType.TYPE_CLASS_TEXT);
		retryCountField = addField(root, R.id.serverPortField, "Port", InputType.TYPE_CLASS_NUMBER);
		authTokenField = addField(root, R.id.serverTokenField, "Token", InputType.TYPE_CLASS_TEXT);
		// Kept local: only the item listener receives it. It is prefilled with the current
		// NetConfig.timeoutMillis.
		EditText timeoutField = addField(root, R.id.serverTimeoutField, "Timeout", InputType.TYPE_CLASS_NUMBER);
		timeoutField.setText(String.valueOf(NetConfig.timeoutMillis));
		AddressClickListener clickListener = new AddressClickListener(this);
		confirmButton = addButton(root, "Connect", clickListener);
		clearButton = addButton(root, "Clear token", clickListener);
		final AddressItemClickListener itemListener = new AddressItemClickListener(this, timeoutField);
		LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < addressItems.size(); i++) {
			AddressItem item = addressItems.get(i);
			TextView row = new TextView(this);
			row.setText(item.title);
			row.setPadding(0, 16, 0, 16);
			// A final copy of the loop index, so each anonymous listener captures its own row
			// number.
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The rows are plain TextViews rather than an adapter view, so the parent is
					// null and the row index is passed as both position and id.
					itemListener.onItemClick(null, view, position, position);
				}
			});
			rows.addView(row);
		}
		ScrollView list = new ScrollView(this);
		list.addView(rows);
		// Zero height with weight 1 makes the scrolling list take all the height left below the
		// fields and buttons.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private EditText addField(LinearLayout root, int id, String hint, int inputType) {
		EditText field = new EditText(this);
		field.setId(id);
		field.setHint(hint);
		field.setInputType(inputType);
		root.addView(field);
		return field;
	}

	private Button addButton(LinearLayout root, String text, AddressClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		root.addView(button);
		return button;
	}
}
