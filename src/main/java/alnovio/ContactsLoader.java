/*
 * Loads device contacts that have an email address on an AsyncTask and reports them to a
 * ContactsListener. onPreExecute opens the cursors on the UI thread, using the legacy Contacts
 * provider below Eclair and ContactsContract looked up by reflection otherwise. doInBackground
 * walks the cursors and publishes one EmailData at a time, and onProgressUpdate forwards each to
 * the listener. onPostExecute closes the cursors and reports completion. The cursors, column names
 * and noContacts flag are fields shared by these phases, so the queries must be opened before the
 * background walk; on cancellation the cursors are closed without notifying the listener.
 */
package alnovio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ContactsLoader extends AsyncTask<Void, EmailData, Void> {
	
	private Cursor contactsCursor = null;
	private Cursor emailsCursor = null;

	private Context context;
	private ContactsListener listener;
	/**
	 * True below Eclair, API level 5, which selects the legacy People-based queries.
	 */
	private boolean isOldVersion;
	
	/**
	 * Column names are read from ContactsContract by reflection in onPreExecute and used by
	 * loadContacts; they stay null on the old path.
	 */
	private String idColumnName = null;
	private String displayNameColumn = null;
	private String emailContactIdColumn = null;
	private String emailDataColumn = null;
	private String contactIdColumn = null;
	private String emailTypeColumn = null;
	/**
	 * Stays null if the Email class has no getTypeLabelResource, in which case the raw type value
	 * is kept as the label.
	 */
	private Method typeLabelMethod = null;
	/**
	 * Written on the background thread and read in closeCursors after the task finishes.
	 */
	private boolean noContacts;
	
	@Override
	protected Void doInBackground(Void... params) {
		return loadContacts(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		closeCursors(result);
	}
	
	@Override
	protected void onProgressUpdate(EmailData[] values) {
		// Each publishProgress call passes a single EmailData, so only the first element is
		// forwarded.
		notifyContactLoaded(values);
	}
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancellation, so the cursors are
		// closed here and the listener gets no completion callback.
		if(emailsCursor != null)
			emailsCursor.close();
		if(contactsCursor != null)
			contactsCursor.close();
	}
	
	public ContactsLoader(Context ctx, ContactsListener listener) {
		this.listener = listener;
		this.context = ctx;
		this.isOldVersion = DeviceUtils.getSdkVersion() < Build.VERSION_CODES.ECLAIR;
		Logger.debug(this, "** IsOldVersion = " + isOldVersion);
	}

	private Cursor queryContacts(ContentResolver cr, Uri uri, String[] fields, String where, String[] args, String sortOrder) {
		Logger.debug(this, "getContacts() retrieving data from " + uri);		
		return cr.query(uri, fields, where, args, sortOrder);
	}
	
	/**
	 * Publishes one EmailData per contact with an email. Empty results are marked for onNoContacts,
	 * which closeCursors calls on the UI thread. Any exception is logged and ends the walk early.
	 */
	protected Void loadContacts(Void... params) {
		try {
			String currentID;			
			// Keyed by the email row's contact id; a later email for the same contact overwrites
			// an earlier one, so each contact keeps one address.
			HashMap<String, EmailData> contacts = new HashMap<String, EmailData>();
			if (isOldVersion) {
				String id,name;
				EmailData contactData;
				if (contactsCursor != null) {
					if (contactsCursor.getCount() == 0) {
						Logger.debug(this, "  ** doInBackground() no contacts to load...");
						noContacts = true;
					}
					else {
						while (contactsCursor.moveToNext()) {
							id = contactsCursor.getString(contactsCursor.getColumnIndex(BaseColumns._ID));
							name = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.People.DISPLAY_NAME));
							// A null primary email id means the contact has no email and is
							// skipped.
							String emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.People.PRIMARY_EMAIL_ID));
							// Check if the contact has an email:
							if (emailAddress != null) {
								// Fetch the e-mail address of the contact:
								if (emailsCursor != null)
									emailsCursor.close();
								// The previous emails cursor is closed before reopening, so only
								// the latest query is left for closeCursors to close.
								emailsCursor = queryContacts(context.getContentResolver(), Contacts.ContactMethods.CONTENT_EMAIL_URI, null, Contacts.People.PRIMARY_EMAIL_ID + " = ?", 
										new String[]{emailAddress}, null);

								// Check if the contact has any e-mails:
								if (emailsCursor.moveToNext()) {
									// If it has, get the e-mail's data:
									String email = emailsCursor.getString(emailsCursor.getColumnIndex(Contacts.ContactMethods.DATA));
									contactData = new EmailData(id, email, "Other");
									contactData.setRecipient(id, name);
									publishProgress(contactData);
								}
							}
						}
					}
				} // end old version
				else
					Logger.error(this, null, "Failed to get contacts from device (version < 2.0)");
			}
			else {	// ECLAIR or ABOVE
				String id,name;
				if (contactsCursor != null && emailsCursor != null) {
					
					// An empty table on either side counts as no contacts, even if the other has
					// rows.
					if(emailsCursor.getCount() == 0 || contactsCursor.getCount() == 0) { 
						Logger.debug(this, "  ** doInBackground() no contacts/emails to load..."); 
						noContacts = true;
					}
					else {
						String email = null;
						String emailType = null;
						EmailData contactData;
						while (emailsCursor.moveToNext()) {
							currentID = emailsCursor.getString(emailsCursor.getColumnIndex(emailContactIdColumn));
							email = emailsCursor.getString(emailsCursor.getColumnIndex(emailDataColumn));
							int emailStringID = 0;					
							emailType = emailsCursor.getString(emailsCursor.getColumnIndex(emailTypeColumn));						
							
							if (typeLabelMethod != null) {
								// Save the email's type:
								int emailTypeID = emailType == null ? ContactsContract.CommonDataKinds.Email.TYPE_OTHER : Integer.parseInt(emailType);								
								// The static method returns a string resource id, which getString
								// turns into a localized label such as the text for home or work.
								emailStringID = (Integer) typeLabelMethod.invoke(null, new Object[]{emailTypeID}); // invoke(null, ..) for static methods
								emailType = context.getString(emailStringID);
							}
							contactData = new EmailData(currentID, email, emailType); // emailType is a string
							contacts.put(currentID, contactData);
						}
						// Contacts are walked in display-name order, so entries are published
						// alphabetically and only contacts with a stored email are sent.
						while (contactsCursor.moveToNext()) { // now match with contacts table..
							id = contactsCursor.getString(contactsCursor.getColumnIndex(contactIdColumn));
							contactData = contacts.get(id);
							if(contactData != null) {
								name = contactsCursor.getString(contactsCursor.getColumnIndex(displayNameColumn));
								contactData.setRecipient(id, name);																		
								publishProgress(contactData);
							}
						}
					} // non-empty result						
				}
				else
					Logger.error(this, null, "Failed to get contacts/emails from device (version > 2.0)");
			} // version >= 2.0 else clause
		}
		catch(Exception e) { Logger.error(this, e, "Error while creating Contact/Email data objects."); }
		return null;
	}
	
	/**
	 * Runs on the UI thread. Closes both cursors, then reports no contacts, if so, and completion.
	 * The listener is cleared afterwards, so onContactsLoaded is its last call.
	 */
	protected void closeCursors(Void result) {
		super.onPostExecute(result);
		if(emailsCursor != null)
			emailsCursor.close();
		if(contactsCursor != null)
			contactsCursor.close();
		if (noContacts)
			listener.onNoContacts();
		listener.onContactsLoaded();
		listener = null;
	}
		
	@Override
	protected void onPreExecute() {
		Logger.debug(this, "  ** onPreExecute()");	
		ContentResolver cr = context.getContentResolver();		
		if (isOldVersion) { // pre 2.0
			// Only contacts are queried up front on the old path; emails are fetched per contact
			// in loadContacts.
			contactsCursor = queryContacts(cr, Contacts.People.CONTENT_URI, // contacts
					new String[] {
						Contacts.People._ID, // String
						Contacts.People.DISPLAY_NAME, // String
						Contacts.People.PRIMARY_EMAIL_ID // long
					}, null, null, Contacts.People.DISPLAY_NAME + " COLLATE LOCALIZED ASC");			
		}
		else { // ECLAIR or ABOVE		
			try {
				// get Contact columns & uri:
				Class<?> cClass = Class.forName("android.provider.ContactsContract$Contacts");
				// The fields are static, so the object argument to get is ignored.
				Uri contactsUri = (Uri) cClass.getField("CONTENT_URI").get(cClass);
				this.displayNameColumn = (String)cClass.getField("DISPLAY_NAME").get(cClass);
				this.idColumnName = (String) cClass.getField("_ID").get(cClass);
				
				contactsCursor = queryContacts(cr, contactsUri, new String[] {
							idColumnName, // id
							displayNameColumn, // name
						}, null, null, displayNameColumn + " COLLATE LOCALIZED ASC");			

				Class<?> pClass = Class.forName("android.provider.ContactsContract$CommonDataKinds$Email"); 
				// Searches the public methods by name; if none matches, typeLabelMethod stays
				// null.
				for(Method aMethod : pClass.getMethods()) {
					if(aMethod.getName().equals("getTypeLabelResource")) { // convert email type to text
						typeLabelMethod = aMethod;
						break;
					}
				}

				Uri emailUri = (Uri) pClass.getField("CONTENT_URI").get(pClass);
				contactIdColumn = (String) pClass.getField("_ID").get(pClass);
				emailDataColumn = (String) pClass.getField("DATA").get(pClass);
				emailTypeColumn = (String) pClass.getField("TYPE").get(pClass);
				emailContactIdColumn = (String) pClass.getField("CONTACT_ID").get(pClass);
				
				// Emails are not sorted, since ordering comes from the contacts cursor during
				// matching.
				emailsCursor = queryContacts(cr, emailUri, // emails
					new String[] {
							contactIdColumn, //	String
							emailDataColumn, // String
							emailTypeColumn, // long
							emailContactIdColumn // Long
						}, null, null, null);
			} catch (IllegalArgumentException e) {
				// Any of these failures leaves one or both cursors null, which loadContacts logs
				// as a failure without setting noContacts.
				Logger.error(this, e, "Reading contacts error...");
			} catch (SecurityException e) {
				Logger.error(this, e, "Reading contacts error...");
			} catch (IllegalAccessException e) {
				Logger.error(this, e, "Reading contacts error...");
			} catch (NoSuchFieldException e) { // cls.getField
				Logger.error(this, e, "Reading contacts error...");
			} catch (ClassNotFoundException e) {
				Logger.error(this, e, "Reading contacts error...");
			}			
		}
	}

	protected void notifyContactLoaded(EmailData... values) {
		super.onProgressUpdate(values[0]);			
		listener.onContactLoaded(values[0]);
	}
}
