/*
 * Told when a buddy popup starts showing and after it slides out.
 */
package alnovio;

public interface BuddyPopupListener
{
    void onPopupShown(AddBuddyPopup popup);

    void onPopupHidden(AddBuddyPopup popup);
}
