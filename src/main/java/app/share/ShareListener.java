/*
 * Share outcome callbacks keyed by int platform id; onStart is optional and the rest are required.
 */
package app.share;

public abstract class ShareListener {

    public void onStart(int platform) {}

    public abstract void onCancel(int platform);

    public abstract void onError(int platform, int emCode, String extraMessage);

    public abstract void onResult(int platform);
}
