/*
 * Popup timing, with code 0 for start and 1 for exit.
 */
package alnovio;

public enum ScreenTiming
{
	START(0),
	EXIT(1);
	
	private int value;
	
	ScreenTiming(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
