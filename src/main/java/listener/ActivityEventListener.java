package listener;

/**
 * What MainActivity offers to its listeners: a message to the user in a snackbar.
 */
public interface ActivityEventListener {
    void showSnackbar(String text);
}
