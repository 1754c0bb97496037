/*
 * Checks AppConstants.DateConversion.getDate against fixed moments built in the default time zone.
 * The cases cover zero-padded days and minutes and the 12-hour clock with its AM/PM mark.
 */
package design.template.cmb;

import org.junit.Test;

import java.util.Calendar;

import design.template.cmb.util.AppConstants;

import static org.junit.Assert.assertEquals;

/**
 * The date text every list and the message detail show.
 */
public class DateConversionTest {

    /**
     * month takes Calendar's zero-based constants, and the moment is built in the JVM's default
     * zone, so getDate must format in that same zone.
     */
    private static String at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so only the fields set on the next line count.
        calendar.clear();
        calendar.set(2026, month, day, hour, minute);
        return AppConstants.DateConversion.getDate(calendar.getTimeInMillis());
    }

    @Test
    public void monthDayAndTwelveHourClockArePaddedAndMarked() {
        assertEquals("Jan 07, 2026 at 02:05 PM", at(Calendar.JANUARY, 7, 14, 5));
        // Midnight must read 12 AM and, on the next line, noon must read 12 PM, not 00.
        assertEquals("Dec 31, 2026 at 12:00 AM", at(Calendar.DECEMBER, 31, 0, 0));
        assertEquals("Aug 15, 2026 at 12:30 PM", at(Calendar.AUGUST, 15, 12, 30));
        assertEquals("March 10, 2026 at 11:59 AM", at(Calendar.MARCH, 10, 11, 59));
    }
}
