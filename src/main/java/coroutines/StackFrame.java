package coroutines;

/** A frame of a chain of suspended computations. */
public interface StackFrame {
    /** The frame that called this one, null at the end of the chain. */
    StackFrame getCallerFrame();
}
