/*
 * Ticker micro types: show, hide, and sale ended.
 */
package alnovio;

public enum TickerEventType {
	
	SHOW_TICKER, 
	HIDE_TICKER, 
	SALE_ENDED;
}
