/*
 * Keeps an in-memory calendar provider whose tables are created on first use, named by the first
 * path segment of the address. insert stores a copy of the values under a given or next _id and
 * logs a readable line to written, query builds a cursor over every column the table's rows have,
 * and delete removes one row by the id at the end of the address and logs that too. Only written
 * is a synchronized list; the map of tables is a plain HashMap.
 */
package cn.lanvelio.minddoctor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The phone's calendar, the provider behind content://com.android.calendar (AppDriver.start installs it): each
 * table (calendars, events, reminders) keeps its rows in memory by _id, a given _id or the next free one. A query
 * answers the whole table, or the row of an id in the address; a delete removes the row of that id. What the app
 * writes is logged (written), for the start command to print.
 */
public class PhoneCalendar extends ContentProvider {
    public static final String AUTHORITY = "com.android.calendar";

    /**
     * Table name to its rows sorted by _id; the sorting gives lastKey for the next free id and the
     * order in which query returns rows.
     */
    private final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    /** What the app has written, in order: "events/3 title=… dtstart=2025-01-02 10:00 …", "deleted events/3". */
    final List<String> written = Collections.synchronizedList(new ArrayList<>());

    @Override
    public boolean onCreate() {
        return true;
    }

    private TreeMap<Long, ContentValues> table(Uri uri) {
        // Only the first segment counts, so both events and events/3 reach the same events table.
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new TreeMap<>());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TreeMap<Long, ContentValues> table = table(uri);
        ContentValues row = new ContentValues(values);
        // A given _id wins and replaces any row already under it; otherwise the id is the highest
        // plus one: rows 1, 2, 3 give 4, and after 3 is deleted the next insert reuses 3.
        long id = row.containsKey("_id") ? Long.parseLong(row.getAsString("_id")) : table.isEmpty() ? 1 : table.lastKey() + 1;
        row.put("_id", id);
        table.put(id, row);
        StringBuilder line = new StringBuilder(uri.getPathSegments().get(0) + "/" + id);
        for (String column : row.keySet()) {
            Object value = row.get(column);
            // the times as a person reads them
            if (column.startsWith("dt") && value instanceof Long) value = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) value));
            line.append(' ').append(column).append('=').append(value);
        }
        written.add(line.toString());
        // The address is rebuilt from the table name alone, so an insert sent to events/7 still
        // returns events/<new id>.
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + uri.getPathSegments().get(0)), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TreeMap<Long, ContentValues> table = table(uri);
        // _id comes first, then every column any row has, so a row lacking a column gives null in
        // it; an empty table answers a cursor with only _id and no rows.
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : table.values()) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : table.values()) {
            // With an id segment only the row of that id passes; without one every row is added,
            // in _id order.
            if (uri.getPathSegments().size() > 1 && row.getAsLong("_id") != ContentUris.parseId(uri)) {
                continue;
            }
            Object[] values = new Object[columns.size()];
            int i = 0;
            for (String column : columns) {
                values[i++] = row.get(column);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // An id with no row logs nothing and reports 0 rows deleted.
        if (table(uri).remove(ContentUris.parseId(uri)) == null) return 0;
        // The path minus its leading slash, for example deleted events/3.
        written.add("deleted " + uri.getPath().substring(1));
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
