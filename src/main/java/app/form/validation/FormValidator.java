/*
 * Builds a list of checks over form values and runs them in order. addRule picks a Validator for
 * the given RuleType, pairs it with the value and a field resource id, and returns this so calls
 * can be chained. validate walks the rules in the order they were added, reports only the first
 * failing field's id, and reports success when every rule passes.
 */
package app.form.validation;

import java.util.ArrayList;

import app.util.MessageUtils;

public class FormValidator {

    public ArrayList<Rule> rules = new ArrayList<>();

    public interface ValidationCallback {
        void onSuccess();

        void onFailure(String fieldResId);
    }

    /**
     * The value is captured at this call, so validate checks this string and not whatever the
     * field holds later.
     */
    public FormValidator addRule(String value, String fieldResId, RuleType type) {
        Validator validator;
        switch (type) {
            case MOBILE:
                validator = new PhoneValidator();
                break;
            case EMPTY:
                validator = new NotEmptyValidator();
                break;
            case SMS_CODE:
                validator = new SmsCodeValidator();
                break;
            default:
                // Reached only by a RuleType that has no case above; a null type throws
                // NullPointerException at the switch instead.
                throw new IllegalArgumentException(MessageUtils.newBuilderFrom("not support type name=")
                        .append(type.name()).toString());
        }
        rules.add(new Rule(value, fieldResId, validator));
        return this;
    }

    /**
     * With no rules the loop is skipped and onSuccess fires at once.
     */
    public void validate(ValidationCallback callback) {
        for (Rule rule : rules) {
            if (!rule.validator.validate(rule.value)) {
                callback.onFailure(rule.fieldName);
                return;
            }
        }
        callback.onSuccess();
    }

    public class Rule {
        public String value;
        public String fieldName;
        public Validator validator;

        public Rule(String value, String fieldName, Validator validator) {
            this.value = value;
            this.fieldName = fieldName;
            this.validator = validator;
        }
    }
}
