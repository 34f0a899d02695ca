/*
 * Turns a station id in the range 1 to 6, the same ids whatIsShorter returns, into a label read
 * from the string resources of the Context passed to the constructor.
 */
package com.ua.syrovio.metrotimednepr.model;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ua.syrovio.metrotimednepr.R;

public class NameStation extends AppCompatActivity {

    Context context;

    /**
     * The stored context must be non-null, because every lookup calls getString on it.
     */
    public NameStation(Context context){
        this.context = context;
    }
    /**
     * An id outside 1 to 6, such as 0, 7 or a negative number, falls through to default and gets
     * the same label as id 1, so every int maps to some label.
     */
    public String nameStationIntToString(int i){
        String outSt;
        switch (i) {
            case 1:
                outSt = context.getString(R.string.label_vokzal);
                break;
            case 2:
                outSt = context.getString(R.string.label_metrostroy);
                break;
            case 3:
                outSt = context.getString(R.string.label_metallurg);
                break;
            case 4:
                outSt = context.getString(R.string.label_zavod);
                break;
            case 5:
                outSt = context.getString(R.string.label_pSvoboda);
                break;
            case 6:
                outSt = context.getString(R.string.label_kommunar);
                break;
            default:
                outSt = context.getString(R.string.label_vokzal);
        }
        return outSt;
    }
}
