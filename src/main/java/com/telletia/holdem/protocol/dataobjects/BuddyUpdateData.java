/*
 * Carries a buddy id, two int lists and an action status, read in that order from keyed protocol
 * fields. Each list is stored as a count key followed by one key per element.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for buddy update activity
 */
public class BuddyUpdateData extends DataObject {

	public String buddyId;
	public int[] fromList;
	public int[] toList;
	public int actionStatus;
	
	public BuddyUpdateData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		buddyId = st.getKeyString(prefix+"BuddyId", true);
		
		String key = prefix+"FromList";
		// This count read passes false and 0, where the ToList count passes true. With prefix "B."
		// the count key is "B.FromList.~Count" and the elements are "B.FromList0", "B.FromList1",
		// with no dot before the index.
		int c = st.getKeyInt(key+"."+"~Count", false, 0);
		fromList = new int[c];
		for(int i=0;i<fromList.length;i++)
		{
			fromList[i] = st.getKeyInt(key+i, true);
		}

		key = prefix+"ToList";
		c = st.getKeyInt(key+"."+"~Count", true);
		toList = new int[c];
		for(int i=0;i<toList.length;i++)
		{
			toList[i] = st.getKeyInt(key+i, true);
		}

		actionStatus = st.getKeyInt(prefix+"ActionStatus", false);		
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("buddyId = "+buddyId); sb.append("\n");
		printIntArray(sb, "fromList", fromList);
		printIntArray(sb, "toList", toList);
		sb.append("actionStatus = "+actionStatus); sb.append("\n");
		sb.append("----\n");
	}
}
