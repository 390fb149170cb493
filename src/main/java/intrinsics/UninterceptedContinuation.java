package intrinsics;

import app.zenlavel.FingerprintHelper;
import coroutinecontext.ContinuationHandle;
import functions.TwoArgFunction;

/**
 * The first step of a plain block: resuming it runs block(receiver, completion) and hands the
 * block's result, or its failure, to completion unless the block answered SUSPENDED.
 */
public final class UninterceptedContinuation implements ContinuationHandle {
    /** What a block answers when it will resume completion itself later. */
    public static final Object SUSPENDED = new Object();

    private final ContinuationHandle completion;
    private final TwoArgFunction block;
    private final Object receiver;

    public UninterceptedContinuation(ContinuationHandle completion, TwoArgFunction block, Object receiver) {
        this.completion = completion;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            FingerprintHelper.throwOnFailure(result);
            outcome = block.invoke(receiver, completion);
        } catch (Throwable e) {
            outcome = FingerprintHelper.createFailure(e);
        }
        if (outcome != SUSPENDED) {
            completion.resumeWith(outcome);
        }
    }
}
