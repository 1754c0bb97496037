/*
 * Runs the app with a fake contacts provider that holds the two numbers of CONTACTS. The base
 * class registers the provider before the app's own startup but grants no READ_CONTACTS, while
 * Allowed grants it first. Provider.query answers every query from the shared static map.
 */
package design.template.cmb;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone whose contacts provider holds the numbers of {@link #CONTACTS}; it may not
 * read them. {@link Allowed} may.
 */
public class PhoneContacts extends CMBApplication {

    /**
     * Static, so the provider, which gets no reference to the application, can read it.
     * LinkedHashMap keeps the rows in insertion order.
     */
    public static final Map<String, String> CONTACTS = new LinkedHashMap<String, String>();

    @Override
    public void onCreate() {
        // The map outlives each application instance, so it is refilled from scratch on every
        // start.
        CONTACTS.clear();
        CONTACTS.put("5554001", "Anna Smith");
        CONTACTS.put("5554002", "Bob Jones");
        // Registered before super.onCreate(), so anything the app queries at startup already
        // reaches this provider.
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        super.onCreate();
    }

    public static class Allowed extends PhoneContacts {
        @Override
        public void onCreate() {
            // The grant must come before super.onCreate(), where the provider is set up and the
            // app starts.
            shadowOf(this).grantPermissions(Manifest.permission.READ_CONTACTS);
            super.onCreate();
        }
    }

    /** Answers a query on the phone numbers with each contact's number and name. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, selection, args and order are ignored. Each contact becomes one row: the NUMBER
         * column gets the number and every other column gets the name. For the projection {NUMBER,
         * DISPLAY_NAME}, the first row is {"5554001", "Anna Smith"}.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<String, String> contact : CONTACTS.entrySet()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact.getKey() : contact.getValue();
                }
                cursor.addRow(row);
            }
            return cursor;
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
}
