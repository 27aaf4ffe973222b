package alnovio;

class ChatBubbleDismissAction
extends ClickHandler {
    final ChatBubbleView owner;

    ChatBubbleDismissAction(ChatBubbleView chatBubbleView) {
        this.owner = chatBubbleView;
    }

    @Override
    public void onRelease() {
        // Releasing hides the bubble of this view's scene by its scene id.
        GdxActivityHelper.getGameFragment().hideChatBubble(this.owner.getAnimatedScene().getSceneId());
    }
}
