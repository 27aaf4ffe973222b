/*
 * Builds and sizes one inbox conversation row. createView inflates the row layout without a
 * parent, and createData gathers the row's child views into a ConversationRowHolder. onBound reads
 * that holder back through getData and scales the text and avatar to the screen. onBound depends
 * on createData having run first, because it casts the stored data to the holder type.
 */
package alnovio;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

public class ConversationRowFactory extends BaseScreen
{

	@Override
	public Object createData(View view)
	{
		return this.findRowViews(view);
	}

	public ConversationRowFactory(Context context)
	{
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater)
	{

		return inflater.inflate(R.layout.conversation_row, null);
	}

	public ConversationRowHolder findRowViews(View layout)
	{
		ConversationRowHolder holder = new ConversationRowHolder();
		holder.infoLayout = (RelativeLayout) layout.findViewById(R.id.PlayerTitleInfo);
		holder.nameText = (TextView) layout.findViewById(R.id.PlayerName);
		holder.avatarImage = (ImageView) layout.findViewById(R.id.PlayerImage);
		holder.achievementIcon = (ImageView) layout.findViewById(R.id.PlayerAchievement);
		holder.dateText = (TextView) layout.findViewById(R.id.Date);
		holder.messageText = (TextView) layout.findViewById(R.id.MessageText);
		return holder;
	}

	@Override
	protected void onInit()
	{

	}

	@Override
	public void onBound()
	{
		// Each text size is a fraction of screen width with a floor. On a 240 px wide screen, 240
		// × 0.03 = 7, which is raised to 10. On a 1080 px screen the date text is 32 px.
		int dateTextSize = (int) (this.getScreenWidth() * 0.03);
		dateTextSize = dateTextSize >= 10 ? dateTextSize : 10;
		int messageTextSize = ((int) (this.getScreenWidth() * 0.04));
		messageTextSize = messageTextSize >= 12 ? messageTextSize : 12;
		int nameTextSize = ((int) (this.getScreenWidth() * 0.055));
		nameTextSize = nameTextSize >= 16 ? nameTextSize : 16;

		ConversationRowHolder holder = (ConversationRowHolder) this.getData();
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
		holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
		// The message text's width cap is 0.7 of the screen height.
		holder.messageText.setMaxWidth((int)(this.getScreenHeight()*0.7f));

		int avatarLayoutWidth = (int) (this.getScreenWidth() * 0.15);
		// The avatar is a square 15% of screen width, at least 50 px, centred vertically, with a
		// right margin of 1% of screen height.
		avatarLayoutWidth = avatarLayoutWidth >= 50 ? avatarLayoutWidth : 50;
		RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(avatarLayoutWidth, avatarLayoutWidth);
		avatarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		avatarLayoutParams.rightMargin =  ((int) (this.getScreenHeight() * 0.01));
		holder.avatarImage.setLayoutParams(avatarLayoutParams);


		// Padding is half the avatar's right margin on every side. At a screen height of 1920 px
		// the margin is 19 and the padding is 9.
		int infoMargins = avatarLayoutParams.rightMargin / 2;

		holder.infoLayout.setPadding(infoMargins, infoMargins, infoMargins, infoMargins);

	}

	@Override
	public void update(Object arg0, int arg1, Object... arg2)
	{

	}

}
