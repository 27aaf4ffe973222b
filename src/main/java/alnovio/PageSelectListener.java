/*
 * Callback from ScrollableItemList with the index of the item it snapped to.
 */
package alnovio;

public interface PageSelectListener 
{
    void onPageSelected(int page);
}
