/*
 * Keeps the app's reminders in a local calendar account, found by account name and created on
 * first use. addEvent inserts the event row and then a reminder row that points at the new event's
 * provider row id. updateEvent and deleteEvent find events through the UID field, which holds the
 * app's own id rather than the provider id. queryEvents reads those events back into CalendarEvent
 * objects. Permission and argument errors are caught and turned into -1 or null instead of being
 * thrown.
 */
package com.torrerel.commonbase.util.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 系统日历提醒的增删改查。提醒写在应用自己的本地日历账户里，应用给的编号存在事件的 UID 字段。
 * 需要日历读写权限；失败时返回 -1（查询返回 null）。
 */
public class CalendarUtils {

    /**
     * This account name is used both to find the calendar and to own it; changing it leaves the
     * old calendar in place and creates a new one.
     */
    private static final String ACCOUNT_NAME = "commonbase";
    private static final String CALENDAR_NAME = "直播提醒";

    /** 应用的日历账户 id，没有时新建；失败为 -1 */
    public static long getCalendarAccountId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The lookup is by account name alone, and the first matching calendar's id is used.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (SecurityException e) {
            // Without calendar permission the query throws SecurityException, which is reported as
            // -1.
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Inserting a calendar requires sync-adapter access, so the Uri carries
        // CALLER_IS_SYNCADAPTER plus the account name and local type it acts for.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri created = resolver.insert(uri, values);
            // parseId reads the new row id from the end of the returned Uri.
            return created == null ? -1 : ContentUris.parseId(created);
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }

    /** 日历 calendarId 里由本应用写入的提醒 */
    public static List<CalendarEvent> queryEvents(Context context, long calendarId) {
        String[] columns = {CalendarContract.Events.UID_2445, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE};
        // The UID IS NOT NULL filter keeps rows that carry a UID, which eventValues sets on every
        // event this class writes.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, columns,
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.UID_2445 + " IS NOT NULL",
                new String[]{String.valueOf(calendarId)}, null)) {
            if (cursor == null) {
                return null;
            }
            List<CalendarEvent> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                // advanceMinutes is given as 0 because reminder rows aren't read here.
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6));
                try {
                    // A row whose UID isn't a number is skipped rather than failing the whole
                    // query.
                    event.setEventId(Long.parseLong(cursor.getString(0)));
                } catch (NumberFormatException e) {
                    continue;
                }
                events.add(event);
            }
            // An empty list means the query ran and found nothing; null means there was no cursor
            // or no permission.
            return events;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static ContentValues eventValues(CalendarEvent event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
        values.put(CalendarContract.Events.DTSTART, event.start);
        values.put(CalendarContract.Events.DTEND, event.end);
        // Each event is stored with the device's current time zone id.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM marks the event as having reminders, and addEvent inserts the reminder row
        // itself separately.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.UID_2445, String.valueOf(event.eventId));
        // A null rRule leaves RRULE out, so the event happens once.
        if (event.rRule != null) {
            values.put(CalendarContract.Events.RRULE, event.rRule);
        }
        return values;
    }

    /** 加一条提醒（提前 advanceMinutes 分钟弹出）；成功为 0，失败为 -1 */
    public static int addEvent(Context context, CalendarEvent event) {
        // Looks up the calendar, or creates it, on every call.
        long calendarId = getCalendarAccountId(context);
        if (calendarId < 0) {
            return -1;
        }
        ContentValues values = eventValues(event);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return -1;
            }
            ContentValues reminder = new ContentValues();
            // The reminder links to the provider row id returned by the insert, not to the app id
            // kept in UID.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            reminder.put(CalendarContract.Reminders.MINUTES, event.advanceMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Returns -1 when the reminder row can't be inserted, even though the event row has
            // already been written.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null ? -1 : 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }

    /** 改写编号为 eventId 的提醒；返回改动的条数，失败为 -1 */
    public static int updateEvent(Context context, long eventId, CalendarEvent event) {
        try {
            ContentValues values = eventValues(event);
            // Sets the UID from the eventId parameter, replacing the event.eventId that
            // eventValues copied, so the row keeps the id it was found by.
            values.put(CalendarContract.Events.UID_2445, String.valueOf(eventId));
            // Every event with that UID is updated, whatever its calendar, and 0 means none
            // matched.
            return context.getContentResolver().update(CalendarContract.Events.CONTENT_URI, values,
                    CalendarContract.Events.UID_2445 + "=?", new String[]{String.valueOf(eventId)});
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }

    /** 删除编号为 eventId 的提醒；返回删除的条数，失败为 -1 */
    public static int deleteEvent(Context context, long eventId) {
        try {
            // Deletes every event row with that UID regardless of calendar; 0 means none matched.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.UID_2445 + "=?", new String[]{String.valueOf(eventId)});
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }
}
