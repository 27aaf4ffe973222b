/*
 * Shows pending buddy requests as a list whose rows offer accept and reject buttons, backed by the
 * public buddiesData list. Adds and server buddy updates are posted as messages to a Handler built
 * in the constructor, so list changes and adapter refreshes happen on the thread that built the
 * view. addPendingBuddies counts adds that are queued but not yet handled, so the total it returns
 * already includes them. A button click removes its buddy at once, calls the API and posts a
 * message that refreshes the adapter and runs the empty-list action; an update that removes a
 * buddy also runs that action. The action is called without a null check, so SetOnEmptyListAction
 * must run before either can happen.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.utils.ResourceManager;

import java.util.ArrayList;

public class RPCBuddyPendingView extends ListView {

	/**
	 * Message codes dispatched by MyHandler.
	 */
	protected static final int MSG_BUDDY_UPDATE = 0;
	protected static final int MSG_SET_INVISIBILITY = 1;
	protected static final int MSG_ADD_PENDING = 2;

	private Handler mHandler; // message handler
	public ArrayList<RPCBuddyPending> buddiesData = new ArrayList<RPCBuddyPending>();
	ItemsAdapter buddiesItemAdapter;

	private Action emptyListAction;
	// Non-null adds sent to mHandler but not yet in buddiesData.
	private int queuedAdds = 0;

	public RPCBuddyPendingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buddiesItemAdapter = new ItemsAdapter(context);
		setAdapter(buddiesItemAdapter);
		mHandler = new MyHandler();
	}

	public void SetOnEmptyListAction(Action action) {
		emptyListAction = action;
	}

	/**
	 * Returns the listed count plus queued adds, including this one. Example: with 3 listed and 1
	 * queued, a non-null buddy makes queuedAdds 2 and returns 5. A null buddy still posts a
	 * message, but the handler ignores it and the count does not grow.
	 */
	public int addPendingBuddies(RPCBuddyPending buddy) {
		if (buddy != null) {
			queuedAdds++;
		}
		int totalCount = buddiesData.size() + queuedAdds;
		Message msg = new Message();
		msg.what = RPCBuddyPendingView.MSG_ADD_PENDING;
		msg.obj = buddy;
		mHandler.sendMessage(msg);
		return totalCount;
	}

	public void setBuddyUpdate(BuddyUpdateData update) {
		Message msg = new Message();
		msg.what = RPCBuddyPendingView.MSG_BUDDY_UPDATE;
		msg.obj = update;
		mHandler.sendMessage(msg);
	}

	/**
	 * Unlike the value addPendingBuddies returns, this leaves out adds still waiting in the
	 * handler queue.
	 */
	public int getPendingCount() {
		return buddiesData.size();
	}

	/**
	 * Click listener for one row button; type selects which buddyAction code is sent.
	 */
	private class BuddyBtnOnClick implements OnClickListener {
		public final static int BUDDY_ACTION_ACCEPT = 1;
		public final static int BUDDY_ACTION_REJECT = 2;

		private int position;
		private int type;
		private RPCBuddyPending buddy;

		public BuddyBtnOnClick(int type, int position) {
			this.position = position;
			this.type = type;
			// Captures the buddy object at bind time, so a later shift of positions cannot
			// redirect the click to another entry.
			this.buddy = buddiesData.get(position);
		}

		@Override
		public void onClick(View v) {
			// The buddy is fixed when the row is bound. Nothing is done if it is no longer listed.
			if (buddiesData.remove(buddy)) {
				ApplicationAPI api = AppManager.getInstance().getApi();
				// The entry is removed and the adapter refreshed at once. The posted message then
				// refreshes the adapter again and fires the empty-list action.
				RPCBuddyPending pid = buddy;
				buddiesItemAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(RPCBuddyPendingView.MSG_SET_INVISIBILITY);
				// An unknown type sends nothing, although the entry has already been removed from
				// the list.
				switch (type) {
				case BUDDY_ACTION_ACCEPT:
					api.buddyAction(pid.buddyId, 3, false);
					break;
				case BUDDY_ACTION_REJECT:
					api.buddyAction(pid.buddyId, 4, false);
					break;
				default:
					break;
				}
			}
		}
	}

	public class ItemsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public ItemsAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return buddiesData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the buddy.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			RPCBuddyPending pid = buddiesData.get(position);
			DataStoredManager db = AppManager.getInstance().getDB();
			// A convertView carrying a ViewHolder tag is reused directly;
			// otherwise a new row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.buddy_info_pending_row, null);
				// Creates a ViewHolder and stores references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.playerName = (TextView) convertView.findViewById(R.id.PlayerName);
				holder.playerImage = (ImageView) convertView.findViewById(R.id.PlayerImage);
				holder.btn1 = (TextView) convertView.findViewById(R.id.Btn1);
				holder.btn2 = (TextView) convertView.findViewById(R.id.Btn2);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the views
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.playerName.setText(pid.buddyName);
			Bitmap image = pid.buddyImage;
			// A missing or recycled bitmap falls back to the cached silhouette; if loading that
			// fails, null clears the image.
			if ((image == null) || image.isRecycled()) {
				image = null;
				try {
					image = ResourceManager.instance.getSetCachedResImage(getResources(), R.drawable.silhouette_small);
				} catch (Exception e) {
					image = null;
				}
			}
			holder.playerImage.setImageBitmap(image);
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn1.setText(db.getTranslation("ACCEPT"));
			// New listeners are made on every bind and replace those left on a recycled row.
			OnClickListener listener = new BuddyBtnOnClick(BuddyBtnOnClick.BUDDY_ACTION_ACCEPT, position);
			holder.btn1.setOnClickListener(listener);
			holder.btn2.setText(db.getTranslation("REJECT"));
			OnClickListener listener1 = new BuddyBtnOnClick(BuddyBtnOnClick.BUDDY_ACTION_REJECT, position);
			holder.btn2.setOnClickListener(listener1);
			return convertView;
		}

		class ViewHolder {
			TextView playerName;
			ImageView playerImage;
			TextView btn1;
			TextView btn2;
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's thread, where every change to buddiesData except click
			// removals takes place.
			switch (msg.what) {
			case RPCBuddyPendingView.MSG_BUDDY_UPDATE:
				if (msg.obj != null) {
					BuddyUpdateData bud = (BuddyUpdateData) msg.obj;
					boolean found = false;
				    // Removes only the first listed buddy whose buddyId equals the update's, and
				    // only if some fromList entry is 2; the labelled break stops after one
				    // removal.
				    out:for (int i=0;i<bud.fromList.length;i++) {
						// 2 marks the pending list
						if (bud.fromList[i] == 2) {
                          for (int j=0;j<buddiesData.size();j++) {
                            RPCBuddyPending buddyTemp = buddiesData.get(j);
			                if (buddyTemp.buddyId.equals(bud.buddyId)) {
                              buddiesData.remove(j);
			                  found = true;
			                  break out;
			                }
		                  }
	                    }
                    }
				 // Without a match nothing is refreshed and the empty-list action does not run.
				 if (found) {
					buddiesItemAdapter.notifyDataSetChanged();
					emptyListAction.activate();
			   	 }
				}
				break;
			case RPCBuddyPendingView.MSG_SET_INVISIBILITY: {
				buddiesItemAdapter.notifyDataSetChanged();
				emptyListAction.activate();
				break;
			}
			case RPCBuddyPendingView.MSG_ADD_PENDING: {
				if (msg.obj != null) {
					buddiesData.add((RPCBuddyPending) msg.obj);
					// Balances the increment made in addPendingBuddies for this non-null buddy.
					queuedAdds--;
					buddiesItemAdapter.notifyDataSetChanged();
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
