package safe;

import java.util.List;

/** A block ran past its time; holds the stack of its thread at that moment. */
public final class SafeCallTimeoutException extends Exception {
    public final List<?> executionStackTrace;

    public SafeCallTimeoutException(Throwable cause, List<?> executionStackTrace) {
        super(cause);
        this.executionStackTrace = executionStackTrace;
    }
}
