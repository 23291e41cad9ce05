/*
 * Switch function for AnchorSource: each non-null anchor gets a new MediatorLiveData that mirrors
 * loadData's LiveData through ResourceMapObserver, so values arrive already transformed.
 */
package app.resource.transform;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.seldatra.android.framework.viewmodel.AbsentLiveData;

public final class AnchorSwitchFunction implements Function {
    public final AnchorSource source;

    public AnchorSwitchFunction(AnchorSource source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object anchor) {
        AnchorSource anchorSource = this.source;
        // A null anchor never reaches loadData.
        if (anchor == null) {
            return AbsentLiveData.create();
        }
        LiveData sourceData = anchorSource.loadData(anchor);
        // The source must be a ResourceTransformer; any other AnchorSource throws
        // ClassCastException here.
        ResourceTransformer transformer = (ResourceTransformer) anchorSource;
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(sourceData, new ResourceMapObserver(transformer,  result,  sourceData));
        return result;
    }
}
