/*
 * Declares an activity that adds nothing to the base Android Activity.
 */
package com.norlaza.itp.activity;

import android.app.Activity;

public class TypeScreenActivity extends Activity {

}
