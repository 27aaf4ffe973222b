/*
 * Called by CommunityDialogListener after a card's flip animation finishes.
 */
package alnovio;

public interface CompletionCallback
{
    void onComplete();
}
