package com.telletia.infra.canvas;

/**
 * Stage cash event interface
 * 
 *
 */
interface StageCashEvent {
	
	/**
	 * event list for StageCash
	 * CASH_CHANGE, dispatch when new bitmap on the same id has a different size then the old one
	 * to all listening UIComponent will cash get information about the bitmap change by Data argument in the event
	 * recalculate the size and location and update yourself for avoiding image change
	 *
	 */
	 enum Event{
		 /**
		  * Dispatch when bitmap exist in cash is replace wiht newer bitmap of a different size
		  */
		 CASH_CHANGE
	 }

}
