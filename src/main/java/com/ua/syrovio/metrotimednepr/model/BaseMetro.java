/*
 * Builds the line's four timetables (two directions, each for workdays and weekends) once from
 * resources. Each direction's departures, a comma-separated string of "H:MM" entries, are shifted
 * by every station's running time from minutes_from_pokrovska. This gives one arrival list per
 * station, and the getters hand out these same shared lists. A malformed entry makes
 * Integer.parseInt throw from the constructor.
 */
package com.ua.syrovio.metrotimednepr.model;

import android.content.Context;
import android.content.res.Resources;

import com.ua.syrovio.metrotimednepr.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The timetable of the line, made from res/values/timetable.xml. Each list holds one String[] a
 * station, index = station id - 1, of "H:MM" entries in the order of the day.
 */
public class BaseMetro {
    /**
     * Running minutes from Pokrovska, indexed by station id - 1; its length sets the number of
     * stations, and entry 0 being the largest keeps the reverse run from going negative.
     */
    private final int[] minutesFromPokrovska;
    private final ArrayList<String[]> timeList_toVokzal_Work;
    private final ArrayList<String[]> timeList_toKomunar_Work;
    private final ArrayList<String[]> timeList_toVokzal_Weekend;
    private final ArrayList<String[]> timeList_toKomunar_Weekend;

    public BaseMetro(Context context) {
        Resources resources = context.getResources();
        minutesFromPokrovska = resources.getIntArray(R.array.minutes_from_pokrovska);
        timeList_toVokzal_Work = stationTimes(resources.getString(R.string.departures_toVokzal_work), true);
        timeList_toKomunar_Work = stationTimes(resources.getString(R.string.departures_toKomunar_work), false);
        timeList_toVokzal_Weekend = stationTimes(resources.getString(R.string.departures_toVokzal_weekend), true);
        timeList_toKomunar_Weekend = stationTimes(resources.getString(R.string.departures_toKomunar_weekend), false);
    }

    /**
     * Trains to Vokzalna leave Pokrovska and reach a station after its minutes from Pokrovska;
     * trains to Pokrovska leave Vokzalna and reach it after Vokzalna's minutes less its own.
     */
    private ArrayList<String[]> stationTimes(String departures, boolean toVokzal) {
        String[] times = departures.split(",");
        ArrayList<String[]> stations = new ArrayList<>();
        for (int id = 1; id <= minutesFromPokrovska.length; id++) {
            // In the reverse direction, index 0 gets a run of 0, so its list equals the departures
            // themselves.
            int run = toVokzal ? minutesFromPokrovska[id - 1] : minutesFromPokrovska[0] - minutesFromPokrovska[id - 1];
            String[] station = new String[times.length];
            for (int i = 0; i < times.length; i++) {
                String[] hm = times[i].split(":");
                // For example, a departure of "5:40" with a run of 7 becomes 340 + 7 = 347
                // minutes, which is written as "5:47".
                int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + run;
                // Locale.US keeps the digits ASCII whatever the device locale; minutes are
                // zero-padded to two places, but hours are not padded.
                station[i] = String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
            }
            stations.add(station);
        }
        return stations;
    }

    public ArrayList<String[]> getTimeList_toVokzal_Work() {
        return timeList_toVokzal_Work;
    }

    public ArrayList<String[]> getTimeList_toKomunar_Work() {
        return timeList_toKomunar_Work;
    }

    public ArrayList<String[]> getTimeList_toVokzal_Weekend() {
        return timeList_toVokzal_Weekend;
    }

    public ArrayList<String[]> getTimeList_toKomunar_Weekend() {
        return timeList_toKomunar_Weekend;
    }
}
