/*
 * Empty marker interface that IntentExtraReader implements; it declares no methods.
 */
package app.cache.type.intent;

public interface ExtraReader {
}
