package runtime;

/** Read when a system property is looked up: the processor count of this runtime. */
public final class RuntimeDefaults {
    public static final int value = Runtime.getRuntime().availableProcessors();
}
