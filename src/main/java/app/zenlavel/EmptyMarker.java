package app.zenlavel;

/** The state of a job that has nothing attached yet. */
public final class EmptyMarker {
    @Override
    public String toString() {
        return "Empty";
    }
}
