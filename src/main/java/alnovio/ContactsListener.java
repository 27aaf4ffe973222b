/*
 * Callbacks from ContactsLoader on the UI thread: one per contact with an email, onNoContacts on
 * empty results, then onContactsLoaded.
 */
package alnovio;

public interface ContactsListener {
    void onContactsLoaded();
    void onNoContacts();
	void onContactLoaded(EmailData contactData);
}
