/*
 * Callback that ShowdownHighlighter calls once its showdown highlighting has finished.
 */
package alnovio;

public interface ShowdownListener {
    void onShowdownDone();
}
