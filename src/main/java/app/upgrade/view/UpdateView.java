/*
 * Starts a version check whose outcome arrives on the given callback.
 */
package app.upgrade.view;

/**
 * Asks the server for the newest version and reports to the callback.
 */
public interface UpdateView {
    void checkUpgrade(UpdateCallback callback);
}
