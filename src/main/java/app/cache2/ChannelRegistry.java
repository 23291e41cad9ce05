/*
 * Keeps one process-wide map of named channels, each wrapping a LiveData whose observers stay
 * active from CREATED onward. getChannel creates a channel per name on first request and casts it
 * to the caller's element type, so every caller of one name must agree on that type. Both dispatch
 * and observe do their work on the main thread, posting through a main-looper Handler when called
 * from another thread. A newly bound observer skips the value the channel already holds, so it
 * only sees later events.
 */
package app.cache2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ExternalLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.ipc.receiver.LebIpcReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息通道
 */
public final class ChannelRegistry {
    // Observer wrapper that can skip the value already set before it was bound
    public static class SingleEventObserver<T> implements Observer<T> {
        /**
         * The caller's observer, which receives every value except the one suppressed by skipNext.
         */
        @NonNull
        public final Observer<T> observer;
        // Observers only listen for changes that occur after they are bound.
        public boolean skipNext = false;

        public SingleEventObserver(@NonNull Observer<T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(@Nullable T t) {
            // LiveData hands its current value to a newly active observer; this flag swallows that
            // one delivery and clears itself so later values pass through.
            if (skipNext) {
                skipNext = false;
                return;
            }
            // A ClassCastException from the wrapped observer is printed and dropped; it arises
            // when callers of one channel name expect different types.
            try {
                observer.onChanged(t);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    public interface Dispatcher<T> {
        void dispatch(T event);

        void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
    }

    /**
     * Keyed by channel name; entries are created in getChannel and this class never removes them.
     */
    public final Map<String, Channel<Object>> channels;

    /**
     * Holder is initialized by the JVM on first access to instance, so the registry is built
     * lazily and only once.
     */
    public static class Holder {
        public static final ChannelRegistry instance = new ChannelRegistry();
    }

    private ChannelRegistry() {
        new Gson();
        new LebIpcReceiver();
        channels = new HashMap<>();
    }

    /**
     * Returns a {@link ChannelRegistry.Dispatcher} associated with the given name
     *
     * @param name The name of the channel
     * @return A dispatcher
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Dispatcher<T> getChannel(String name) {
        // The same name always maps to the same Channel object, whatever type argument the caller
        // asks for, because the cast below is unchecked.
        if (!channels.containsKey(name)) {
            channels.put(name, new Channel<>(name));
        }
        return (Dispatcher<T>) channels.get(name);
    }

    public class Channel<T> implements Dispatcher<T> {
        @NonNull
        public final String key;
        public final StickyLiveData<T> liveData;

        public Channel(@NonNull String key) {
            new HashMap<>();
            this.key = key;
            this.liveData = new StickyLiveData<>();
        }
        @Override
        public void dispatch(T event) {
            // setValue must run on the main thread. Off it, one PostValueTask is posted per event,
            // so every event is delivered instead of being merged the way LiveData.postValue
            // merges values.
            boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
            if (isMainThread) {
                liveData.setValue(event);
            } else {
                mainHandler.post(new PostValueTask(event));
            }
        }

        @Override
        public void observe(@NonNull final LifecycleOwner owner, @NonNull Observer<T> observer) {
            boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
            if (isMainThread) {
                observeNow(owner, observer);
            } else {
                // Off the main thread, binding and the skip decision happen when the post runs, so
                // a value dispatched in between counts as already held and is skipped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        observeNow(owner, observer);
                    }
                });
            }
        }

        /**
         * Created with the Channel and tied to the main looper; both dispatch and observe post
         * through it.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());


        @MainThread
        public final void observeNow(@NonNull final LifecycleOwner owner, @NonNull Observer<T> observer) {
            SingleEventObserver<T> wrapper1 = new SingleEventObserver<>(observer);
            // getVersion stays at -1 until the first setValue, so the first observer of a fresh
            // channel misses nothing, while later observers skip the held value.
            wrapper1.skipNext = (liveData.getVersion() > -1);
            liveData.observe(owner, wrapper1);
        }

        /**
         * LiveData that keeps its last value. observerActiveLevel lowers the state at which an
         * observer counts as active.
         */
        public class StickyLiveData<T> extends ExternalLiveData<T> {

            private StickyLiveData() {
            }

            @Override
            public Lifecycle.State observerActiveLevel() {
                return Lifecycle.State.CREATED;
            }

            @Override
            public void removeObserver(@NonNull final Observer<? super T> observer) {
                super.removeObserver(observer);
            }
        }

        public class PostValueTask implements Runnable {
            public Object value;

            /**
             * The value is cast back to T when it runs; the cast holds because tasks are created
             * only from dispatch(T).
             */
            public PostValueTask(@NonNull Object value) {
                this.value = value;
            }

            @Override
            public void run() {
                liveData.setValue((T) value);
            }
        }
    }
}
