/*
 * Decodes a tournament table header: name, category, entry fees, blinds, prize, an active flag and
 * a description. Both fees are read only when their key is present, so either can stay null, while
 * the blinds and prize are formatted even when absent. toString appends all of these after the
 * base output.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.AppGenUtils;

public class TourTableHeaderData extends DataObject
{
	public String name;
	public int tableCategory;
	public String entryFee;
    public String diamondsEntryFee;
	public String smallBlind;
	public String bigBlind;
	public String prize;
	public boolean isActive;
	public String description;
	
	public TourTableHeaderData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		name = st.getKeyString(pref + "Name", true);
		tableCategory = st.getKeyInt(pref + "TableCategory", true);
        
        // The containsKey check leaves entryFee null when the key is absent. When present, each
        // fee goes through AppGenUtils.getShortNumberString like the blinds.
        if(st.containsKey(pref + "EntryFee"))
		    entryFee = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "EntryFee" , true));
        
        if(st.containsKey(pref + "DiamondsEntryFee"))
            diamondsEntryFee = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "DiamondsEntryFee" , true));
        
		// These pass a fallback of 0, so a header without blinds or prize still gets strings
		// formatted from 0.
		smallBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "SmallBlind" , false, 0));
		bigBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "BigBlind" , false, 0));
		
		prize = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "Prize" , false, 0));
		// isActive falls back to true and description to an empty string when their keys are
		// absent.
		isActive = st.getKeyBoolean(pref + "IsActive" , false, true);
		description = st.getKeyString(pref + "Description", false,"");
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);

		sb.append("name = " + name);
		sb.append("\n");
		sb.append("tableCategory = " + tableCategory);
		sb.append("\n");
		sb.append("entryFee = " + entryFee);
		sb.append("\n");
        sb.append("diamondsEntryFee = " + diamondsEntryFee);
        sb.append("\n");
		sb.append("smallBlind = " + smallBlind);
		sb.append("\n");
		sb.append("bigBlind = " + bigBlind);
		sb.append("\n");
		sb.append("prize = " + prize);
		sb.append("\n");
		sb.append("isActive = " + isActive);
		sb.append("\n");
		sb.append("description = " + description);
		sb.append("\n");
		
		sb.append("----\n");
	}
}
