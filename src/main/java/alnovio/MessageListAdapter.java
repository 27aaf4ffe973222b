/*
 * Feeds a ListView with the conversation messages in items. Entries with a formattedDate become
 * separator rows built fresh by the row factory. Other entries reuse a recycled view tagged with a
 * MessageViewHolder, and bindRow then fills it in. bindRow also attaches click listeners that call
 * back into the owning InboxFragment, and it places the bubble on the right for the current
 * profile and on the left otherwise.
 */
package alnovio;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.util.Vector;

public class MessageListAdapter extends BaseAdapter {
    InboxFragment owner;
    private LayoutInflater inflater;
    /**
     * getCount reads this vector's size, so the list view only sees changes to it after
     * notifyDataSetChanged.
     */
    public Vector<ConversationMessage> items;
    private MessageRowFactory rowFactory;
    public MessageListAdapter(InboxFragment owner)
    {
        this.owner = owner;
        inflater = LayoutInflater.from(this.owner.getBaseActivity());
        items = new Vector<ConversationMessage>();
        // The UI factory must return a DefaultUiFactory whose message-row screen is a
        // MessageRowFactory, or this cast throws.
        rowFactory = (MessageRowFactory) ((DefaultUiFactory) AppContext.instance.getUiFactory()).createMessageRowScreen(owner);
    }
    
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position boxed, not the ConversationMessage.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        BaseActivity activity = owner.getBaseActivity();
        // A position past the end of items yields an empty placeholder view instead of throwing.
        if (position >= items.size()) {
            itemView = new View(activity);
            return itemView;
        }
        ConversationMessage item = items.get(position);
        // Separator rows carry no tag, which is why the recycling check below also tests getTag.
        if (item.formattedDate != null) {
            itemView = rowFactory.createSystemRow(item.formattedDate, owner.getBaseActivity());
            return itemView;
        }
        
        BaseDataStore session = BaseApplication.getInstance().getUserSession();

        MessageViewHolder holder;
        // A recycled separator row has a null tag, so a fresh message row is inflated rather than
        // reusing it.
        if (convertView == null || convertView.getTag() == null) {
        	convertView = rowFactory.createView(inflater);
            holder = (MessageViewHolder) rowFactory.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // The delete icon is shown only on messages whose senderId is "TelletiaSystem"; a null
        // senderId hides it.
        if (item.senderId != null && item.senderId.equals("TelletiaSystem") ){
        	holder.deleteButton.setImageBitmap(BaseApplication.getInstance().getScreen().loadBitmap(234, true));
        	holder.deleteButton.setVisibility(View.VISIBLE);
        }else{
        	holder.deleteButton.setVisibility(View.GONE);
        }
        // formattedDate is always null here, because separator rows returned earlier.
        holder.messageId = item.formattedDate;

        bindRow(position, item, holder, session);
        itemView = convertView;
        return itemView;
    }

    protected void bindRow(int position, ConversationMessage item, MessageViewHolder holder, BaseDataStore session) {
        // A new listener is created on each bind so it captures the row's current position and
        // item, not those of a recycled view.
        holder.bubbleLayout.setOnClickListener(new MessageBubbleClickListener(this, position, item));
        // The delete listener is attached only in the conversation whose buddy is
        // "TelletiaSystem".
        if (owner.currentConversation.buddyId.equals("TelletiaSystem")) {
            holder.deleteButton.setOnClickListener(new MessageMenuListener(this, position, item));
        }
        holder.messageText.setText(item.messageText);
        holder.hourText.setText(item.formattedTime);

        boolean isCurrent = BaseApplication.getInstance().getUserSession().isCurrentProfile(item.senderId);
        // The cast needs bubbleLayout's parent to be a LinearLayout; gravity is changed on the
        // existing params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
        if (isCurrent) {
            holder.bubbleLayout.setBackgroundDrawable(holder.myBubbleDrawable);
            // The current profile's messages sit on the right.
            holder.leftTail.setVisibility(View.GONE);
            holder.rightTail.setVisibility(View.VISIBLE);
            lp.gravity = Gravity.RIGHT;

        } else {
            holder.bubbleLayout.setBackgroundDrawable(holder.buddyBubbleDrawable);
            holder.leftTail.setVisibility(View.VISIBLE);
            holder.rightTail.setVisibility(View.GONE);
            // Messages from others sit on the left.
            lp.gravity = Gravity.LEFT;
        }
    }
}
