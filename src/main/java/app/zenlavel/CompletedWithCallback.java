package app.zenlavel;

import functions.OneArgFunction;

/** A result, with what to run if the computation is cancelled before the result is taken. */
public final class CompletedWithCallback {
    public final Object result;
    public final OneArgFunction onCancellation;

    public CompletedWithCallback(Object result, OneArgFunction onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
