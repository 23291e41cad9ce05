/*
 * Rebuilds a typed value from an Intent. The int extra "value_type" holds a ValueType ordinal, and
 * the extra "value" is then read with the getter matching that type.
 */
package app.cache.type.intent;

import android.content.Intent;

import com.google.gson.Gson;

import app.cache.type.ValueType;

public class IntentExtraReader implements ExtraReader {
    public Gson gson = new Gson();

    public Object readExtra(Intent intent) throws IntentValueException {
        // A missing "value_type" yields -1, so both an absent index and one past the end fail
        // here. For example, 11 is rejected because ValueType has eleven constants, numbered 0 to
        // 10.
        int valueTypeIndex = intent.getIntExtra("value_type", -1);
        if (valueTypeIndex < 0 || valueTypeIndex >= ValueType.values().length) {
            throw new IntentValueException("Index Error");
        }

        ValueType valueType = ValueType.values()[valueTypeIndex];
        switch (valueType) {
            // Primitive types fall back to false or -1 when "value" is missing, so a stored -1
            // cannot be told apart from an absent extra.
            case BOOLEAN:
                return intent.getBooleanExtra("value", false);
            case DOUBLE:
                return intent.getDoubleExtra("value", -1);
            case INTEGER:
                return intent.getIntExtra("value", -1);
            case FLOAT:
                return intent.getFloatExtra("value", -1);
            case LONG:
                return intent.getLongExtra("value", -1);
            case PARCELABLE:
                return intent.getParcelableExtra("value");
            case SERIALIZABLE:
                return intent.getSerializableExtra("value");
            case STRING:
                return intent.getStringExtra("value");
            case BUNDLE:
                return intent.getBundleExtra("value");
            // JSON needs a "class_name" extra holding a fully qualified class name, and Gson
            // decodes "value" into that class. Any failure, such as a null or unknown class name
            // or malformed JSON, is wrapped in IntentValueException.
            case JSON:
                try {
                    String json = intent.getStringExtra("value");
                    String className = intent.getStringExtra("class_name");
                    return gson.fromJson(json, Class.forName(className));
                } catch (Exception e) {
                    throw new IntentValueException(e);
                }
            // Only UNKNOWN reaches this branch, since every other constant has its own case.
            default:
                throw new IntentValueException();
        }
    }
}
