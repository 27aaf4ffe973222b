/*
 * Backs the invite-friends grid by keeping three lists: all friends, the visible (filtered)
 * friends and the selected friends. Rows are rendered from the visible list. Row listeners and
 * FriendsFilter read and change these lists and the selection mode directly, so all selection and
 * filtering state lives here. Avatars are fetched by ImageDownloadTask instances held in one
 * static list, which lets them be cancelled together. Selected ids are read out in batches sized
 * by the selection limit.
 */
package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class FriendsListAdapter extends BaseAdapter implements Filterable {
	/**
	 * These are the rows shown. FriendsFilter results replace this list, and both row positions
	 * and checkbox tags index into it.
	 */
	protected List<SelectableFriend> visibleFriends;
	List<SelectableFriend> friends;
	/**
	 * Friends in the order they were selected; each entry here also has its selected flag set.
	 */
	List<SelectableFriend> selectedFriends;
	SelectionMode selectionMode;
	int selectionLimit;
	InviteFriendsActivity activity;
	/**
	 * When true, selectFriend refuses new selections once selectionLimit friends are chosen.
	 */
	private boolean selectionLimited;

	/**
	 * The list is static, so it is shared by every adapter instance, and each task removes itself
	 * in onPostExecute.
	 */
	static Vector<ImageDownloadTask> pendingTasks = new Vector<ImageDownloadTask>();

	public FriendsListAdapter(InviteFriendsActivity activity, int selectedMethod, List<SelectableFriend> list, boolean selectionLimited,
			int selectionLimit) {
		this.activity = activity;
		friends = list;
		// visibleFriends starts as its own copy, so a filter can later swap it without reassigning
		// friends.
		visibleFriends = new ArrayList<SelectableFriend>();
		visibleFriends.addAll(friends);
		selectedFriends = new ArrayList<SelectableFriend>();
		this.selectionLimited = selectionLimited;
		this.selectionLimit = selectionLimit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendRowHolder holder;
		// A fresh row is inflated and wired with listeners only here; a recycled row brings its
		// holder and listeners back through the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.invite_friends_row, parent, false);
			holder = new FriendRowHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.inviteFriendsRowText);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.inviteFriendsRowCheckBox);
			holder.checkBox.setOnCheckedChangeListener(new FriendCheckListener(this));

			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.inviteFriendsRowMainLayout);
			holder.mainLayout.setOnClickListener(new FriendRowClickListener(this,holder.checkBox));

			holder.avatarImage = (ImageView) convertView.findViewById(R.id.fbProfileImage);
			convertView.setTag(holder);
		}else {
		    holder = (FriendRowHolder) convertView.getTag();
		}
		SelectableFriend it = visibleFriends.get(position);

		if (it != null) {
			// The tag must be updated before setChecked below. If a recycled box changes state,
			// FriendCheckListener fires and reads this tag to find the friend.
			holder.checkBox.setTag(visibleFriends.indexOf(it));
			holder.nameText.setText(it.info.name);
			holder.checkBox.setChecked(it.selected);
			String url = new String(it.info.pictureUrl);
			// The avatar is downloaded only when the image is empty or the row now shows a
			// different URL, so a recycled row with the same URL keeps its bitmap.
			if (holder.avatarImage.getDrawable() == null || (holder.url != null && !holder.url.equals(url))) {

				// The old avatar is cleared, and the URL and position recorded here are what the
				// task checks before drawing.
				holder.avatarImage.setImageBitmap(null);
				holder.url = url;
				holder.position = position;
				try {
					ImageDownloadTask task = new ImageDownloadTask(this, position, holder, url);
					pendingTasks.add(task);
					ViewUtils.executeAsyncTask(task, (Object[]) null);
				} catch (RejectedExecutionException e) {
					// If the executor rejects the task, every pending download is cancelled and
					// the list is redrawn. Rows then come back with empty images and request them
					// again.
					cancelPendingTasks();
				}
			}
		}
		return convertView;
	}

	private void cancelPendingTasks() {
		for (ImageDownloadTask imageDownloadTask : pendingTasks) {
			imageDownloadTask.cancel(true);
		}
		pendingTasks.clear();
		notifyDataSetChanged();
	}

	/**
	 * With no cap, select-all marks every friend and enters SELECT_ALL. With a cap, friends are
	 * added until selectFriend stops accepting them and the mode stays MENUAL. Passing false
	 * clears the selection.
	 */
	public void setSelectAll(boolean b) {
		if(b&&!selectionLimited){
			updateSelection(true);
			selectionMode=SelectionMode.SELECT_ALL;
		}else if(b&&selectionLimited){
			updateSelection(true);
			selectionMode=SelectionMode.MENUAL;
		}else{
			updateSelection(false);
			selectionMode=SelectionMode.MENUAL;
		}
		notifyDataSetChanged();
	}

	/**
	 * Selecting walks the friends list. Deselecting removes the head of selectedFriends each time,
	 * because each call shrinks that list. The size is read once, so the loop runs the original
	 * count.
	 */
	private void updateSelection(boolean b) {
		List<SelectableFriend> list = b ? friends : selectedFriends;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			selectFriend(b ? list.get(i) : list.get(0), b);
		}
	}

	/**
	 * A friend is added only if not already selected and, when selection is limited, fewer than
	 * selectionLimit are chosen; deselecting removes the friend. The method returns true in every
	 * case.
	 */
	final boolean selectFriend(SelectableFriend selected, boolean b) {
		boolean res = true;
		boolean valid=selectionLimited?(selectedFriends.size()<selectionLimit):true;
		if (b && !selectedFriends.contains(selected)&&valid) {
			selectedFriends.add(selected);
			selected.selected=true;
		} else if (!b) {
			selectedFriends.remove(selected);
			selected.selected=false;
		}
		return res;
	}

	@Override
	public Filter getFilter() {
		return new FriendsFilter(this);
	}

	@Override
	public int getCount() {
		return visibleFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the first index of this item in visibleFriends.
		return visibleFriends.indexOf(getItem(position));
	}

	/** Splits the ids of the selected friends into batches of at most selectionLimit ids. */
	public List<List<String>> getSelectedIdBatches() {
		List<List<String>> groups=new ArrayList<List<String>>();
		// When nothing is selected the result is an empty list, not one empty batch.
		if(selectedFriends.size()>0){
			groups.add(new ArrayList<String>());
			for (SelectableFriend sel : selectedFriends) {
				List<String> cur=groups.get(groups.size()-1);
				// A new batch starts once the last one is full. For example, 5 selected with a
				// limit of 2 gives batches of 2, 2 and 1.
				if(cur.size()==selectionLimit){
					groups.add(new ArrayList<String>());
					cur=groups.get(groups.size()-1);
				}
				cur.add(sel.info.id);
			}
		}
		
		return groups;
	}
	
}
