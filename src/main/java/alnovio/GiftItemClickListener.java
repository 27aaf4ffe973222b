package alnovio;

class GiftItemClickListener extends TouchHandler {


    final GiftItemWidget widget;


    GiftItemClickListener(GiftItemWidget widget) {
        this.widget = widget;
    }


    @Override
    public void onTap(Frame frame, float x, float y) {
        // Taps are ignored when the select listener was set to null.
        if (widget.selectListener != null) {
            widget.selectListener.onItemSelected(widget);
        }
    }
}
