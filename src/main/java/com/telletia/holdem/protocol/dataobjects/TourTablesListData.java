/*
 * Reads a tournament table list from a StringProtocol message, letting DataObjectList parse the
 * shared list fields before adding the optional TotalPrize key, and appends all of it as text.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObjectList;

public class TourTablesListData extends DataObjectList {
	public int totalPrize;

	public TourTablesListData(StringProtocol st, EnumWrapperGen t) throws Exception {
		super(st, t);
		
		// Optional key: when TotalPrize is absent the total prize is 0.
		totalPrize = st.getKeyInt("TotalPrize", false, 0);

	}

	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("totalPrize = " + totalPrize);
		sb.append("\n");
		sb.append("----");
		sb.append("\n");
	}


}
