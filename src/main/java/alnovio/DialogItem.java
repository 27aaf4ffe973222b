/*
 * Pairs a menu label with the action id ContactActionListener switches on.
 */
package alnovio;

public class DialogItem {
	public String label;
	public int actionId;
	
	public DialogItem(String label, int actionId)
	{
		this.label = label;
		this.actionId = actionId;
	}
}
