package coroutinecontext;

/** The elements a computation runs with, each found by its key. */
public interface ExecutionContext {
    /** The element of that key, or null when the context has none. */
    <E> E get(Key<E> key);

    interface Key<E> {
    }
}
