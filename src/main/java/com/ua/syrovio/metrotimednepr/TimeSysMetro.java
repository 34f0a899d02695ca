/*
 * Holds clock time in static fields shared by all instances. The constructor creates a Calendar
 * and zeroes the fields. getCurrentTime copies that Calendar's hour, minute and second into the
 * fields and derives seconds since midnight, and the getters read them back.
 */
package com.ua.syrovio.metrotimednepr;

import java.util.Calendar;

// Системное время для расчёта поездов
public class TimeSysMetro {
    private static int hourSys;
    private static int minuteSys;
    private static int secondSys;
    private static int sysTrainHMs;
    private static Calendar calendar;

    public TimeSysMetro() {
        calendar = Calendar.getInstance();

        hourSys = 0;
        minuteSys = 0;
        secondSys = 0;
        sysTrainHMs = 0;
    }

    /**
     * Reads the Calendar made by the constructor, so an instance must exist first, and the values
     * describe the moment that Calendar was created.
     */
    protected static String getCurrentTime() {
        hourSys = calendar.get(Calendar.HOUR_OF_DAY);
        minuteSys = calendar.get(Calendar.MINUTE);
        secondSys = calendar.get(Calendar.SECOND);

        sysTrainHMs = ( ((hourSys * 60 + minuteSys) * 60) + secondSys);  // hours * 60 + min ->> min * 60 + sec ->> sec

        return String.format("%02d:%02d:%02d", hourSys, minuteSys, secondSys);
    }

    // Вывод рабочих дней
    public static boolean outputWorkingDays(int days) {
        // Returns true unless today, shifted by days with one wrap past 7, is Saturday or Sunday.
        Calendar calendar = Calendar.getInstance();
        int numberDay = calendar.get(Calendar.DAY_OF_WEEK) + days;
        if (numberDay > 7) {
            numberDay -= 7;
        }
        if ((numberDay != Calendar.SATURDAY) && (numberDay != Calendar.SUNDAY)) {
            return true;
        } else return false;
    }

    public static int getHourSys() {
        return hourSys;
    }

    public static int getMinuteSys() {
        return minuteSys;
    }

    public static int getSecondSys() {
        return secondSys;
    }

    public static int getSysTrainHMs() {
        return sysTrainHMs;
    }
}
