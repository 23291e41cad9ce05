/*
 * One serializable payment option: a type key, a display name and a drawable icon, with the icon
 * left at 0 by the constructor.
 */
package com.seldatra.android.pay;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import java.io.Serializable;

public class PayMethod implements Serializable {

    @Keep
    public String type;
    @Keep
    public String name;

    @DrawableRes
    @Keep
    public int iconResId;

    public PayMethod(String payType, String payName) {
        this.type = payType;
        this.name = payName;
    }

}
