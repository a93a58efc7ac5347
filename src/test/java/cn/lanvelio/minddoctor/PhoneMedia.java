/*
 * Keeps media rows in a list where the row of _id n sits at index n-1, which holds because rows
 * are only appended and delete removes none. insert numbers the rows, query picks rows by the id
 * in the address or by _data, and openFile opens a file for a row, filling in _data on the first
 * open so a later _data query can find that row.
 */
package cn.lanvelio.minddoctor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, the provider behind content://media for an app that keeps the legacy storage (target
 * SDK 29): rows of {_id, _data} in memory. An insert gives the next _id; a query answers the row of the id in the
 * address, or the rows whose _data is the one asked for ("_data=?"), with the columns asked for.
 */
public class PhoneMedia extends ContentProvider {
    public static final String AUTHORITY = "media";

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Numbering by list size: the first insert gets _id 1, and after the add the size equals
        // the new id, so the returned address ends in /1.
        row.put("_id", (long) rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Without a projection the cursor has _id and _data; a column a row lacks gives null.
        String[] columns = projection != null ? projection : new String[] {"_id", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (ContentValues row : rows) {
            // The id test needs an all-digit last segment, so a query on the collection's own
            // address matches no row by id.
            boolean byId = last != null && last.matches("\\d+") && row.getAsLong("_id") == Long.parseLong(last);
            // Either test lets a row in, checked row by row, so the cursor lists matches in
            // insertion order.
            boolean byData = selection != null && selection.trim().startsWith("_data") && args[0].equals(row.getAsString("_data"));
            if (byId || byData) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** A picture written through the store (MediaStore.Images.Media.insertImage) goes to a file in the shared Pictures folder, named in its row's _data. */
    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Id 1 reads index 0; this depends on ids matching list positions.
        ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
        if (row.getAsString("_data") == null) {
            // With no _data yet, the file is <id>.jpg in the shared Pictures folder, and the path
            // is stored back in the row.
            row.put("_data", new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES), row.getAsLong("_id") + ".jpg").getPath());
        }
        java.io.File file = new java.io.File(row.getAsString("_data"));
        // The parent folders are made first so that opening in a write mode can create the file.
        file.getParentFile().mkdirs();
        return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
