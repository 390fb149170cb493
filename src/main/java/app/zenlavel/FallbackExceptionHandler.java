package app.zenlavel;

import coroutinecontext.ExecutionContext;

/** Used when the context has no handler: the current thread's uncaught-exception handler. */
public final class FallbackExceptionHandler {
    public static void handle(ExecutionContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
