/*
 * A list with no elements, shared through INSTANCE: size is always 0 and every get throws.
 */
package collections;

import java.util.AbstractList;

/** The shared empty list. */
public final class EmptyListImpl extends AbstractList<Object> {
    public static final EmptyListImpl INSTANCE = new EmptyListImpl();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
