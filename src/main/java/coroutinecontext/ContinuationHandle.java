package coroutinecontext;

/** Where a computation goes on once it has a result (a value or an Outcome.Failure). */
public interface ContinuationHandle {
    void resumeWith(Object result);
}
