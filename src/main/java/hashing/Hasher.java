package hashing;

/** Turns a text into its hash. */
public interface Hasher {
    String hash(String s);
}
