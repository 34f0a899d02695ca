/*
 * Holds a station's names and its weekday and day-off timetables as string arrays, plus hour and
 * minute lists that parseTime fills from those timetable strings.
 */
package com.ua.syrovio.metrotimednepr.model;

import com.ua.syrovio.metrotimednepr.TimeSysMetro;

import java.util.ArrayList;

public class StationMetro {
    private String[] nameStation;
    private String[] timetableStationWork;
    private String[] timetableStationDayOff;
    /**
     * masHour and masMinute are parallel: index i of both lists together forms one departure time.
     */
    private ArrayList<Integer> masHour = new ArrayList<>();
    private ArrayList<Integer> masMinute = new ArrayList<>();

    public String[] getNameStation() {
        return nameStation;
    }

    public void setNameStation(String[] nameStation) {
        this.nameStation = nameStation;
    }

    public String[] getTimetableStationWork() {
        return timetableStationWork;
    }

    public void setTimetableStationWork(String[] timetableStationWork) {
        this.timetableStationWork = timetableStationWork;
    }

    public String[] getTimetableStationDayOff() {
        return timetableStationDayOff;
    }

    public void setTimetableStationDayOff(String[] timetableStationDayOff) {
        this.timetableStationDayOff = timetableStationDayOff;
    }

    /**
     * Each call clears both lists and then refills them, so only the last array parsed is kept.
     * For example, "05:40" adds 5 and 40. Integer.decode reads a leading 0 as octal, so "07" gives
     * 7 but "08" or "09" throw NumberFormatException. An entry without ':' throws
     * ArrayIndexOutOfBoundsException.
     */
    private void parseTime(String[] intervalArray) {
        masHour.clear();
        masMinute.clear();
        TimeSysMetro.outputWorkingDays(0);
        for (String interval : intervalArray) {
            String[] result = interval.split(":");
            masHour.add(Integer.decode(result[0]));
            masMinute.add(Integer.decode(result[1]));
        }
    }
}
