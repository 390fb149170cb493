package safe;

/** True on a thread while it runs a SafeCallTask. */
public final class SafeCallState {
    public static final ThreadLocal<Boolean> insideSafeCall = new ThreadLocal<>();
}
