package core;

import functions.NoArgFunction;

/** Runs its initializer once, on the first getValue, under a lock; a failed run is tried again. */
public final class SynchronizedLazyValue<T> implements LazyValue<T> {
    private NoArgFunction initializer;
    private Object value;

    public SynchronizedLazyValue(NoArgFunction initializer) {
        this.initializer = initializer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return (T) value;
    }
}
