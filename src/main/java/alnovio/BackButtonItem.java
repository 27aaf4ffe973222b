/*
 * Dispatch event for a back action, with its macro type fixed at 6. The constructor accepts any
 * enum, but getMicroType casts it, so it must be a NavigationAction.
 */
package alnovio;

public class BackButtonItem extends DispatchEvent			
{
	@Override
	public Enum getMicroType()
	{
		return getBackAction();
	}

	public BackButtonItem(Enum<?> microType)
	{
		super(microType);
	}

	@Override
	public int getDispatchMacroType()
	{
		return 6;
	}
	
	public NavigationAction getBackAction()
	{
		return (NavigationAction ) microType;
	}
}
