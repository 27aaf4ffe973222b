/*
 * Dispatch event with macro type 1005 whose micro type getTickerType casts to TickerEventType; the
 * public tickerVisible flag starts true.
 */
package alnovio;

public class TickerEvent extends DispatchEvent {

	public boolean tickerVisible;
	
	@Override
	public Enum getMicroType() {
		
		return getTickerType();
	}
	
	@Override
	public int getDispatchMacroType() {
		
		return 1005;
	}
	
	public TickerEventType getTickerType() {
		return (TickerEventType)microType;
	}
	
	public TickerEvent(Enum<?> _microType) {
		super(_microType);
		tickerVisible = true;
	}
}
