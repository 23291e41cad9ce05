/*
 * Contract for an item that exposes a non-null string key and value.
 */
package app.model2;

import androidx.annotation.NonNull;

public interface KeyValue {
    @NonNull
    String getKey();

    @NonNull
    String getValue();
}
