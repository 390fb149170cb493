package mode;

/**
 * How stable an item is, from the most stable to the least. A mode takes the items of its own
 * level and of the levels before it: UNIQUE takes every item.
 */
public enum EntryMode {
    STABLE, OPTIMAL, UNIQUE
}
