/*
 * Callback run once the popup queue is empty and no dialog is showing.
 */
package alnovio;

public interface PopupsClearedCallback {
    public void onPopupsCleared();
}
