/*
 * Mutable playback state: an enabled flag that starts true, plus duration, progress and buffered
 * values.
 */
package app.player.settings;

public class PlayerSettings {
    public boolean enabled = true;
    public int duration;
    public int progress;
    public int buffered;
}
