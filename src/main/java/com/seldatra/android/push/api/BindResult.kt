/*
 * Holds result and msg strings that start empty; other classes can read them but only this class
 * sets them.
 */
package com.seldatra.android.push.api

import androidx.annotation.Keep

class BindResult {
    @Keep
    var result = ""
        private set

    @Keep
    var msg = ""
        private set
}
