// Stand-in for Android-PickerView (not served): only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the picked date when the picker hands its value back. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
