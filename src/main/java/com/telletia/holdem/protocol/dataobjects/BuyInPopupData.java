/*
 * Holds the seat and the minimum and maximum buy-in for a buy-in prompt, read as keyed protocol
 * fields under the given prefix.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for buy-in popup activity
 */
public class BuyInPopupData extends DataObject {

	public int seatId;
	/**
	 * Buy-in bounds are read as longs, while the seat id is an int.
	 */
	public long buyInMin;
	public long buyInMax;
	public boolean needAnimationQueue;
	
	public BuyInPopupData(StringProtocol st, String prefix,EnumWrapperGen ew, boolean needAnimationQueue) throws Exception {
		super(st, prefix,ew);
		
		buyInMin = st.getKeyLong(prefix+"BuyInMin", true);
		buyInMax = st.getKeyLong(prefix+"BuyInMax", true);
		seatId  = st.getKeyInt(prefix+"SeatId", true);
		// Comes from the caller rather than from the protocol, and toString does not print it.
		this.needAnimationQueue = needAnimationQueue;
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("buyInMin = "+buyInMin); sb.append("\n");
		sb.append("buyInMax = "+buyInMax); sb.append("\n");
		sb.append("seatId = "+seatId); sb.append("\n");
		sb.append("----\n");
	}
}
