/*
 * Checks TimeMetroActivity against the bundled timetables at fixed clock times set with
 * MainActivityTest.setClock, restoring the default zone after each test. Expected waits are
 * written as the train's second of the day minus getSysTrainHMs, so the checks hold whatever
 * second the real clock adds.
 */
package com.ua.syrovio.metrotimednepr;

import static com.ua.syrovio.metrotimednepr.MainActivityTest.setClock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeMetroActivityTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    private static int seconds(int hour, int minute) {
        // Seconds since midnight; 8:15 gives 29700.
        return (hour * 60 + minute) * 60;
    }

    @Test
    public void minutesWithALeadingZeroParse() {
        // Pokrovska to Vokzalna on workdays: 8:01, 8:08, 8:15.
        setClock(Calendar.WEDNESDAY, 8, 9, 30);
        // At 8:09:30 the next train is 8:15, after the 8:08 train, whose minutes "08" must read as
        // eight.
        TimeMetroActivity metro = new TimeMetroActivity(context, 6, true);
        assertEquals(seconds(8, 15) - metro.getSysTrainHMs(), metro.getCompareTrainHMs());
    }

    @Test
    public void nextTrainIsTheFirstStrictlyLaterThanNow() {
        // Metalurhiv to Pokrovska on workdays: 12:08, 12:18, 12:28.
        setClock(Calendar.WEDNESDAY, 12, 8, 0);
        // At exactly 12:08:00, the 12:08 train counts as gone, so the wait runs to 12:18.
        TimeMetroActivity atTrain = new TimeMetroActivity(context, 3, false);
        assertEquals(seconds(12, 18) - atTrain.getSysTrainHMs(), atTrain.getCompareTrainHMs());

        // Before the first train (5:35, 5:45, 5:55) the following trains start at the second one.
        setClock(Calendar.WEDNESDAY, 2, 59, 30);
        TimeMetroActivity beforeFirst = new TimeMetroActivity(context, 6, true);
        assertEquals(seconds(5, 35) - beforeFirst.getSysTrainHMs(), beforeFirst.getCompareTrainHMs());
        // This slot holds the wait to the 5:45 train: 5:45:00 - 2:59:30 is 2 h 45 min 30 s, shown
        // as "2:45".
        assertEquals("2:45", beforeFirst.firstTrainHMsMas[0]);
    }

    @Test
    public void directionAndDayTypePickTheirList() {
        TimeMetroActivity metro = new TimeMetroActivity(context);
        // workDay 1 selects the workday lists and 2 the weekend lists; direction false at station
        // 6 gives arrivals at Pokrovska.
        assertArrayEquals(new String[]{"5:35", "5:45"}, Arrays.copyOf(metro.getBaseTimeArray(6, true, 1), 2));
        assertArrayEquals(new String[]{"5:51", "6:01"}, Arrays.copyOf(metro.getBaseTimeArray(6, false, 1), 2));
        assertArrayEquals(new String[]{"5:35", "5:47"}, Arrays.copyOf(metro.getBaseTimeArray(6, true, 2), 2));
        assertArrayEquals(new String[]{"5:51", "6:03"}, Arrays.copyOf(metro.getBaseTimeArray(6, false, 2), 2));
        // A station outside 1..6 falls back to the first workday list, with a message.
        assertArrayEquals(metro.getBaseTimeArray(1, true, 1), metro.getBaseTimeArray(7, true, 1));
        // The toast carries the message of the index error raised by index 6 in a six-entry list.
        assertEquals("Exception - Index 6 out of bounds for length 6", ShadowToast.getTextOfLatestToast());

        setClock(Calendar.SATURDAY, 12, 0, 0);
        // Saturday counts as a weekend, and building an instance publishes that day's list for its
        // station and direction in baseStation.
        TimeMetroActivity saturday = new TimeMetroActivity(context, 2, true);
        assertEquals("false", saturday.isDayString());
        assertArrayEquals(metro.getBaseTimeArray(2, true, 2), MainActivity.baseStation);
    }
}
