/*
 * Describes one player's move at a seat: the seat and player, an action code, the balance, the
 * total bet and whether the player is still in the game, all parsed from prefixed keys of a
 * StringProtocol. A static lookup maps action codes to display labels, and the instance method
 * delegates to it with its own action.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerActionData extends DataObject {
	
	/**
	 * Each code is a distinct power of two, but getActionString matches only single values, so a
	 * combined value such as 3 (Fold plus Check) returns null.
	 */
	public static final int ACTION_FOLD=1;
	public static final int ACTION_CHECK=2;
	public static final int ACTION_CALL=4;
	public static final int ACTION_BET=8;
	public static final int ACTION_RAISE=16;
	public static final int ACTION_ALL_IN=32;
	public static final int ACTION_SMALL_BLIND=64;
	public static final int ACTION_BIG_BLIND=128;
	
	public PlayerAtSeatData playerAtSeat;
	public int action;
	public long balance;
	public long sumBets;
	
	public boolean inGame;
	
	public PlayerActionData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		playerAtSeat =  new PlayerAtSeatData(st, data+"PlayerAtSeat.", null);
		action = st.getKeyInt(data+"Action", true);
		balance = st.getKeyLong(data+"Balance", true);
		// Unlike the other keys, SumBets is read with false and a fallback of 0L.
		sumBets = st.getKeyLong(data+"SumBets", false,0L);
		inGame = st.getKeyBoolean(data+"InGame", true);
	}
	
	public String getActionString() {
		return getActionString(action);
	}
	
	/**
	 * Returns null for any code not listed, including 0.
	 */
	public static String getActionString(int action) {
        String sAction = null;
		switch(action) {
        case ACTION_FOLD:
        	sAction = "Fold";
        	break;
        case ACTION_CHECK:
        	sAction = "Check";
        	break;
        case ACTION_CALL:
        	sAction = "Call";
        	break;
        case ACTION_BET:
        	sAction = "Bet";
        	break;
        case ACTION_RAISE:
        	sAction = "Raise";
        	break;
        case ACTION_ALL_IN:
        	sAction = "All In";
        	break;
        case ACTION_SMALL_BLIND:
        	sAction = "Small Blind";
        	break;
        case ACTION_BIG_BLIND:
        	sAction = "Big Blind";
        	break;
        }
		return sAction;
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		
		sb.append("playerAtSeat = " + playerAtSeat);sb.append("\n");playerAtSeat.toString(sb);
		sb.append("action = " + action);sb.append("\n");
		sb.append("balance = " + balance);sb.append("\n");
		// sumBets is written under the label betAmount.
		sb.append("betAmount = " + sumBets);sb.append("\n");
		sb.append("inGame = " + inGame);sb.append("\n");
		
		sb.append("----\n");
	}

}
