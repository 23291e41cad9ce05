// Stand-in for Android-PickerView (not served): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A date picker in a dialog: the options' layout (layoutRes) with the platform DatePicker put into
 * its view of id "timepicker", bound by the options' customListener. returnData() hands the picked
 * date to the timeSelectListener.
 */
public class TimePickerView {
    private final PickerOptions options;
    private Dialog dialog;
    private DatePicker picker;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        if (dialog == null) {
            View root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
            int id = options.context.getResources().getIdentifier("timepicker", "id", options.context.getPackageName());
            ViewGroup holder = id == 0 ? null : root.findViewById(id);
            picker = new DatePicker(options.context);
            if (options.startDate != null) picker.setMinDate(options.startDate.getTimeInMillis());
            if (options.endDate != null) picker.setMaxDate(options.endDate.getTimeInMillis());
            Calendar c = options.date != null ? options.date : Calendar.getInstance();
            // Only the date is set; type, labels, colours and divider go unused, unlike in the
            // library's wheels.
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            (holder != null ? holder : (ViewGroup) root).addView(picker);
            if (options.customListener != null) options.customListener.customLayout(root);
            dialog = new Dialog(options.context);
            dialog.setContentView(root);
        }
        dialog.show();
    }

    public void returnData() {
        if (picker == null || options.timeSelectListener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        // The view is always null here; the library passes the clicked view.
        options.timeSelectListener.onTimeSelect(c.getTime(), null);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
