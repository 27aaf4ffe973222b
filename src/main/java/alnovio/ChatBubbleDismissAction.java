package alnovio;

class ChatBubbleDismissAction
extends ClickHandler {
    final ChatBubbleView owner;

    ChatBubbleDismissAction(ChatBubbleView chatBubbleView) {
        this.owner = chatBubbleView;
    }

    @Override
    public void onRelease() {
        // Releasing opens the chat of this view's scene.
        GdxActivityHelper.getGameFragment().updateTableSeats(this.owner.getAnimatedScene().getChatMessages());
    }
}
