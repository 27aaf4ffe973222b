package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** Stand-in for the device's contacts provider (com.android.contacts): the host holds three people, each with a home e-mail address. */
public class HostContacts extends ContentProvider {
	static final String[][] PEOPLE = {{"1", "Ann Archer", "ann@example.com"}, {"2", "Bob Baker", "bob@example.com"}, {"3", "Cy Cole", "cy@example.com"}};

	/** Puts the provider on the host, as the device has it. */
	static void install() {
		Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
	}

	/** The people (contacts) or their e-mail rows (data/emails), with the columns asked for. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		for (String[] p : PEOPLE) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				String column = projection[i];
				row[i] = column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? p[1] : column.equals(ContactsContract.CommonDataKinds.Email.ADDRESS) ? p[2]
						: column.equals(ContactsContract.CommonDataKinds.Email.TYPE) ? ContactsContract.CommonDataKinds.Email.TYPE_HOME : p[0]; // _id, contact_id
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
