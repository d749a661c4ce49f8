// Stand-in for the device's calendar provider (CalendarContract, authority com.android.calendar): one calendar,
// and the rows the app inserts (events, reminders) kept in memory and answered to queries. Register it with register().
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    /** Registers a fresh provider for the calendar authority with the app's content resolver. */
    public static CalendarProvider register() {
        return Robolectric.setupContentProvider(CalendarProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        ContentValues phone = new ContentValues();
        phone.put("_id", 1);
        phone.put("calendar_displayName", "Phone");
        table(Uri.parse("content://" + AUTHORITY + "/calendars")).add(phone);
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    /** The table's rows, columns "_id" first; selection and order are not supported. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = table(uri);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) columns.addAll(row.keySet());
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) values[i] = row.get(names[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put("_id", id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
