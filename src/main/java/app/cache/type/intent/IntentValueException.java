/*
 * Checked exception IntentExtraReader throws for a bad type index, failed JSON decoding, or the
 * UNKNOWN type.
 */
package app.cache.type.intent;

public class IntentValueException extends Exception {
    public IntentValueException() {
    }

    public IntentValueException(String message) {
        super(message);
    }

    public IntentValueException(Throwable cause) {
        super(cause);
    }
}
