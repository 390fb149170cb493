package coroutines;

import coroutinecontext.ContinuationHandle;
import functions.TwoArgFunction;

/** A suspendable block that can make its own first step. */
public interface ContinuationBase extends TwoArgFunction, ContinuationHandle {
    /** The first step of the block over the receiver, ending in completion. */
    ContinuationHandle create(Object receiver, ContinuationHandle completion);
}
