package core;

/** A value computed on first use. */
public interface LazyValue<T> {
    T getValue();
}
