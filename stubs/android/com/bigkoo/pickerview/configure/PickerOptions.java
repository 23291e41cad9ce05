// Stand-in for Android-PickerView (not served): only the members the app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/** The picker's settings, set field by field as the library's own options are. */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    /** year, month, day, hours, minutes, seconds: which columns show (the stand-in shows a date) */
    public boolean[] type = {true, true, true, false, false, false};
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int dividerColor;
    public int textColorCenter;
    public int textColorOut;
    public int textSizeContent;
    public WheelView.DividerType dividerType;
    /** the date shown first, and the range that can be picked */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    /**
     * The stub ignores buildType and leaves layoutRes at zero, while the library picks a default
     * layout from it.
     */
    public PickerOptions(int buildType) {
    }
}
