/*
 * Runs NotificationHelper.postNotification on its own thread with the data and double-notify flag
 * captured at construction, so the caller is not blocked.
 */
package alnovio;

class NotificationThread extends Thread {

    final NotificationHelper owner;
    final NotificationData data;
    final boolean doubleNotify;

    NotificationThread(NotificationHelper owner, NotificationData data, boolean doubleNotify) {
        super();
        this.owner = owner;
        this.data = data;
        this.doubleNotify = doubleNotify;
    }

    @Override
    public void run() {
        owner.postNotification(data, doubleNotify);
    }
}
