/*
 * Declares an empty Activity with no behaviour of its own.
 */
package com.ua.syrovio.metrotimednepr.controller;

import android.app.Activity;

public class Firebase extends Activity {
}
