package app.zenlavel;

import coroutinecontext.ExecutionContext;

/** The context element that says a computation was started undispatched. */
public final class UndispatchedMarker {
    public static final ExecutionContext.Key<UndispatchedMarker> KEY = new ExecutionContext.Key<UndispatchedMarker>() {
    };
}
