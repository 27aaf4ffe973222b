package alnovio;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One row per entry in messages. It also handles image-load events and refreshes avatars when they
 * arrive.
 */
public class ConversationAdapter extends BaseAdapter implements EventHandler
{

	protected InboxFragment					page;
	private LayoutInflater		inflater;

	public Vector<Conversation>	messages;

	/**
	 * Keyed by the PlayerImage request param, or by the open conversation's imageUrl when that
	 * param is absent.
	 */
	protected Hashtable<String, Bitmap>			avatarCache;

	private ConversationRowFactory rowFactory;

	public ConversationAdapter(InboxFragment page)
	{
		super();
		this.page = page;

		inflater = LayoutInflater.from(this.page.getBaseActivity());

		messages = new Vector<Conversation>();
		avatarCache = new Hashtable<String, Bitmap>();

		this.rowFactory = new ConversationRowFactory(page.getActivity());

	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the Conversation.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		ConversationRowHolder holder;
		BaseActivity baseActivity = this.page.getBaseActivity();
		// Positions past the list end get an empty, untagged View. The tag check below keeps it
		// from being reused as a holder row.
		if (position >= messages.size())
		{
			row = new View(baseActivity);
		}
		else
		{
			Conversation message = messages.get(position);
			// Only tagged rows carry a holder. Anything else is inflated fresh.
			if ((convertView == null) || (convertView.getTag() == null))
			{
				row = this.rowFactory.createView(this.inflater);
				holder = (ConversationRowHolder) this.rowFactory.bind(row);
				row.setTag(holder);
			}
			else
			{
				holder = (ConversationRowHolder)convertView.getTag();
				row = convertView;

			}

			/* Draw sender nickname */
			holder.nameText.setText(message.screenName);

			/* Draw sender avatar */
			Bitmap bitmap = this.page.loadPlayerImage(message.imageUrl);
			holder.avatarImage.setImageBitmap(bitmap);

			/* Draw message date */
			Calendar messageTime = Calendar.getInstance();
			messageTime.setTimeInMillis(message.lastMessageTime);
			Calendar today = Calendar.getInstance();

			// Same calendar day in the device time zone shows only the time. Any other day shows
			// the long date.
			boolean sameDay = messageTime.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
							&& messageTime.get(Calendar.MONTH) == today.get(Calendar.MONTH)
							&& messageTime.get(Calendar.YEAR) == today.get(Calendar.YEAR);

			if (sameDay)
			{
				java.text.DateFormat dateFormat = DateFormat.getTimeFormat(baseActivity);
				holder.dateText.setText(dateFormat.format(messageTime.getTime()));
			}
			else
			{
				java.text.DateFormat dateFormat = DateFormat.getLongDateFormat(baseActivity);
				holder.dateText.setText(dateFormat.format(Long.valueOf(message.lastMessageTime)));
			}

			/* Draw message text */
			holder.messageText.setText(StringUtils.unescapeNewlines(message.messageText));

			/* Draw row */
			this.styleRow(message, holder);
			row.setOnClickListener(new ConversationClickListener(this, message));
			// System conversations get no long-press menu.
			if (!message.buddyId.equals("TelletiaSystem"))
			{
				row.setOnLongClickListener(new ConversationActionListener(this, message));
			}

		}

		return row;
	}

	/**
	 * Unread rows get a bold name and the unread background. The background also depends on
	 * whether the sender is the system.
	 */
	protected void styleRow(Conversation message, ConversationRowHolder holder)
	{

		if (message.isNew)
		{
			if (message.buddyId.equals("TelletiaSystem"))
			{
				holder.infoLayout.setBackgroundDrawable(this.unreadSystemDrawable());
			}
			else
			{
				holder.infoLayout.setBackgroundDrawable(this.unreadBuddyDrawable());
			}

			holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);

		}
		else
		{
			if (message.buddyId.equals("TelletiaSystem"))
			{
				holder.infoLayout.setBackgroundDrawable(this.readSystemDrawable());
			}
			else
			{
				holder.infoLayout.setBackgroundDrawable(this.readBuddyDrawable());
			}

			holder.nameText.setTypeface(Typeface.DEFAULT);
		}
	}

	protected Drawable unreadSystemDrawable()
	{
		return new ColorDrawable(this.page.getResources().getColor(R.color.InboxUnreadSystemMessage));
	}

	protected Drawable readSystemDrawable()
	{
		return new ColorDrawable(this.page.getResources().getColor(R.color.InboxReadSystemMessage));
	}

	protected Drawable unreadBuddyDrawable()
	{
		return new ColorDrawable(this.page.getResources().getColor(R.color.InboxUnreadBuddyMessage));
	}

	protected Drawable readBuddyDrawable()
	{
		return new ColorDrawable(this.page.getResources().getColor(R.color.InboxReadBuddyMessage));
	}

	@Override
	public void onDispatchEvent(DispatchEvent event)
	{
		switch (event.getDispatchMacroType())
		{
			// image load result
			case 7:
				this.onImageLoaded((ImageLoadEvent)event);
			break;
			default:
			break;
		}
	}

	private void onImageLoaded(ImageLoadEvent event)
	{
		switch (event.getResult())
		{
			case SUCCEEDED:
			{
				ImageRequest request = event.request;
				// When there is no key and no open conversation, the loaded bitmap is dropped.
				String screenName = (String) request.getParam("PlayerImage");
				if (screenName == null)
				{
					if (this.page.currentConversation == null)
						break;
					screenName = this.page.currentConversation.imageUrl;
				}

				this.avatarCache.put(screenName, (Bitmap) request.result.data);
				// Mode 0 refreshes the whole list. Otherwise only the open conversation's avatar
				// is set, and only when the request URL matches.
				if (this.page.mode == 0)
				{
					this.page.conversationAdapter.notifyDataSetChanged();
				}
				else
				{
					if (this.page.currentConversation != null
					&& this.page.currentConversation.imageUrl.equals(request.url))
					{
						this.page.getViews().playerImage.setImageBitmap(this.avatarCache.get(screenName));
					}
				}
			}
			break;
			default:

				break;
		}
	}

}
