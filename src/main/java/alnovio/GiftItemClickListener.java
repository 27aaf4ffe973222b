/*
 * Forwards a release on a gift tile to that tile's select listener, passing the tile itself.
 */
package alnovio;

class GiftItemClickListener extends ClickHandler {


    final GiftItemWidget widget;


    GiftItemClickListener(GiftItemWidget widget) {
        this.widget = widget;
    }


    @Override
    public void onRelease() {
        if (widget.selectListener != null) {
            widget.selectListener.onItemSelected(widget);
        }
    }
}
