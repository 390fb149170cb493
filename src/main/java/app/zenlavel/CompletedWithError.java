package app.zenlavel;

/** The state of a computation that ended with an exception. */
public class CompletedWithError {
    public final Throwable cause;

    public CompletedWithError(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "CompletedWithError[" + cause + "]";
    }
}
