/*
 * Wraps a continuation so that resuming it queues the resume on an Executor: the caller returns at
 * once, and the wrapped continuation later receives the same result object.
 */
package runtime;

import app.zenlavel.FingerprintHelper;
import coroutinecontext.ContinuationHandle;

import java.util.concurrent.Executor;

/** Resumes a continuation on a dispatcher rather than on the caller's thread. */
public final class DispatchedWrapper implements ContinuationHandle {
    private final Executor dispatcher;
    private final ContinuationHandle continuation;

    public DispatchedWrapper(Executor dispatcher, ContinuationHandle continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public void resumeWith(Object result) {
        // The result is captured as it is, so a failure reaches the continuation unchanged rather
        // than being thrown here.
        dispatcher.execute(() -> continuation.resumeWith(result));
    }

    @Override
    public String toString() {
        return "DispatchedWrapper[" + dispatcher + ", " + FingerprintHelper.toDebugString(continuation) + "]";
    }
}
