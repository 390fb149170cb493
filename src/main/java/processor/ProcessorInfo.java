package processor;

import core.KeyValuePair;

/** An item key paired with the block that reads the item. */
public class ProcessorInfo<A, B> extends KeyValuePair {
    public ProcessorInfo(A first, B second) {
        super(first, second);
    }
}
