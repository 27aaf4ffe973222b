/*
 * Holds bonus timing settings: the next bonus time, the bonus amount, the frequency after a claim,
 * and an error-connection port. They are built directly or parsed from Next, Bonus, Frequency and
 * Port keys under a prefix. Both constructors reject a negative next, bonus or frequency with
 * ProtocolException. Port is not validated.
 */
package com.telletia.holdem.widget.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class WidgetSettings extends DataObject {

	private long next; // when the bonus is ready
	private int bonus; // amount of the bonus
	private int frequency; // after bonus is claimed, when the next bonus is
							// ready
	private int port; // port of the connection for error (-1 if absent)
	
	public WidgetSettings(long next, int bonus, int frequency, int port) throws ProtocolException{		
		checkValidation(next, bonus, frequency);
		this.next = next;
		this.bonus = bonus;
		this.frequency = frequency;
		this.port = port;
	}
	
	public WidgetSettings(StringProtocol st) throws Exception{ 		
		this(st, "", null);
	}

	public WidgetSettings(StringProtocol st, String packetPrefix, EnumWrapperGen e) throws Exception{ 		
		super(st, packetPrefix, e);
		long next = st.getKeyLong(packetPrefix + "Next", true);
		int bonus = st.getKeyInt(packetPrefix + "Bonus", true);
		int frequency = st.getKeyInt(packetPrefix + "Frequency", true);
		// Port is the only key with a fallback. An absent Port gives -1, which the field comment
		// treats as "no port".
		int port = st.getKeyInt(packetPrefix + "Port", false, -1);
		
		checkValidation(next, bonus, frequency);
		this.next = next;
		this.bonus = bonus;
		this.frequency = frequency;
		this.port = port;	
	}
	
	/**
	 * Zero passes the check; for example, next 0, bonus 0 and frequency 0 are accepted, while
	 * bonus -5 throws.
	 */
	private void checkValidation(long next, int bonus, int frequency) throws ProtocolException{
		if (next < 0 ||
				bonus < 0 ||				
				frequency < 0 ){
			throw new ProtocolException("BonusData params error");
		}
	}

	public long getNext() {
		return next;
	}

	public int getBonus() {
		return bonus;
	}
	
	public int getFrequency() {
		return frequency;
	}
	
	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		// Fields appear in the order bonus, next, frequency, port; for example "100,0,60,-1".
		return bonus + "," + next + "," + frequency  + "," + port;
	}
}
