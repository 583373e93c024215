/*
 * Part of the host stand-in (see Host): the device's contacts provider, registered with
 * Robolectric's content resolver under the contacts authority once a test adds a contact. It
 * answers the phone numbers (ContactsContract.CommonDataKinds.Phone), all of them or those of one
 * contact (selection "contact_id=?"), with the contact's display name.
 */
package com.netease.epay.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HostContacts extends ContentProvider {

    private static final List<Object[]> phones = new ArrayList<>();

    /** Adds a contact with these numbers; returns its URI, as the contacts app hands back a picked one. */
    public static Uri add(String name, String... numbers) {
        if (phones.isEmpty()) {
            Robolectric.buildContentProvider(HostContacts.class).create(ContactsContract.AUTHORITY);
        }
        long id = phones.size() + 1;
        for (String number : numbers) {
            phones.add(new Object[] {id, name, number});
        }
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
        if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
            for (Object[] phone : phones) {
                if (!(Phone.CONTACT_ID + "=?").equals(selection) || String.valueOf(phone[0]).equals(args[0])) {
                    cursor.addRow(phone);
                }
            }
        }
        return cursor;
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
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
