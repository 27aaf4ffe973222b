/*
 * Parses one pot's win result from a StringProtocol message under a caller-given key prefix: the
 * pot id and amount, a counted list of winning players read as nested PlayerAtSeatData objects,
 * and an optional collect flag. toString appends the base fields, then these values and the
 * players.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class WinsData extends DataObject {
	
	public int potId;
	public long winAmount;
	public PlayerAtSeatData[] players;
	public boolean collectFromPlayers;

	public WinsData(StringProtocol st, String prefix, EnumWrapperGen t) throws Exception {
		super(st, prefix, t);
		
		potId = st.getKeyInt(prefix + "PotId", true);
		winAmount = st.getKeyLong(prefix + "WinAmount", true);

		String playersPrefix = prefix + "Players";
		// The count must be present, since it sizes the array; a count of 0 gives an empty players
		// array.
		int c = st.getKeyInt(playersPrefix + "." + "~Count", true);
		players = new PlayerAtSeatData[c];
		for (int i = 0; i < players.length; i++) {
			// Each player gets its own prefix: with prefix "W0." and a count of 2, the entries
			// read keys under "W0.Players0." and "W0.Players1.".
			players[i] = new PlayerAtSeatData(st, playersPrefix + i + ".", null);
		}
		// Optional key, false when absent.
		collectFromPlayers = st.getKeyBoolean(prefix + "CollectFromPlayers", false, false);

	}

	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("potId = " + potId);
		sb.append("\n");
		sb.append("potAmount = " + winAmount);
		sb.append("\n");
		printObjectArray(sb, "players", players);		
		sb.append("----");
		sb.append("\n");
	}


}
