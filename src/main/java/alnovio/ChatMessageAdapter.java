/*
 * Adapts the shared chat message vector to list rows. Each row is inflated from chat_row_layout
 * once, and a ChatRowHolder stored as the view's tag lets recycled rows skip the view lookups.
 * Every row shows the sender and the message text in their own colours, at a pixel size scaled by
 * the screen size factor.
 */
package alnovio;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

import java.util.Vector;

public class ChatMessageAdapter extends BaseAdapter {

	private Vector<ChatMessage> messages;
	
	private Context context;
	
	private ChatRowHolder holder;
	
	public ChatMessageAdapter(Context context, Vector<ChatMessage> messages)
	{
		this.messages = messages;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int index) {
		return messages.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only newly inflated rows get a new holder; a recycled row already carries its holder as
		// its tag.
		if ( convertView == null ) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate( R.layout.chat_row_layout, parent, false );
			
			holder = new ChatRowHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.chatRowName);
			holder.messageView = (TextView) convertView.findViewById(R.id.chatRowMessage);
			convertView.setTag(holder);
			
		} else {
			
			holder = (ChatRowHolder) convertView.getTag();
		}
		
		ChatMessage message = messages.get(position);
		holder.nameView.setText(message.sender);
		// The size is 28 pixels times the size factor; for example, a factor of 1.5 gives 42 px.
		holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getSizeFactor() * 28);
		holder.nameView.setTextColor(message.senderColor);
		holder.messageView.setText(message.message);
		holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getSizeFactor() * 28);
		holder.messageView.setTextColor(message.textColor);
		return convertView;
	}

}
