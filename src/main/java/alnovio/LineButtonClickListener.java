/*
 * Callback for a LineButton click, receiving the clicked button itself.
 */
package alnovio;

public interface LineButtonClickListener
{
    void onButtonClick(LineButton button);
}
