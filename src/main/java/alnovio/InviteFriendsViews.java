/*
 * Holds the invite-friends screen's widgets, adapter and selected list as public fields, so the
 * activity and its helpers can reach them without lookups. It only stores references. Nothing is
 * created or wired here, so each field stays null until something assigns it.
 */
package alnovio;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

import java.util.List;

public class InviteFriendsViews {
	final InviteFriendsActivity activity;
	
	public LinearLayout friendsLayout;
	public TextView hintText;
	public GridView friendsGrid;
	public ImageView logoImage,emptyImage;
	public CheckBox selectAllCheckBox;
	public TextView selectedCountText;
	public TextView countText;
	public Button selectAllButton,doneButton,inviteButton;
	public EditText searchInput;
	public LinearLayout bottomLayout;
	public FriendsListAdapter adapter;
	public List<SelectableFriend> selectedFriends;
	
	public InviteFriendsViews(InviteFriendsActivity activity){
		this.activity=activity;
	}
}
