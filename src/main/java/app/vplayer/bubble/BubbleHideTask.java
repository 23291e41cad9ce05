/*
 * A Runnable that hides the BubbleTimeBar's bubble when run, calling hideBubble with false.
 */
package app.vplayer.bubble;

import com.seldatra.android.vplayer.exo.BubbleTimeBar;

public final class BubbleHideTask implements Runnable {

    public final BubbleTimeBar bubbleView;

    public BubbleHideTask(BubbleTimeBar bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public final void run() {
        bubbleView.hideBubble(false);
    }
}
