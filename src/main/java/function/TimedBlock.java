package function;

import functions.NoArgFunction;

/** A block that reads one item; EntryCreator runs it with a time limit. */
public interface TimedBlock extends NoArgFunction {
}
