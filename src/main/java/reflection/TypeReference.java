package reflection;

/** A reference to a type. */
public interface TypeReference {
}
