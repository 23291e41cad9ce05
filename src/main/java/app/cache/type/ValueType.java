/*
 * Kinds of extra value; IntentExtraReader picks one by ordinal, so reordering constants changes
 * stored indexes.
 */
package app.cache.type;

public enum ValueType {
    STRING, // String
    INTEGER, // Int
    BOOLEAN, // Boolean
    LONG, // Long
    FLOAT, // Float
    DOUBLE, // Double
    PARCELABLE, // Parcelable Object
    SERIALIZABLE, // Serializable Object
    BUNDLE,
    JSON,
    UNKNOWN
}
