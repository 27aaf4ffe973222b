/*
 * Parses the common player record (seat, name, balance, image, rank, experience and status) from a
 * message and dumps it as text. Both constructors hand the reading to the overridable load method,
 * so a subclass that overrides load has its own keys read during base construction. Small helpers
 * report whether the balance is positive and whether the seat's player id matches the current
 * user.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class PlayerBase extends GameMessage 
{
	// Fields:
	public SeatedPlayer playerAtSeat;
	public String name;
	public long balance;
	public String imageUrl;
	public float rank;
	public int upperExperienceLevel;
	public int lowerExperienceLevel;
	public int experience;
	public int totalExperience;
	public int periodicExperience;
	public int rankValue;
	public String playerStatusId;
	public String playerStatusName;
	public float percentageInPlayerStatus;
	public String statusName;
	
	/**
	 * This constructor passes an explicit datatype to GameMessage; the two-argument form relies on
	 * GameMessage's no-argument constructor instead.
	 */
	public PlayerBase(ProtocolMessage msg, String prefix,
		MessageType datatype) throws ProtocolParseException
	{
		super(datatype);
		load(msg, prefix);
	}
	public PlayerBase(ProtocolMessage msg, String prefix)
	throws ProtocolParseException
	{
		load(msg, prefix);
	}
	
	/**
	 * Name, balance, image URL and rank are required, while the experience and status fields fall
	 * back to defaults. Player overrides this method and calls super.load before reading its own
	 * keys.
	 */
	public void load(ProtocolMessage msg, String prefix) throws ProtocolParseException {
		playerAtSeat = new SeatedPlayer(msg, prefix + "PlayerAtSeat.", null);
		name = msg.getString(prefix + "Name", true);
		balance = msg.getLong(prefix + "Balance", true);
		imageUrl = msg.getString(prefix + "ImageUrl", true);
		// The same "RankValue" key is read twice: here as a float, and later as an int that
		// defaults to 0.
		rank = msg.getFloat(prefix + "RankValue", true);
		upperExperienceLevel = msg.getInt(prefix + "UpperExperienceLevel", false, 0);
		lowerExperienceLevel = msg.getInt(prefix + "LowerExperienceLevel", false, 0);
		experience = msg.getInt(prefix + "Experience", false, 0);
		totalExperience = msg.getInt(prefix + "TotalExperience", false, 0);
		periodicExperience = msg.getInt(prefix + "PeriodicExperience", false, 0);
		rankValue = msg.getInt(prefix + "RankValue", false, 0);
		playerStatusId = msg.getString(prefix + "PlayerStatusId", false);
		// If "StatusName" is missing, statusName takes playerStatusName, which may itself be the
		// default, so the two fields can end up equal.
		playerStatusName = msg.getStringOrDefault(prefix + "PlayerStatusName", false, "Speedy Dolphin");
		// A value of -1.0 marks a missing percentage.
		percentageInPlayerStatus = msg.getFloat(prefix + "PercentageInPlayerStatus", false, -1.0F);
		statusName = msg.getStringOrDefault(prefix + "StatusName", false, playerStatusName);
		
	}


	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("playerAtSeat = " + playerAtSeat);
		sb.append("\n");
		playerAtSeat.appendTo(sb);
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("balance = " + balance);
		sb.append("\n");
		sb.append("imageUrl = " + imageUrl);
		sb.append("\n");
		sb.append("rank = " + rank);
		sb.append("\n");
		sb.append("----\n");
		sb.append("upperExperienceLevel = " + upperExperienceLevel);
		sb.append("\n");
		sb.append("lowerExperienceLevel = " + lowerExperienceLevel);
		sb.append("\n");
		sb.append("experience = " + experience);
		sb.append("\n");
		sb.append("totalExperience = " + totalExperience);
		sb.append("\n");
		sb.append("periodicExperience = " + periodicExperience);
		sb.append("\n");
		sb.append("rankValue = " + rankValue);
		sb.append("\n");
		sb.append("playerStatusId = " + playerStatusId);
		sb.append("\n");
		sb.append("playerStatusName = " + playerStatusName);
		sb.append("\n");
		sb.append("percentageInPlayerStatus = " + percentageInPlayerStatus);
		sb.append("\n");
		sb.append("statusName = " + statusName);
		sb.append("\n");
	}
	
	public boolean hasBalance()
	{
		// A balance of zero or less counts as no balance.
		return this.balance > 0L;
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameInternalType.PLAYER;
	}	
	
	public String getPlayerId() 
	{
		return playerAtSeat.playerId;
	}

	
	/**
	 * Returns true when the seat's player id equals the user id obtained through the application's
	 * screen-size and popup setup chain.
	 */
	public boolean isLocalPlayer() 
	{
   		return playerAtSeat.playerId.equals(TelletiaPokerApplication.applyScreenSize().initPopups().getUserId());
	}
	
}
