/*
 * Computes countdowns to metro trains for one station and direction from timetable strings such as
 * "5:07" that BaseMetro supplies. The constructor that takes a schedule does four things: it picks
 * the list by day type, parses it into parallel hour and minute lists, reads the clock as seconds
 * since midnight and searches for the next train. compareTime keeps that train in firstTrainHMs
 * and searches again only once the clock reaches it. It fills the countdown text, the progress
 * values and up to five later countdowns. Every stored time is in seconds since midnight.
 */
package com.ua.syrovio.metrotimednepr;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ua.syrovio.metrotimednepr.model.BaseMetro;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeMetroActivity extends AppCompatActivity {
    private int hourSys;
    private int minuteSys;
    private int secondSys;
    /**
     * Current clock time in seconds since midnight, set by getCurrentTime and compared against
     * every train time.
     */
    private int sysTrainHMs;

    public int getpFinishHMs() {
        return pFinishHMs;
    }

    public void setpFinishHMs(int pFinishHMs) {
        this.pFinishHMs = pFinishHMs;
    }

    /**
     * Gap in seconds between the train before the next one and the next one; it is 0 when the next
     * train is the first in the list.
     */
    private int pFinishHMs;
    /**
     * Seconds elapsed since the previous train, set by circleProgress and measured against
     * pFinishHMs.
     */
    private int positionCircle = 0;

    public int getCompareTrainHMs() {
        return compareTrainHMs;
    }

    public void setPositionCircle(int positionCircle) {
        this.positionCircle = positionCircle;
    }

    /**
     * Seconds from now to the train last formatted by getCompareToString.
     */
    private int compareTrainHMs;
    private int hourTrain;
    private int minuteTrain;
    private int secondTrain;

    private BaseMetro baseMetro;
    private Context context;
    private boolean day = true;

    public String tempFirstTrainHMsString = "";
    private ArrayList<Integer> masHour = new ArrayList<>();
    private ArrayList<Integer> masMinute = new ArrayList<>();
    /**
     * Hours-and-minutes countdowns for up to five trains after the next one, filled by
     * compareTimeMas.
     */
    public String[] firstTrainHMsMas = new String[5];
    public int[] firstTrainHMsMas_temp = new int[5];
    private int firstTrainHMs;
    /**
     * Index of the train before the next one; it is -1 when the next train is the first in the
     * list.
     */
    private int tempKeyMasHM;
    private int pStartHMs;

    public String isDayString() {
        return String.valueOf(day);
    }

    /**
     * The parsed lists stay empty with this constructor, so an instance made this way serves
     * getBaseTimeArray; compareTime would find no trains.
     */
    public TimeMetroActivity(Context context) {
        this.context = context;
        baseMetro = new BaseMetro(context);
    }

    public int getSysTrainHMs() {
        return sysTrainHMs;
    }

    public TimeMetroActivity(Context context, int toVokzal, boolean direction) {
        this.context = context;
        baseMetro = new BaseMetro(context);
        // The order matters: the schedule is parsed before compareTime, and getCurrentTime must
        // set sysTrainHMs first, otherwise the search would run against time 0. The chosen list is
        // also stored in the static MainActivity.baseStation.
        MainActivity.baseStation = switchBaseTime(toVokzal, direction, 0);
        parseTime(MainActivity.baseStation);
        getCurrentTime(); // To get sysTrainHMs
        compareTime();
    }

    public String[] getBaseTimeArray(int toVokzal, boolean direction, int workDay) {
        return switchBaseTime(toVokzal, direction, workDay);
    }

    protected void updateFirstTrainHMs() {
        // Called on each refresh; compareTime searches again only when the clock has reached the
        // stored next train.
        getCurrentTime();
        compareTime();
    }

    /**
     * workDay 0 decides from today's weekday, 1 forces the working-day timetable, and any other
     * value gives the weekend one. direction true selects the lists towards Vokzal. number is
     * 1-based, so station 1 reads index 0. As a side effect this sets day, which isDayString
     * reports.
     */
    private String[] switchBaseTime(int number, boolean direction, int workDay) {
        if(workDay == 0) {
            day = outputWorkingDays(0);
        } else if(workDay == 1) {
            day = true;  // workday
        } else {
            day = false;  // weekend
        }

        try {
            if(day) {  // workday
                if (direction) {
                    return baseMetro.getTimeList_toVokzal_Work().get(number-1);
                } else {
                    return baseMetro.getTimeList_toKomunar_Work().get(number-1);
                }
            } else {
                if (direction) {
                    return baseMetro.getTimeList_toVokzal_Weekend().get(number-1);
                } else {
                    return baseMetro.getTimeList_toKomunar_Weekend().get(number-1);
                }
            }

        } catch (Exception e) {
            // On any failure, such as a number outside the list, a toast shows the message and the
            // first working-day list towards Vokzal is returned, so the caller still gets an
            // array.
            e.printStackTrace();
            Toast.makeText(context, "Exception - " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return baseMetro.getTimeList_toVokzal_Work().get(0); // TODO: сделать безопасную обработку
        }
    }

    /**
     * Clears the parsed lists and computed times; with firstTrainHMs at 0, the next compareTime
     * searches from the start of the list.
     */
    private void cleanTempData() {
        masHour.clear();
        masMinute.clear();
        firstTrainHMs = 0;
        pFinishHMs = 0;
        positionCircle = 0;
        hourSys = 0;
        minuteSys = 0;
        secondSys = 0;
        hourTrain = 0;
        minuteTrain = 0;
        secondTrain = 0;
    }

    /**
     * Splits each entry at ':' into hour and minute, e.g. " 5:07 " gives 5 and 7. A malformed
     * entry ends the loop silently and keeps what was added before it.
     */
    private void parseTime(String[] tempTimeMas) {
        masHour.clear();
        masMinute.clear();
        try {
            for (String tempMas : tempTimeMas) {
                String[] str = tempMas.trim().split(":");
                masHour.add(Integer.decode(str[0])); // decode - because string to int
                // Integer.decode reads a leading 0 as octal, so "08" and "09" would throw;
                // dropping the 0 keeps the value decimal.
                if ((str[1].length() == 2) && (str[1].charAt(0) == '0')) {
                    masMinute.add(Integer.decode(str[1].substring(1))); // substring - because for use the Integer.decode()
                } else {
                    masMinute.add(Integer.decode(str[1]));
                }
            }
        } catch (Exception ignored){}
    }

    /**
     * Starts two entries after comparePos, which is the train after the next one; with comparePos
     * -1 that is index 1. It stops after five strings or at the end of the list.
     */
    private void compareTimeMas(int comparePos) {
        int i = 0;
        for (int p = comparePos + 2; (i < firstTrainHMsMas.length) && (p < masHour.size()); p++, i++) {
            try {
                int HMsTrain = ( ((masHour.get(p) * 60 + masMinute.get(p)) * 60) );  // hours * 60 + min ->> min * 60 ->> sec
                firstTrainHMsMas[i] = getCompareToString(HMsTrain, true, false);
            } catch (Exception e) {
                Log.d("TimeMetroActivity", "compareTimeMas() - " + e.getMessage());
            }
        }
    }

    /**
     * Updates positionCircle only when the next train lies after the previous one. Example:
     * previous 5:35 (20100 s), now 5:40:00 (20400 s), next 5:42 (20520 s) gives 300 s of a 420 s
     * gap.
     */
    private void circleProgress(int firstTrainHMs) {
        // Позиция прогресса отсчитывается от предыдущего поезда
        int trainHMs = firstTrainHMs - pStartHMs;
        if (trainHMs > 0) {
            positionCircle = sysTrainHMs - pStartHMs;
        }
    }

    private int compareTime() {
        // The search runs only when no train is stored yet (0) or the stored one has been reached.
        // If no train lies after now, firstTrainHMs ends at the last train in the list.
        if (sysTrainHMs >= firstTrainHMs) {
            try {
                // цикл по массиву, с полученными часами и минутами из общей метробазы
                for (int i = 0; i < masHour.size(); i++) {
                    firstTrainHMs = ( ((masHour.get(i) * 60 + masMinute.get(i)) * 60) );  // hours * 60 + min ->> min * 60 ->> sec

                    // For the first train of the day the "previous" train is itself, so pFinishHMs
                    // becomes 0; tempKeyMasHM is then -1, so the following trains start at index 1.
                    tempKeyMasHM = i - 1;
                    int previous = Math.max(tempKeyMasHM, 0);
                    pStartHMs = ( ((masHour.get(previous) * 60 + masMinute.get(previous)) * 60) );
                    pFinishHMs = firstTrainHMs - pStartHMs;

                    // The first train later than now is the next one; breaking here leaves
                    // firstTrainHMs, pStartHMs and pFinishHMs describing it.
                    if (firstTrainHMs > sysTrainHMs) {
                        circleProgress(firstTrainHMs);
                        compareTimeMas(tempKeyMasHM);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.d("TimeMetroActivity", "compareTime() - " + e.getMessage());
            }
        }
        // When a refresh lands on second 1 of a minute, the later-train countdowns are rebuilt
        // even though no new search ran.
        if (secondSys == 1) {
            compareTimeMas(tempKeyMasHM);
        }

        // A train more than 3600 s away shows hours and minutes with a separator that blinks on
        // odd seconds; a nearer one shows minutes and seconds. Because the next train is formatted
        // last, compareTrainHMs describes it. Example: 3725 s away on an odd second gives "1 02".
        if (sysTrainHMs < firstTrainHMs-3600) {
            // время отображения больше чем 60 минут
            tempFirstTrainHMsString = (getCompareToString(firstTrainHMs, true, true));
        } else {
            // время отображения меньше чем 60 минут
            tempFirstTrainHMsString = (getCompareToString(firstTrainHMs, false, false));
        }

        return firstTrainHMs;
    }

    /**
     * Splits the seconds until trainHMs into parts, e.g. 3725 gives 1 h, 2 min, 5 s. If trainHMs
     * is not after now, the parts from the previous call are reused. hour false gives "2:05"-style
     * output with unpadded minutes; hour true gives "1:02"-style output.
     */
    private String getCompareToString(int trainHMs, boolean hour, boolean modSec) {
        if (trainHMs > sysTrainHMs) {
            compareTrainHMs = trainHMs - sysTrainHMs;
            hourTrain = (compareTrainHMs) / 3600;
            minuteTrain = (compareTrainHMs % 3600) / 60;
            secondTrain = compareTrainHMs % 60;
        }
        String varSecond = (secondTrain != 0) ? String.valueOf(secondTrain) : "00";
        // Seconds under 10 get a leading zero, so 0 becomes "00" and 5 becomes "05".
        if (secondTrain < 10) { varSecond = "0" + secondTrain; }
        String s = ":";
        if (modSec) {
            if( secondTrain % 2 != 0) {
                s = " ";
            }
        }
        if (!hour) {
            return String.valueOf(minuteTrain) + s + varSecond;
        }

        String varMinute = String.valueOf(minuteTrain);
        if (minuteTrain <= 9) { varMinute = "0" + minuteTrain; }
        return String.valueOf(hourTrain) + s + varMinute;
    }

    /**
     * Returns zero-padded time, e.g. 9:05:03 gives "09:05:03" and sets sysTrainHMs to 32703.
     */
    protected String getCurrentTime() {
        final Calendar currentTrainTime = Calendar.getInstance();
        hourSys = currentTrainTime.get(Calendar.HOUR_OF_DAY);
        minuteSys = currentTrainTime.get(Calendar.MINUTE);
        secondSys = currentTrainTime.get(Calendar.SECOND);

        sysTrainHMs = ( ((hourSys * 60 + minuteSys) * 60) + secondSys);  // hours * 60 + min ->> min * 60 + sec ->> sec

        return String.format("%02d:%02d:%02d", hourSys, minuteSys, secondSys);
    }

    // Вывод рабочих дней
    private boolean outputWorkingDays(int days) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and days shifts it with one wrap.
        // Example: Friday 6 + 1 = 7 is Saturday, giving false; Saturday 7 + 2 = 9 wraps to 2,
        // Monday, giving true.
        Calendar calendar = Calendar.getInstance();
        int numberDay = calendar.get(Calendar.DAY_OF_WEEK) + days;
        if (numberDay > 7) {
            numberDay -= 7;
        }
        if ((numberDay != Calendar.SATURDAY) && (numberDay != Calendar.SUNDAY)) {
            return true;
        } else return false;
    }
}
