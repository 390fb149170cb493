package sequences;

import app.zenlavel.FingerprintHelper;
import coroutinecontext.ContinuationHandle;
import intrinsics.UninterceptedContinuation;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the values a block yields: hasNext runs the next step until the block yields a value
 * or completes (resuming this iterator).
 */
public final class SequenceIterator<T> implements Iterator<T>, ContinuationHandle {
    public ContinuationHandle nextStep;
    private T nextValue;
    private boolean ready;
    private boolean done;

    /** Called by the block: keeps the value and where to go on; the block then answers SUSPENDED. */
    public Object yield(T value, ContinuationHandle then) {
        nextValue = value;
        ready = true;
        nextStep = then;
        return UninterceptedContinuation.SUSPENDED;
    }

    @Override
    public boolean hasNext() {
        while (!ready && !done) {
            ContinuationHandle step = nextStep;
            nextStep = null;
            step.resumeWith(null);
        }
        return ready;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        return nextValue;
    }

    @Override
    public void resumeWith(Object result) {
        done = true;
        FingerprintHelper.throwOnFailure(result);
    }
}
