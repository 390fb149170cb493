package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The thread pool the timed blocks and the fingerprint collection run on. */
public final class SharedExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
