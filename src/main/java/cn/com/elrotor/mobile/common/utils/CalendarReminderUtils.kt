/*
 * Writes and removes alarm events in the system calendar through the CalendarContract provider.
 * addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which creates a local
 * calendar when none exists. It then inserts the event and a reminder for it. deleteCalendarEvent
 * matches events by exact title and times. Both public methods return false for a null context or
 * for any exception, such as a missing permission.
 */
package cn.com.elrotor.mobile.common.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/** 系统日历提醒：添加、删除日程（需要日历读写权限） */
object CalendarReminderUtils {
    private const val ACCOUNT_NAME = "elrotor"
    private const val CALENDAR_NAME = "elrotor_calendar"

    /** 已有日历账户的 id，没有时新建一个本地账户；失败为 -1 */
    private fun checkAndAddCalendarAccount(context: Context): Long {
        // Any existing calendar is used, whichever account owns it; the first row returned wins.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        }
        // The Calendar provider lets only sync adapters create calendars, so the uri carries the
        // sync-adapter flag together with the matching account name and type.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // The new row's uri ends in its id; a null uri or a non-numeric last segment gives -1.
        return context.contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull() ?: -1
    }

    /**
     * 添加日程，开始时提醒
     * @param startTime 开始时间（毫秒）
     * @param endTime 结束时间（毫秒）
     */
    @JvmStatic
    fun addCalendarEvent(context: Context?, title: String?, startTime: Long, endTime: Long): Boolean {
        if (context == null) return false
        return try {
            val calendarId = checkAndAddCalendarAccount(context)
            if (calendarId < 0) return false
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, startTime)
                put(CalendarContract.Events.DTEND, endTime)
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // If the event insert fails, the method returns false before any reminder is written.
            val eventId = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLongOrNull()
                ?: return false
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                // Zero minutes fires the alert at the event's start time.
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            // True only when the reminder row is created too; if only this insert fails, the event
            // stays in the calendar.
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** 删除标题和起止时间都相同的日程；删掉至少一条时为 true */
    @JvmStatic
    fun deleteCalendarEvent(context: Context?, title: String?, startTime: Long, endTime: Long): Boolean {
        // A null title returns false instead of building a selection with a null argument.
        if (context == null || title == null) return false
        return try {
            // Matches across all calendars, comparing the times as millisecond strings; every
            // match is deleted, so duplicates all go.
            context.contentResolver.delete(
                CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ? AND ${CalendarContract.Events.DTEND} = ?",
                arrayOf(title, startTime.toString(), endTime.toString())
            ) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
