/*
 * Converts between Calendar, Date and text in two patterns, the long yyyy-MM-dd HH:mm:ss and the
 * short yyyy-MM-dd. It also finds week, month and year boundaries, tests whether a time lies
 * between two bounds, and measures gaps in seconds, hours, days and months. Short values are made
 * by formatting or reparsing without the time of day, so they land at midnight in the JVM default
 * zone. The two getCalendar methods use a fixed UTC+8 zone instead. Text parsing underlies most
 * other methods: null or empty text gives null, and unparseable text throws NumberFormatException.
 * No state is shared between calls, since formatters and calendars are created per call.
 */
package com.framework.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class CalendarUtil {

    /**
     * Returns the current instant in a fixed-offset zone instead of the default zone, so fields
     * read from it show wall-clock values eight hours ahead of UTC.
     */
    public static Calendar getCalendar() {
        // 28,800,000 ms is an eight-hour raw offset; getAvailableIDs lists zone IDs with that
        // offset, and the first one only names the SimpleTimeZone, which has no daylight-saving
        // rules.
        String[] ids = TimeZone.getAvailableIDs(28800000);
        SimpleTimeZone zone = new SimpleTimeZone(28800000, ids[0]);
        Calendar calendar = new GregorianCalendar(zone);
        calendar.setTime(new Date());
        return calendar;
    }

    public static Calendar getCalendar(int year,int month,int day,int hour,int minute,int second) {
        String[] ids = TimeZone.getAvailableIDs(28800000);
        SimpleTimeZone zone = new SimpleTimeZone(28800000, ids[0]);
        Calendar calendar = new GregorianCalendar(zone);
        // Month is 1-based here and shifted to Calendar's 0-based field, so passing 1 sets
        // January. set leaves MILLISECOND alone, so the result keeps the milliseconds of the
        // moment the calendar was created.
        calendar.set(year, month - 1, day ,hour ,minute ,second);
        return calendar;
    }

    /**
     * Copies only year, month and day into a new calendar at midnight. The fields are read in the
     * source calendar's own zone, so a calendar from getCalendar() keeps its UTC+8 day even when
     * the default zone is already on another day.
     */
    public static Calendar getShortCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // The new calendar starts at the current time in the default zone; the six-field set
        // overwrites date and time but not milliseconds.
        Calendar result = new GregorianCalendar();
        result.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Without this reset, the milliseconds of the creation moment would remain, and two
        // midnights of the same day would compare unequal.
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    public static Calendar getLongCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Goes through a default-zone calendar and then through getShortCalendar(Calendar), giving
     * midnight of the date's local day.
     */
    public static Calendar getShortCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar = getShortCalendar(calendar);
        return calendar;
    }

    /**
     * Unparseable text throws NumberFormatException from getLongDate rather than returning null.
     */
    public static Calendar getLongCalendar(String strCalendar) {
        if (strCalendar == null || strCalendar.length() == 0) {
            return null;
        }
        Date date = getLongDate(strCalendar);
        return getLongCalendar(date);
    }

    /**
     * getLongCalendar is enough here because getShortDate(String) already yields midnight.
     */
    public static Calendar getShortCalendar(String strCalendar) {
        if (strCalendar == null || strCalendar.length() == 0) {
            return null;
        }
        Date date = getShortDate(strCalendar);
        return getLongCalendar(date);
    }

    public static Date getDate() {
        return new Date();
    }

    /**
     * Parses text in the RFC 1123 form used by HTTP headers, with English day and month names and
     * GMT as the default zone. Parsing with a ParsePosition returns null instead of throwing when
     * the text does not match.
     */
    public static Date getDate(String gmt) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(gmt, pos);
    }

    /**
     * Formatting and reparsing the current time drops milliseconds, so the result is now truncated
     * to the whole second in the default zone.
     */
    public static Date getLongDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    /**
     * The same round trip with the date-only pattern gives today's midnight in the default zone.
     */
    public static Date getShortDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    /**
     * Truncates a date to midnight of its day in the default zone; the short offset and
     * isBetweenShort methods rely on this to compare whole calendar days.
     */
    public static Date getShortDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    public static Date getLongDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return calendar.getTime();
    }

    public static Date getShortDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Date date = calendar.getTime();
        date = getShortDate(date);
        return date;
    }

    public static Date getLongDate(String strDate) {
        if (strDate == null || strDate.length() == 0) {
            return null;
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        // The text may be a prefix of the full pattern. A 13-character input is read with
        // yyyy-MM-dd HH, and the missing minutes and seconds default to zero. Text longer than 19
        // characters uses the full pattern, and its extra characters are ignored because parsing
        // stops where the pattern ends.
        if (strDate.length() < 19) {
            format = format.substring(0, strDate.length());
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(strDate, pos);
        // A null result means nothing matched at the start of the text. It is reported as
        // NumberFormatException, which callers of the offset and isBetween methods receive
        // unchanged.
        if (date == null) {
            throw new NumberFormatException();
        }
        return date;
    }

    public static Date getShortDate(String strDate) {
        if (strDate == null || strDate.length() == 0) {
            return null;
        }
        String format = "yyyy-MM-dd";
        // Same prefix rule with a 10-character pattern. Longer text, such as a full yyyy-MM-dd
        // HH:mm:ss value, is read only up to the day, so its time part is dropped and the result
        // is midnight.
        if (strDate.length() < 10) {
            format = format.substring(0, strDate.length());
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(strDate, pos);
        if (date == null) {
            throw new NumberFormatException();
        }
        return date;
    }

    public static String getLongString() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static String getShortString() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Normalizes text to yyyy-MM-dd, so a full date-time string loses its time part. Null or empty
     * text gives an empty string, and unparseable text throws NumberFormatException.
     */
    public static String getShortString(String strDate) {
        Date date = getShortDate(strDate);
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Null maps to an empty string rather than null, as in the other String overloads.
     */
    public static String getLongString(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static String getShortString(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Formats calendar.getTime() in the default zone, not the calendar's own zone, so a calendar
     * from getCalendar() may print a different wall-clock time than its fields hold.
     */
    public static String getLongString(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        Date date = calendar.getTime();
        return getLongString(date);
    }

    public static String getShortString(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        Date date = calendar.getTime();
        return getShortString(date);
    }

    public static Date getDateFirstDayOfWeek() {
        return getDateFirstDayOfWeek(new Date());
    }

    /**
     * With the first day of the week forced to Monday, setting DAY_OF_WEEK to Monday moves to the
     * Monday of the same Monday-to-Sunday week, so a Sunday maps back six days rather than forward
     * one. A null date gives a null calendar here, and the next line then throws
     * NullPointerException.
     */
    public static Date getDateFirstDayOfWeek(Date date) {
        Calendar calendar = getShortCalendar(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    public static Date getDateLastDayOfWeek() {
        return getDateLastDayOfWeek(new Date());
    }

    /**
     * Starts from the same Monday and adds six days to reach Sunday at midnight; add carries over
     * month and year ends.
     */
    public static Date getDateLastDayOfWeek(Date date) {
        Calendar calendar = getShortCalendar(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek()); // Monday
        calendar.add(Calendar.DAY_OF_MONTH, 6); // Sunday
        return calendar.getTime();
    }

    public static Date getDateFirstDayOfMonth() {
        return getDateFirstDayOfMonth(new Date());
    }

    /**
     * Only the day changes, because getShortCalendar already zeroed the time.
     */
    public static Date getDateFirstDayOfMonth(Date date) {
        Calendar calendar = getShortCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getDateLastDayOfMonth() {
        return getDateLastDayOfMonth(new Date());
    }

    /**
     * The day is set to 1 before adding a month because add clamps a day that is out of range.
     * Take the 31st of a 31-day month followed by a 30-day month: adding first would land on the
     * 30th, and stepping back a day would give the 29th. From the 1st, the month step reaches the
     * next 1st, and one day back is always the last day, leap-year February included.
     */
    public static Date getDateLastDayOfMonth(Date date) {
        Calendar calendar = getShortCalendar(date);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar.getTime();
    }

    public static Date getDateFirstDayOfYear() {
        return getDateFirstDayOfYear(new Date());
    }

    /**
     * Setting the day to 1 and the month to 0 gives the 1st of January at midnight.
     */
    public static Date getDateFirstDayOfYear(Date date) {
        Calendar calendar = getShortCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, 0);
        return calendar.getTime();
    }

    public static Date getDateLastDayOfYear() {
        return getDateLastDayOfYear(new Date());
    }

    /**
     * Moves to the 1st of January of the next year and steps back one day, giving the last day of
     * December at midnight.
     */
    public static Date getDateLastDayOfYear(Date date) {
        Calendar calendar = getShortCalendar(date);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar.getTime();
    }

    public static int getDayOfWeek() {
        return getDayOfWeek(new Date());
    }

    /**
     * Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives 0 for Sunday up to 6
     * for Saturday.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = getShortCalendar(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    // The isBetween* checks accept the two bounds in either order.
    public static boolean isBetweenShort(String starttime, String endtime, String time) {
        // getOffsetShortOfDay(a, b) is a minus b in days. This branch runs when starttime is on or
        // after endtime and requires endtime <= time <= starttime; the else branch requires
        // starttime <= time <= endtime. Each value is cut to its day first, so the time of day
        // never matters.
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) >= 0 && getOffsetShortOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) >= 0 && getOffsetShortOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * getOffsetLongOfDay truncates the gap to whole 24-hour spans toward zero. A time less than 24
     * hours outside either bound therefore still counts as inside, and bounds under 24 hours apart
     * always take this first branch.
     */
    public static boolean isBetweenLong(String starttime, String endtime, String time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) >= 0 && getOffsetLongOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) >= 0 && getOffsetLongOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Date overload: each offset call truncates both dates to local midnight before comparing.
     */
    public static boolean isBetweenShort(Date starttime, Date endtime, Date time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) >= 0 && getOffsetShortOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) >= 0 && getOffsetShortOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenLong(Date starttime, Date endtime, Date time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) >= 0 && getOffsetLongOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) >= 0 && getOffsetLongOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * NoStart excludes whichever bound is earlier in time, not necessarily the starttime argument.
     * In this branch endtime is the earlier bound and is compared strictly; in the else branch
     * starttime is. The later bound stays inclusive, and bounds on the same day always give false.
     */
    public static boolean isBetweenShortNoStart(String starttime, String endtime, String time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) > 0 && getOffsetShortOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) > 0 && getOffsetShortOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Same rule on truncated 24-hour counts: time must be at least a full day past the earlier
     * bound.
     */
    public static boolean isBetweenLongNoStart(String starttime, String endtime, String time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) > 0 && getOffsetLongOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) > 0 && getOffsetLongOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenShortNoStart(Date starttime, Date endtime, Date time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) > 0 && getOffsetShortOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) > 0 && getOffsetShortOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenLongNoStart(Date starttime, Date endtime, Date time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) > 0 && getOffsetLongOfDay(starttime, time) >= 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) > 0 && getOffsetLongOfDay(endtime, time) >= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * NoEnd mirrors NoStart: the later bound, starttime here and endtime in the else branch, is
     * compared strictly, and the earlier bound stays inclusive. Bounds on the same day always give
     * false.
     */
    public static boolean isBetweenShortNoEnd(String starttime, String endtime, String time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) >= 0 && getOffsetShortOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) >= 0 && getOffsetShortOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenLongNoEnd(String starttime, String endtime, String time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) >= 0 && getOffsetLongOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) >= 0 && getOffsetLongOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenShortNoEnd(Date starttime, Date endtime, Date time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) >= 0 && getOffsetShortOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) >= 0 && getOffsetShortOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenLongNoEnd(Date starttime, Date endtime, Date time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) >= 0 && getOffsetLongOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) >= 0 && getOffsetLongOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Both comparisons are strict, so only days strictly between the bounds pass; bounds one day
     * apart leave no such day and always give false.
     */
    public static boolean isBetweenShortNoStartNoEnd(String starttime, String endtime, String time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) > 0 && getOffsetShortOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) > 0 && getOffsetShortOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Here strictness applies to truncated 24-hour counts: time must be at least a full day after
     * the earlier bound and at least a full day before the later one.
     */
    public static boolean isBetweenLongNoStartNoEnd(String starttime, String endtime, String time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) > 0 && getOffsetLongOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) > 0 && getOffsetLongOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenShortNoStartNoEnd(Date starttime, Date endtime, Date time) {
        if (getOffsetShortOfDay(starttime, endtime) >= 0) {
            if (getOffsetShortOfDay(time, endtime) > 0 && getOffsetShortOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetShortOfDay(time, starttime) > 0 && getOffsetShortOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBetweenLongNoStartNoEnd(Date starttime, Date endtime, Date time) {
        if (getOffsetLongOfDay(starttime, endtime) >= 0) {
            if (getOffsetLongOfDay(time, endtime) > 0 && getOffsetLongOfDay(starttime, time) > 0) {
                return true;
            }
            return false;
        } else {
            if (getOffsetLongOfDay(time, starttime) > 0 && getOffsetLongOfDay(endtime, time) > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The millisecond gap date1 minus date2 is divided by 1000, which truncates toward zero.
     * getLongDate reads no milliseconds, so the division loses nothing.
     */
    public static int getOffsetLongOfSeconds(String strDate1, String strDate2) {
        Date date1 = getLongDate(strDate1);
        Date date2 = getLongDate(strDate2);
        return (int) ((date1.getTime() - date2.getTime())
                / 1000);
    }

    /**
     * Integer division by 3,600,000 truncates toward zero before Math.round runs, so 90 minutes
     * gives 1 and minus 90 minutes gives -1. Math.round only turns the long quotient into an int
     * through float.
     */
    public static int getOffsetLongOfHour(String strDate1, String strDate2) {
        Date date1 = getLongDate(strDate1);
        Date date2 = getLongDate(strDate2);
        return Math.round((date1.getTime() - date2.getTime())
                / (3600 * 1000));
    }

    public static int getOffsetLongOfHour(Date date1, Date date2) {
        return Math.round((date1.getTime() - date2.getTime())
                / (3600 * 1000));
    }

    /**
     * Same truncation with a divisor of 86,400,000 ms: date-times 23 hours apart give 0, and 25
     * hours apart give 1. The isBetweenLong methods take both the sign and this truncation from
     * here.
     */
    public static int getOffsetLongOfDay(String strDate1, String strDate2) {
        Date date1 = getLongDate(strDate1);
        Date date2 = getLongDate(strDate2);
        return Math.round((date1.getTime() - date2.getTime())
                / (3600 * 24 * 1000));
    }

    public static int getOffsetLongOfDay(Date date1, Date date2) {
        return Math.round((date1.getTime() - date2.getTime())
                / (3600 * 24 * 1000));
    }

    /**
     * Both texts are read only up to the day, so any time part is ignored and the result is
     * date1's day minus date2's day. Across a 23-hour day the quotient is about 0.96, which rounds
     * to 1.
     */
    public static int getOffsetShortOfDay(String strDate1, String strDate2) {
        Date date1 = getShortDate(strDate1);
        Date date2 = getShortDate(strDate2);
        // rounded, since a day that changes the clock for daylight saving is not 24 hours long
        return (int) Math.round((date1.getTime() - date2.getTime())
                / (3600 * 24 * 1000.0));
    }

    /**
     * Each date is cut to local midnight first. Dividing by a double keeps the fraction that
     * Math.round needs.
     */
    public static int getOffsetShortOfDay(Date date1, Date date2) {
        date1 = getShortDate(date1);
        date2 = getShortDate(date2);
        return (int) Math.round((date1.getTime() - date2.getTime())
                / (3600 * 24 * 1000.0));
    }

    /**
     * Both strings are read as dates only, and unparseable text throws NumberFormatException.
     */
    public static int getOffsetShortOfMonthNoDay(String strDate1, String strDate2) {
        Calendar calendar1 = getShortCalendar(strDate1);
        Calendar calendar2 = getShortCalendar(strDate2);
        return getOffsetShortOfMonthNoDay(calendar1, calendar2);
    }

    public static int getOffsetShortOfMonthNoDay(Date date1, Date date2) {
        Calendar calendar1 = getShortCalendar(date1);
        Calendar calendar2 = getShortCalendar(date2);
        return getOffsetShortOfMonthNoDay(calendar1, calendar2);
    }

    /**
     * Counts month boundaries crossed and ignores the day of month, as (year1 - year2) * 12 +
     * (month1 - month2). The last day of one month against the first of the next gives 1. Both
     * branches give this same signed value, since the second negates the reversed subtraction. For
     * example, a March date against a November date of the year before gives 12 + (2 - 10) = 4.
     */
    private static int getOffsetShortOfMonthNoDay(Calendar calendar1, Calendar calendar2) {
        int offsetYear = 0;
        int offsetMonth = 0;
        if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
            offsetYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
            offsetMonth = calendar1.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH);
            return offsetYear * 12 + offsetMonth;
        } else {
            offsetYear = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
            offsetMonth = calendar2.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH);
            return -(offsetYear * 12 + offsetMonth);
        }
    }

    public static int getOffsetShortOfMonthDay(String strDate1, String strDate2) {
        Calendar calendar1 = getShortCalendar(strDate1);
        Calendar calendar2 = getShortCalendar(strDate2);
        return getOffsetShortOfMonthDay(calendar1, calendar2);
    }

    public static int getOffsetShortOfMonthDay(Date date1, Date date2) {
        Calendar calendar1 = getShortCalendar(date1);
        Calendar calendar2 = getShortCalendar(date2);
        return getOffsetShortOfMonthDay(calendar1, calendar2);
    }

    /**
     * Counts whole months between the dates, signed as date1 minus date2, and returns 0 whenever
     * both fall in the same month of the same year.
     */
    private static int getOffsetShortOfMonthDay(Calendar calendar1, Calendar calendar2) {
        int offsetYear = 0;
        int offsetMonth = 0;
        int offsetDay = 0;
        offsetYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        offsetMonth = calendar1.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH);
        if (offsetYear * 12 + offsetMonth == 0) {
            return 0;
        }
        // When date1 is later, the last month counts only if date1's day of month has reached
        // date2's. From the 10th to the 15th two months on gives 2 - 1 = 1; from the 15th to the
        // 15th gives 2.
        if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
            offsetYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
            offsetMonth = calendar1.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH);
            offsetDay = calendar1.get(Calendar.DAY_OF_MONTH) - calendar2.get(Calendar.DAY_OF_MONTH);
            return offsetYear * 12 + offsetMonth + (offsetDay >= 0 ? 0 : -1);
        } else {
            // When date1 is earlier, the count is negated and a partial month adds 1: the 15th
            // against the 10th two months later gives -2 + 1 = -1. Equal instants reach this
            // branch only after the same-month check has already returned 0.
            offsetYear = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
            offsetMonth = calendar2.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH);
            offsetDay = calendar2.get(Calendar.DAY_OF_MONTH) - calendar1.get(Calendar.DAY_OF_MONTH);
            return -(offsetYear * 12 + offsetMonth) + (offsetDay >= 0 ? 0 : 1);
        }
    }


}
