package alnovio;

public interface ButtonClickListener2
{
    /**
     * Receives the clicked button; its index comes from startQueuedActions().
     */
    void onButtonClick(LineButton button);
}
