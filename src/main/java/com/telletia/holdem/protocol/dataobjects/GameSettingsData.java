/*
 * Extends the shared game settings with links, ports and feature flags. The base constructor reads
 * its fields first, and then these fields are read from keys under the same prefix.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.GameSettingsGenData;

/**
 * Describes the relevante information for game settings activity
 */
public class GameSettingsData extends GameSettingsGenData {

	public String faqLink;
	public int tournamentPort;
	public String widgetHelpLink;
	public boolean serviceActive;
	public int platinumPort;
	public boolean tapJoyActive;
	public long gameIdleDetectionTime;

	
	public GameSettingsData(StringProtocol st, String prefix, EnumWrapperGen ew) throws Exception	{
		super(st, prefix,ew);
			
		faqLink = st.getKeyString(prefix+"FAQLink", true);
		tournamentPort = st.getKeyInt(prefix+"TournamentPort", true);
		widgetHelpLink = st.getKeyString(prefix + "WidgetHelpLink", false);
		// Both feature flags pass true as a third argument, and the idle detection time passes
		// 25000L. The other reads here pass no such value.
		serviceActive = st.getKeyBoolean(prefix + "ServiceActive", false, true);
		// ButtonData reads this when entering the platinum zone, to change the connector port.
		platinumPort = st.getKeyInt(prefix + "PlatinumPort", true);
		tapJoyActive = st.getKeyBoolean(prefix + "TapjoyActive",false,true);
		gameIdleDetectionTime = st.getKeyLong(prefix + "GameIdleDetectionTime",false,25000L);
	}

	@Override
	public void toString(StringBuffer sb) {
		sb.append("faqLink = "+faqLink); sb.append("\n");
		sb.append("tournamentPort = "+tournamentPort); sb.append("\n");
		sb.append("widgetHelpLink = "+widgetHelpLink); sb.append("\n");
		sb.append("platinumPort = "+platinumPort); sb.append("\n");
		sb.append("serviceActive = "+serviceActive); sb.append("\n");
		sb.append("platinumPort = "+platinumPort); sb.append("\n");
		sb.append("tapJoyActive = "+tapJoyActive); sb.append("\n");
		sb.append("gameIdleDetectionTime = "+gameIdleDetectionTime); sb.append("\n");
		
		// Output lists this class's fields before the base class's fields, the reverse of the
		// other data objects, which call super first.
		super.toString(sb);
	}


}
