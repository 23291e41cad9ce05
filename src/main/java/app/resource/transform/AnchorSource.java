/*
 * Each value set on anchor reaches AnchorSwitchFunction through switchMap, so output observes only
 * the LiveData built for the latest anchor. Because switchMap is lazy, nothing is loaded until
 * output has an active observer.
 */
package app.resource.transform;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

// 锚点变化时, output 切换到 loadData 为新锚点返回的 LiveData
public abstract class AnchorSource<ANCHOR, DATA, VO> {
    public MutableLiveData<ANCHOR> anchor;
    public LiveData<VO> output;

    public AnchorSource() {
        hashCode();
        if (anchor == null) {
            anchor = new MutableLiveData<ANCHOR>();
        }
        output = Transformations.switchMap(anchor, new AnchorSwitchFunction(this));
    }

    @NonNull
    public abstract LiveData<DATA> loadData(ANCHOR anchor);
}
