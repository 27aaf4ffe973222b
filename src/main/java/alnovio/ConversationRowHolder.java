/*
 * View holder for one conversation row. ConversationRowFactory.findRowViews fills these fields and
 * onBound reads them.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConversationRowHolder
{

	protected ConversationRowHolder()
	{

	}

	public RelativeLayout	infoLayout;
	public TextView			nameText;
	public ImageView		avatarImage;
	public ImageView		achievementIcon;
	public TextView			dateText;
	public TextView			messageText;

}
