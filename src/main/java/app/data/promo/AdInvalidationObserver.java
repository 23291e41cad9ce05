/*
 * Bridges Room's invalidation tracker to AdLiveData: when a watched table changes, it marks the
 * live data invalid so its query is computed again.
 */
package app.data.promo;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class AdInvalidationObserver extends InvalidationTracker.Observer{

    public final AdLiveData liveData;

    public AdInvalidationObserver(AdLiveData liveData, String firstTable, String... rest) {
        super(firstTable, rest);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
