/*
 * Builds the views for message rows. createView inflates the row layout, and
 * createData/createHolder find its sub-views and load both bubble backgrounds into a
 * MessageViewHolder. onBound then sizes text, widths and padding from the screen dimensions.
 * createSystemRow separately builds a centered uppercase label flanked by two thin white lines,
 * used for date separators.
 */
package alnovio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class MessageRowFactory extends BaseScreen {

    /**
     * onBound casts getData() to MessageViewHolder, so this must keep returning the holder built
     * here.
     */
    @Override
    public Object createData(View view) {
        return createHolder(view);
    }

    public MessageRowFactory(BaseFragment owner) {
        super(owner.getActivity());
    }
    
    @Override
    public View createView(LayoutInflater inflater)
    {
    	 return inflater.inflate(R.layout.message_row, null);
    }

    public MessageViewHolder createHolder(View layoutView)
    {
    	MessageViewHolder newHolder = new MessageViewHolder();
    	newHolder.myBubbleDrawable = getMyBubbleDrawable();
    	// The buddy bubble background comes from loadScreenSize.
    	newHolder.buddyBubbleDrawable = loadScreenSize();
        newHolder.bubbleLayout = (RelativeLayout) layoutView.findViewById(R.id.MessageLayout);
        newHolder.messageText = (TextView) layoutView.findViewById(R.id.Message);
        newHolder.hourText = (TextView) layoutView.findViewById(R.id.Hour);

        newHolder.leftTail = (ImageView) layoutView.findViewById(R.id.TailLeft);
        newHolder.rightTail = (ImageView) layoutView.findViewById(R.id.TailRight);
        newHolder.deleteButton = (ImageView) layoutView.findViewById(R.id.DeleteX);
        return newHolder;
    }

    @Override
    public void onBound() {
        // With a screen height of 800 and width of 480: max width 720, min width 320, text size 19
        // px, padding 5 (0.007 × 800 = 5.6, truncated).
        int maxBubbleWidth = (int) ((double) getScreenHeight() * 0.90000000000000002D);
        int minBubbleWidth = (int) ((double) getScreenHeight() * 0.40000000000000002D);
        int textSize = (int) ((double) getScreenWidth() * 0.04D);
        int padding = (int) (0.007F * (float) getScreenHeight());
        // Very narrow screens still get 12 px text.
        if (textSize < 12) {
            textSize = 12;
        }
        MessageViewHolder holder = (MessageViewHolder) getData();
        holder.messageText.setMaxWidth(maxBubbleWidth);
        holder.messageText.setMinWidth(minBubbleWidth);
        // textSize is applied as raw pixels.
        holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.messageText.setPadding(padding, padding, 0, 0);
        holder.hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.leftTail.setBackgroundDrawable(getTailLeftDrawable());
        holder.rightTail.setBackgroundDrawable(getTailRightDrawable());
        // Margins and padding here are fixed pixel values, not scaled to the screen.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.bubbleLayout.getLayoutParams();
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        holder.bubbleLayout.setPadding(5, 5, 5, 5);
    }

    protected View createSystemRow(String message, Context context) {
        TextView messageText = new TextView(context);
        // The spaces pad the label away from the side lines and are included in the measured
        // width.
        String strMessage = " " + message.toUpperCase() + " ";
        messageText.setShadowLayer(3F, 0.0F, 0.0F, 0xff000000);
        messageText.setText(strMessage);
        // -1 is opaque white.
        messageText.setTextColor(-1);
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) getScreenWidth() * 0.04D));
        float textlen = messageText.getPaint().measureText(strMessage);
        // Each line gets half of 70% of the screen width minus the label width. With a width of
        // 480 and a 136 px label: (336 − 136) / 2 = 100 px.
        int lineLen = (int) (((double) BaseApplication.getInstance().getScreen().getWidth() * 0.69999999999999996D - textlen) / 2D);
        View line1 = new View(context);
        line1.setLayoutParams(new LinearLayout.LayoutParams(lineLen, 1));
        line1.setBackgroundColor(-1);
        View line2 = new View(context);
        line2.setLayoutParams(new LinearLayout.LayoutParams(lineLen, 1));
        line2.setBackgroundColor(-1);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER);
        row.addView(line1);
        row.addView(messageText);
        row.addView(line2);
        // These params replace the WRAP_CONTENT ones set earlier, so the row spans the list width.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected Drawable loadScreenSize() {
        return getContext().getResources().getDrawable(R.drawable.inbox_buddy_message_bubble_bg);
    }

    protected Drawable getMyBubbleDrawable() {
        return getContext().getResources().getDrawable(R.drawable.inbox_my_message_bubble_bg);
    }

    protected Drawable getTailLeftDrawable() {
        return BaseApplication.getInstance().getScreen().loadDrawable(133, true);
    }

    protected Drawable getTailRightDrawable() {
        return BaseApplication.getInstance().getScreen().loadDrawable(134, true);
    }

	@Override
	public void update(Object item, int position, Object... params) {
		
	}

	@Override
	protected void onInit() {
		
	}
}
