package app.zenlavel;

import coroutines.StackFrame;

/** A frame where a dispatcher takes over: walks up the caller frames stop here. */
public interface DispatcherBoundary extends StackFrame {
}
