/*
 * Copies each Resource emitted by a loadData LiveData into the mediator that AnchorSwitchFunction
 * created, converting only its data through transformData and keeping status, code and message.
 */
package app.resource.transform;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.data.Resource;

public final class ResourceMapObserver implements Observer {
    public final ResourceTransformer transformer;
    public final MediatorLiveData result;
    public final LiveData source;

    public ResourceMapObserver(ResourceTransformer resourceTransformer, MediatorLiveData mediatorLiveData, LiveData liveData) {
        this.transformer = resourceTransformer;
        this.result = mediatorLiveData;
        this.source = liveData;
    }

    @Override
    public final void onChanged(Object obj) {
        ResourceTransformer transformer = this.transformer;
        MutableLiveData result = this.result;
        Resource res = (Resource) obj;
        Resource newResource = null;
        // A null emission becomes FAILED with code -1 and message "null", so observers always
        // receive a Resource.
        if (res == null) {
            newResource = new Resource(Resource.Status.FAILED, null, -1, "null");
        } else if (res.data == null) {
            newResource = new Resource(res.status, null, res.code, res.message);
        } else {
            Object newData = transformer.transformData(res.data);
            newResource = new Resource(res.status, newData, res.code, res.message);
        }
        // Uses setValue, so this runs on the main thread, as LiveData observers do.
        result.setValue(newResource);
    }
}
