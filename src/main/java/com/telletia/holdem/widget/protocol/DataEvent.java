/*
 * Lists the kinds of event a data connection can report.
 */
package com.telletia.holdem.widget.protocol;

public class DataEvent {

	public enum Event {
		DATA, CONNECT, CONNECTION_ERROR
	};
}
