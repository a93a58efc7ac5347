/*
 * Writes reminder events into the Android calendar provider through raw content URIs, and removes
 * them again. addReminderEvent first asks getOrCreateCalendarId for a calendar row. That method
 * reads the first row of the calendars table and, if there is none, inserts a local calendar as a
 * sync adapter and reads again. The event is then inserted, followed by alert reminders that point
 * at the new event's row id. deleteEvent scans every event and deletes each one whose _ID text
 * equals the identifier. Provider calls need the calendar permissions, and failures end a call
 * without reporting back.
 */
package cn.lanvelio.minddoctor.framework.util.date;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.TimeZone;

/**
 * to show reminder in calendars
 */
public class CalendarReminder {

    private static String calanderURL = "content://com.android.calendar/calendars";
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";

    /**
     * Name, account and display values for the calendar created here. The account name and type
     * must match the query parameters on the insert URI.
     */
    private static String CALENDARS_NAME = "reminder";
    private static String CALENDARS_ACCOUNT_NAME = "reminder@calendar.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.reminder";
    private static String CALENDARS_DISPLAY_NAME = "REMINDER账户";

    /**
     * Returns the new calendar's row id, or -1 when the provider returns no URI. The insert URI
     * carries CALLER_IS_SYNCADAPTER plus the account name and type, because the provider accepts
     * new calendars only from a sync adapter for a named account.
     */
    private static long createCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1); // 1 代表可见，0 代表不可见
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calanderURL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * startTime and stopTime are epoch milliseconds, which is what the provider expects for
     * DTSTART and DTEND. The event is stored in the Asia/Shanghai zone whatever the device zone
     * is. eventIdentifier goes into the _ID column, which is the value deleteEvent matches later.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void addReminderEvent(Context context, String title, String description, long startTime, long stopTime, String eventIdentifier) {
        if (context == null) {
            return;
        }
        int calId = getOrCreateCalendarId(context);
        // No calendar could be found or created, so nothing is inserted.
        if (calId < 0) {
            return;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId); //插入账户的id
        event.put(CalendarContract.Events._ID, eventIdentifier);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, stopTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1); //设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        //将事件插入到手机日历中
        Uri newEvent = context.getContentResolver().insert(Uri.parse(calanderEventURL), event);
        if (newEvent == null) {
            return;
        }
        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder links to the event by the row id parsed from the URI that the insert
        // returned.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 距离事件开始前的多少分钟
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
        // The second reminder, 10 minutes before the start, is added only if the first one, at the
        // start time, was inserted.
        if (uri == null) {
            return;
        }
        //事件提醒的设定
        values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, 10);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static int getOrCreateCalendarId(Context context) {
        // Reuses any calendar that can be read. Creation is tried at most once per call, and the
        // second query returns the id of whatever row comes first after that.
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }
        if (createCalendarAccount(context) >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    private static int queryCalendarId(Context context) {
        // No selection is used, so the first row among all calendars on the device is taken. The
        // cursor is closed in finally on every return path.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
        if (userCursor == null) {
            return -1;
        }
        try {
            int count = userCursor.getCount();
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return -1;
        } finally {
            userCursor.close();
        }
    }

    public static void deleteEvent(Context context, String identifier) {
        if (context == null) {
            return;
        }
        // Loads all events with no filter and compares each _ID as text. identifier must therefore
        // be non-null and equal to the row id written in decimal. Each matching row is deleted by
        // its numeric id.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
        if (eventCursor == null) {
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventStringId = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    if (!TextUtils.isEmpty(eventStringId) && identifier.equals(eventStringId)) {
                        long eventId = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eventId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 stops the scan. Any other count, including 0, moves on to
                        // the next row.
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            eventCursor.close();
        }
    }

}
