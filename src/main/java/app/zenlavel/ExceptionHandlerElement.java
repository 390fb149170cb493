package app.zenlavel;

import coroutinecontext.ExecutionContext;

/** The context element that handles an exception a computation did not catch. */
public interface ExceptionHandlerElement {
    final class Key implements ExecutionContext.Key<ExceptionHandlerElement> {
        public static final Key INSTANCE = new Key();
    }

    void handleException(ExecutionContext context, Throwable exception);
}
