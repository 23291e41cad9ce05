/*
 * Passes any non-null, non-empty string, the same test NotEmptyValidator applies.
 */
package app.form.validation;

import android.text.TextUtils;

public class SmsCodeValidator implements Validator {
    @Override
    public boolean validate(String value) {
        return !TextUtils.isEmpty(value);
    }
}
