/*
 * Passes a string only when it is exactly 11 characters long and begins with "1"; null or empty
 * fails.
 */
package app.form.validation;

import android.text.TextUtils;

public class PhoneValidator implements Validator {
    @Override
    public boolean validate(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.startsWith("1") && value.length() == 11;
    }
}
