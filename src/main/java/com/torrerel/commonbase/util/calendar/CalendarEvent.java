/*
 * Plain holder for one calendar reminder; CalendarUtils, in the same package, reads its fields
 * directly. Start and end are epoch milliseconds, the unit the calendar provider stores. The app's
 * own id is the only mutable field. getEventId/getId and setEventId/setId are two names for it,
 * and addEvent writes it as the UID used to find the event again.
 */
package com.torrerel.commonbase.util.calendar;

/**
 * 一条系统日历提醒。eventId 是应用自己给的编号（如直播预告 id），用来再次找到这条提醒。
 */
public class CalendarEvent {

    long eventId;
    final String title;
    final String description;
    final String location;
    final long start;
    final long end;
    /** 提前多少分钟提醒 */
    final int advanceMinutes;
    /** 重复规则（RFC 5545 RRULE），null 为不重复 */
    final String rRule;

    public CalendarEvent(String title, String description, String location, long start, long end,
                         int advanceMinutes, String rRule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.advanceMinutes = advanceMinutes;
        this.rRule = rRule;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getId() {
        return eventId;
    }

    public void setId(long id) {
        this.eventId = id;
    }
}
