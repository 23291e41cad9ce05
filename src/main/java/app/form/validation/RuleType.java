/*
 * Selects the Validator that FormValidator.addRule builds: phone, non-empty or SMS code check.
 */
package app.form.validation;

public enum RuleType {
    MOBILE, EMPTY, SMS_CODE
}
