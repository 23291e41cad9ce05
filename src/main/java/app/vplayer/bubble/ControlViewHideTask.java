/*
 * A Runnable that calls hide on the PlayerControlView it holds, so hiding can be posted or queued
 * for later.
 */
package app.vplayer.bubble;

import com.seldatra.android.vplayer.exo.PlayerControlView;

public final class ControlViewHideTask implements Runnable {

    public final PlayerControlView controlView;

    public ControlViewHideTask(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public final void run() {
        controlView.hide();
    }
}
