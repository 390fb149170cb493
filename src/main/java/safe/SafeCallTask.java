package safe;

import functions.NoArgFunction;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Runs the block, recording the thread it runs on (for the stack trace of a timeout). */
public final class SafeCallTask implements Callable<Object> {
    private final AtomicReference<Thread> threadRef;
    private final NoArgFunction block;

    public SafeCallTask(AtomicReference<Thread> threadRef, NoArgFunction block) {
        this.threadRef = threadRef;
        this.block = block;
    }

    @Override
    public Object call() {
        threadRef.set(Thread.currentThread());
        SafeCallState.insideSafeCall.set(true);
        try {
            return block.invoke();
        } finally {
            SafeCallState.insideSafeCall.set(false);
        }
    }
}
