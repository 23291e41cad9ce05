/*
 * Connects Room's invalidation tracker to PullLiveData: any change to a watched table marks the
 * live data invalid, so its query is computed again.
 */
package app.data.promo;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class PullInvalidationObserver extends InvalidationTracker.Observer{

    public final PullLiveData liveData;

    public PullInvalidationObserver(PullLiveData liveData, String firstTable, String... rest) {
        super(firstTable, rest);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
