package alnovio;

import android.view.View;

public class MessageBubbleClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    private int position;
    private ConversationMessage item;

    public MessageBubbleClickListener(MessageListAdapter adapter, int position, ConversationMessage item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * Records the tapped row, then runs the message's action if it has one. A null result from
     * createAction means nothing further is executed.
     */
    public void onClick(View view) {
        adapter.owner.selectedPosition = position;
        if (item.action != null) {
            ChainedTask cet = item.action.createAction(adapter.owner.getBaseActivity());
            if (cet != null) {
                cet.runWithChildren();
            }
        }
    }
}
