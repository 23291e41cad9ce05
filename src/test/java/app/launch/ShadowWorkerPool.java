/*
 * A Robolectric shadow for the app's thread executor that runs PayMethodLoader tasks synchronously
 * on the calling thread. Every other task goes to the real execute method.
 */
package app.launch;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The app's worker pool (app.core.AppExecutors.ThreadExecutor) at its quickest for the pay-method
 * loader: a free worker may run it before execute() returns, and here it always does, so a loader
 * started before its task is whole fails every time, not now and then. Other work goes to the pool.
 */
@Implements(className = "app.core.AppExecutors$ThreadExecutor", isInAndroidSdk = false)
public class ShadowWorkerPool {
    @RealObject
    private Executor pool;

    @Implementation
    protected void execute(Runnable command) {
        // Running before execute returns shows the loader its task exactly as far as the caller
        // had built it.
        if (command instanceof app.data.PayMethodLoader) {
            command.run();
        } else {
            // The @Direct call reaches the real method instead of this shadow, which would
            // otherwise recurse.
            reflector(Pool.class, pool).execute(command);
        }
    }

    @ForType(className = "app.core.AppExecutors$ThreadExecutor")
    interface Pool {
        @Direct
        void execute(Runnable command);
    }
}
