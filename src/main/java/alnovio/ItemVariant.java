/*
 * Abstract drag-state base exposing three shared singleton instances, one for each concrete
 * subclass.
 */
package alnovio;

public abstract class ItemVariant extends BaseDragState {
	public static final ItemVariant first = new FirstItemVariant();
	public static final ItemVariant second = new SecondItemVariant();
	public static final ItemVariant third = new ThirdItemVariant();	
}
