package app.ui.adapter.callback;

/**
 * A list adapter whose rows can be emptied; its owner resets it before showing another list.
 */
public interface ResettableAdapter {
    void reset();
}
