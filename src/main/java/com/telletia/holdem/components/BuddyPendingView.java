/*
 * Lists pending buddy requests, each row with accept and reject buttons, backed by buddiesData
 * through ItemsAdapter. addPendingBuddies and setBuddyUpdate only post messages. MyHandler applies
 * those messages to buddiesData on the looper of the thread that built the view, then refreshes
 * the adapter. A button click removes its row, posts a refresh that also runs the empty-list
 * action, and sends the accept or reject to the API. The action set through SetOnEmptyListAction
 * is expected to be present whenever a row is removed.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.ui.manager.BmpResourceManager;

import java.util.ArrayList;

public class BuddyPendingView extends ListView {
	protected static final int MSG_BUDDY_UPDATE = 0;
	protected static final int MSG_SET_INVISIBILITY = 1;
	protected static final int MSG_ADD_PENDING = 2;
	private Action emptyListAction;
	/**
	 * Pixel values that initAttrs overrides for the XX_LARGE and SMALL resolutions.
	 * textSizePercentage is used as a divisor of the row image size.
	 */
	private int topMargin = 0;
	private int leftBtnRightMargin = 10;
	private int leftBtnLeftMargin = 5;
	private int rightBtnRightMargin = 5;
	private float textSizePercentage=3.5f;

	public ArrayList<BuddyPendingView.BuddyPendingObject> buddiesData = new ArrayList<BuddyPendingView.BuddyPendingObject>();
	ItemsAdapter buddiesItemAdapter;
	private Handler mHandler;
	// Non-null adds sent to mHandler but not yet in buddiesData; guarded by buddiesData.
	private int queuedAdds = 0;

	public class ItemsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		private Bitmap defaultImage;

		public ItemsAdapter(Context context) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// Decoded once per adapter and shown for any buddy whose bitmap is null or recycled.
			defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.silhouette_small);
		}

		@Override
		public int getCount() {
			return buddiesData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the buddy; getView reads the row data straight from
			// buddiesData.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView playerImage;
			TextView playerName;
			TextView btn1;
			TextView btn2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BuddyPendingObject buddy = buddiesData.get(position);

			DataStoredManager db = AppManager.getInstance().getDB();

			ViewHolder holder;
			// A supplied convertView that already carries a holder is reused directly;
			// otherwise a new row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.buddy_info_pending_row, null);
				
				ImageView rowBg = (ImageView)convertView.findViewById(R.id.BuddyRowBg);
				RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rowBg.setLayoutParams(bgParams);
				rowBg.setImageBitmap(null);
				rowBg.setBackgroundResource(R.drawable.buddy_row_pending_bg);

				// Creates a ViewHolder and stores references to the child views
				// we want to bind data to.
				
				holder = new ViewHolder();
				
				// The row image is a fifth of the screen height, and the text size is that image
				// size divided by textSizePercentage. A screen 720 pixels high gives 144-pixel
				// images and 41-pixel text, or 32-pixel text with the SMALL divisor of 4.5.
				int imageSize = (int)(BmpResourceManager.getInstance().getScreenHeight() * 0.20);
				
				holder.playerImage = ((ImageView) convertView.findViewById(R.id.PlayerImage));
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize,imageSize);
				imageParams.topMargin = topMargin;
				holder.playerImage.setLayoutParams(imageParams);
				
				holder.playerName = ((TextView) convertView.findViewById(R.id.PlayerName));
				holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(imageSize/textSizePercentage));
				
				holder.btn1 = ((TextView) convertView.findViewById(R.id.Btn1));
				holder.btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(imageSize/textSizePercentage));
				
				holder.btn2 = ((TextView) convertView.findViewById(R.id.Btn2));
				holder.btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(imageSize/textSizePercentage));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Bind the data efficiently with the holder.
			holder.playerName.setText(buddy.buddyName);
			Bitmap icon = buddy.buddyImage;
			if (icon == null || icon.isRecycled()) {
				icon = defaultImage;
			}
			holder.playerImage.setImageBitmap(icon);
			
			// Layout params and listeners are rebuilt on every bind, because a recycled row still
			// carries listeners for its previous position.
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p1.leftMargin = leftBtnLeftMargin;
			p1.rightMargin = leftBtnRightMargin;
			p1.weight = 1;
			holder.btn1.setLayoutParams(p1);
			
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn1.setText(db.getTranslation("ACCEPT"));
			
			// Each listener captures the position and the buddy at that position at the moment the
			// row is bound.
			OnClickListener listener = new BuddyBtnOnClick(BuddyBtnOnClick.BUDDY_ACTION_ACCEPT, position);
			holder.btn1.setOnClickListener(listener);
			
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p2.rightMargin = rightBtnRightMargin;
			p2.weight = 1;
			holder.btn2.setLayoutParams(p2);
			holder.btn2.setText(db.getTranslation("REJECT"));
			
			listener = new BuddyBtnOnClick(BuddyBtnOnClick.BUDDY_ACTION_REJECT, position);
			holder.btn2.setOnClickListener(listener);
			
			return convertView;
		}

	}

	private class BuddyBtnOnClick implements OnClickListener {

		public static final int BUDDY_ACTION_ACCEPT = 1;
		public static final int BUDDY_ACTION_REJECT = 2;
		private int position;
		private int type;
		private BuddyPendingObject buddy;

		public BuddyBtnOnClick(int type, int index) {
			this.position = index;
			this.type = type;
			this.buddy = buddiesData.get(index);
		}

		@Override
		public void onClick(View v) {
			// The buddy was captured at bind time; one no longer listed is ignored.
			if (buddiesData.remove(buddy)) {
				ApplicationAPI api = AppManager.getInstance().getApi();
				String buddyId;
				// The row is removed and the adapter refreshed before the server call. The queued
				// message then refreshes it again and runs the empty-list action.
				buddyId = buddy.buddyId;
				buddiesItemAdapter.notifyDataSetChanged();
				
				mHandler.sendEmptyMessage(MSG_SET_INVISIBILITY);
				
				// 3 approves the buddy request, 4 rejects it
				switch (type) {
				case BUDDY_ACTION_ACCEPT:
					api.buddyAction(buddyId,3,false);
					
					break;
				case BUDDY_ACTION_REJECT:
					api.buddyAction(buddyId,4,false);
					break;
				}
			}
		}

	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BUDDY_UPDATE:
				// A null update is ignored.
				if (msg.obj != null) {
					BuddyUpdateData buddyUpdate = (BuddyUpdateData) msg.obj;
						boolean found = false;
						// Only the first fromList entry equal to 2 counts. It removes the first
						// listed buddy with the same id, so any later copies of a duplicate id
						// stay in the list.
						for (int i = 0; i < buddyUpdate.fromList.length; i++) {
							// 2 marks the pending list
							if(buddyUpdate.fromList[i] == 2) {
								for (int j = 0; j < buddiesData.size(); j++) {
									if(buddiesData.get(j).buddyId.equals(buddyUpdate.buddyId)) {
										found = true;
										buddiesData.remove(j);
										break;
									}									
								}
								break;
							}
						}
						// The refresh and the empty-list action run only when a buddy was actually
						// removed.
						if (found) {
							buddiesItemAdapter.notifyDataSetChanged();
							emptyListAction.activate();
						}
						
				}
				break;
			case MSG_SET_INVISIBILITY:
				buddiesItemAdapter.notifyDataSetChanged();
				
				emptyListAction.activate();
				
				break;
			case MSG_ADD_PENDING:
				if(msg.obj!=null) {
					// Adding and decrementing under the same lock as addPendingBuddies keeps the
					// list size plus queuedAdds equal to the total that method reports.
					synchronized (buddiesData) {
						buddiesData.add((BuddyPendingObject)msg.obj);
						queuedAdds--;
					}
					buddiesItemAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	private void initAttrs() {
		// Resolutions other than XX_LARGE and SMALL keep the field defaults.
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		switch (scrRes) {
		case XX_LARGE :
			topMargin = 30;
			break;
		case SMALL :
			rightBtnRightMargin = 2;
			leftBtnLeftMargin = 2;
			leftBtnRightMargin = 5;
			textSizePercentage=4.5f;
			break;
		}
	}
	
	public static class BuddyPendingObject {
		String buddyName;
		String buddyId;
		Bitmap buddyImage;

		public BuddyPendingObject(String buddyName, String buddyId, Bitmap buddyImage) {
			this.buddyName = buddyName;
			this.buddyId = buddyId;
			// The image is passed through Bitmap.createScaledBitmap at its own width and height,
			// so a null buddyImage throws here.
			this.buddyImage = Bitmap.createScaledBitmap(buddyImage, buddyImage.getWidth(), buddyImage.getHeight(), false);
		}		
	}

	
	public BuddyPendingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buddiesItemAdapter = new ItemsAdapter(context);
		setAdapter(buddiesItemAdapter);
		// Created with no looper argument, the handler binds to the looper of the thread
		// constructing the view, so every list change made through messages runs on that thread.
		mHandler = new MyHandler();
		initAttrs();
	}
	
	public void SetOnEmptyListAction(Action action) {
		emptyListAction = action;
	}

	/**
	 * Returns the count including adds still queued. With 2 buddies listed and 1 queued, adding
	 * another returns 4. A null buddy is still posted, but it is neither counted nor added.
	 */
	public int addPendingBuddies(BuddyPendingObject buddy){
		synchronized (buddiesData) {
			if (buddy != null) {
				queuedAdds++;
			}
			int totalPendingBuddies = buddiesData.size() + queuedAdds;
			this.mHandler.obtainMessage(MSG_ADD_PENDING,buddy).sendToTarget();
			return totalPendingBuddies;
		}
	}

	
	/**
	 * MSG_BUDDY_UPDATE handles the update later, and the caller gets no result.
	 */
	public void setBuddyUpdate(BuddyUpdateData buddyUpdate) {
		this.mHandler.obtainMessage(MSG_BUDDY_UPDATE, buddyUpdate).sendToTarget();
	}
	
	/**
	 * Counts only adds already applied, unlike the value addPendingBuddies returns.
	 */
	public int getPendingCount() {
		return buddiesData.size();
	}
}
