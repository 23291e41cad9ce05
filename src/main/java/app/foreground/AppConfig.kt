/*
 * Holds one process-wide API key string that callers may read or reassign.
 */
package app.foreground

object AppConfig {
    var apiKey = "YOUR_API_KEY"
}
