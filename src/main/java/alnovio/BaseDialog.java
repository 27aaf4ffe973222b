/*
 * A message compose dialog whose subclass supplies the layout, the views, the window background
 * and the actual send. onCreate inflates the content before looking up any view, so each find
 * method must return a view from that content. A preset player fills the search box and locks it.
 * The cancel button only dismisses, and the confirm button runs confirm.
 */
package alnovio;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EditTextExtra;

/**
 * The compose dialog: a message to the given player, or to the name typed in the search box.
 * Confirm refuses an empty message or recipient; a sent message closes the dialog as confirmed.
 */
public abstract class BaseDialog extends Dialog
{
	protected final BaseActivity activity;
	public PlayerInfo selectedPlayer;
	/**
	 * Set only when confirm sends and never cleared here, so after dismissal it tells a sent
	 * message from a cancelled one.
	 */
	public boolean confirmed;
	protected int screenWidth;
	protected int screenHeight;
	protected Button cancelButton;
	protected Button confirmButton;
	protected EditText editText;
	protected EditTextExtra searchBox;
	protected View listView;
	protected LinearLayout searchTabs;

	public BaseDialog(BaseActivity activity)
	{
		this(activity, null);
	}

	public BaseDialog(BaseActivity activity, PlayerInfo player)
	{
		super(activity);
		this.activity = activity;
		this.selectedPlayer = player;
	}

	protected abstract Button findCancelButton();

	protected abstract Button findConfirmButton();

	protected abstract Drawable createBackground();

	protected abstract EditText findInput();

	protected abstract EditTextExtra findSearchInput();

	protected abstract LinearLayout findButtonBar();

	protected abstract View findDivider();

	protected abstract void inflateContent();

	protected abstract void sendCommand(String command, String search);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android needs window features requested before content is added, so this call comes
		// before inflateContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflateContent();
		this.cancelButton = findCancelButton();
		this.confirmButton = findConfirmButton();
		this.editText = findInput();
		this.searchBox = findSearchInput();
		this.listView = findDivider();
		this.searchTabs = findButtonBar();
		getWindow().setBackgroundDrawable(createBackground());
		// The name is only shown; confirm sends to the player's id, not to the box text.
		if (this.selectedPlayer != null)
		{
			this.searchBox.setText(this.selectedPlayer.name);
			this.searchBox.setEnabled(false);
		}
		// Runs once every view is found and before the listeners are set, so an override may use
		// each field.
		setupLayout();
		this.cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		this.confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirm();
			}
		});
	}

	protected void setupLayout()
	{
	}

	/**
	 * Returns false, with an error on the field, when the message or the recipient is empty.
	 */
	public boolean confirm()
	{
		BaseDataStore store = BaseApplication.getInstance().getUserSession();
		String text = this.editText.getText().toString().trim();
		// Example: with no preset player, a search text of "  bob " gives the recipient "bob",
		// while spaces alone give an empty recipient and the NAME_LENGTH_MIN error.
		String to = this.selectedPlayer != null ? this.selectedPlayer.id : this.searchBox.getText().toString().trim();
		// The recipient is checked before the message, so when both are empty only the search box
		// shows an error.
		if (to == null || to.length() == 0)
		{
			this.searchBox.setError(store.translate("NAME_LENGTH_MIN"));
			return false;
		}
		if (text.length() == 0)
		{
			this.editText.setError(store.translate("EMPTY_MESSAGE"));
			return false;
		}
		sendCommand(text, to);
		this.confirmed = true;
		dismiss();
		return true;
	}
}
