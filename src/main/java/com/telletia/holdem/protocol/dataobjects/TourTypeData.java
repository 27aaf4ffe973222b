/*
 * Parses a tournament type from keys under a caller-given prefix in a StringProtocol message,
 * reading a required name and numeric id after the base DataObject fields, and appends them as
 * text.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class TourTypeData extends DataObject {
	
	/**
	 * Named id values; this class never checks id against them.
	 */
	public static final int TOUR_TYPE_SIT_N_GO = 1;
	public static final int TOUR_TYPE_SHOOT_OUT = 2;
	

	public String name;
	public int id;

	public TourTypeData(StringProtocol st, String prefix, EnumWrapperGen t) throws Exception {
		super(st, prefix, t);
		
		// With prefix "T0." this reads "T0.Name" and "T0.Id", so several types can share one
		// message.
		name = st.getKeyString(prefix + "Name", true);
		id = st.getKeyInt(prefix + "Id", true);

	}

	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("----");
		sb.append("\n");
	}


}
