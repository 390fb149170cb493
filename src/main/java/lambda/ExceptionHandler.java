package lambda;

/** Base of the function classes, holding how many arguments they take. */
public abstract class ExceptionHandler {
    public final int arity;

    public ExceptionHandler(int arity) {
        this.arity = arity;
    }
}
