package app.zenlavel;

import coroutines.StackFrame;

/** A frame that runs its computation at once, on the caller's thread. */
public class UndispatchedJob implements StackFrame {
    private final StackFrame callerFrame;

    public UndispatchedJob(StackFrame callerFrame) {
        this.callerFrame = callerFrame;
    }

    @Override
    public StackFrame getCallerFrame() {
        return callerFrame;
    }
}
