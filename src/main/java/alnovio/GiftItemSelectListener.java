/*
 * Callback that receives the gift tile the user released on.
 */
package alnovio;

public interface GiftItemSelectListener {
    void onItemSelected(GiftItemWidget widget);
}
