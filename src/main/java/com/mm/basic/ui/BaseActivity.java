/*
 * Lets activities set the status bar colour from a string that Color.parseColor accepts, such as
 * "#FF0000".
 */
package com.mm.basic.ui;

import android.graphics.Color;

import androidx.activity.ComponentActivity;

public class BaseActivity extends ComponentActivity {

    public void setStatusBarColor(String color) {
        getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
