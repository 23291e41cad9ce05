// Stand-in for Android-PickerView's WheelView (not served): only the members the app calls.
package com.contrarywind.view;

/** The wheel itself is not drawn by the stand-in (TimePickerView uses the platform DatePicker). */
public final class WheelView {
    private WheelView() {}

    public enum DividerType { FILL, WRAP, CIRCLE }
}
