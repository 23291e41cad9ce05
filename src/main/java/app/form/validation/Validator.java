/*
 * One check on a single string form value, returning true when it passes.
 */
package app.form.validation;

public interface Validator {
    boolean validate(String value);
}
