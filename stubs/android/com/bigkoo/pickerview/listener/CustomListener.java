// Stand-in for Android-PickerView (not served): only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Binds the picker's own layout (its confirm and cancel buttons) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
