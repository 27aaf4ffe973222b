/*
 * Extends the shared player record with hand state (in-hand flag and card ids), goods, achievement
 * and login-source items, and status fields. The PlayerBase constructor calls load, which is
 * overridden here, so the base keys are read first and then these. Seat placement and dealer
 * advancement both go through the popup manager of StageManager, cast to PokerTable.
 */
package alnovio;

public class Player extends PlayerBase
{
	public boolean inHand;
	
	public int cards[];
	public String goodsUrl;
	public CategorizedItem lastAchievement;
	public CategorizedItem  clientLoginSource;
	
	public int goodsCategoryId;

	public int countryId;
	public String handDesc;
	public boolean autoBuyIn;
	
	public String statusId;
	

	
	public Player(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		super(msg, prefix);
	}
	
	/**
	 * This runs from the PlayerBase constructor before this class's field initializers run, so any
	 * field set here must have no initializer or it would be reset afterwards. The field
	 * registered is not touched by load, which is why it can keep its initializer.
	 */
	@Override
	public void load(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		super.load(msg, prefix);
	
		// The in-hand flag comes from the "InGame" key.
		inHand = msg.getBoolean(prefix + "InGame", true);
		
		String iPrefix = prefix + "Cards";
		// Card ids are read from "Cards0", "Cards1" and so on, for as many entries as
		// "Cards.~Count" gives.
		int count = msg.getInt(iPrefix+".~Count",true);
		cards = new int[count];
		for(int i = 0; i < cards.length; i++){
			cards[i] = msg.getInt(iPrefix+i,true);
		}
		
		goodsUrl = msg.getString(prefix + "GoodsUrl", false);
		// Integer.MIN_VALUE marks an absent category, so the next step can tell a missing key
		// apart from any value that was actually sent.
		goodsCategoryId = msg.getInt(prefix + "GoodsCategoryId", false, Integer.MIN_VALUE);
		// A goods URL without a category is discarded
		goodsUrl = (goodsCategoryId==Integer.MIN_VALUE ? null : goodsUrl);
		DataObjectFactory f = ClientHub.getInstance().getMessages();		
		// Each item is built only when its "Url" key is present; otherwise the field stays null.
		// Both items use createLastAchievement, with different sub-prefixes.
		if(msg.containsKey(prefix + "LastAchievement.Url")){
				lastAchievement = (CategorizedItem)f.createLastAchievement(msg, prefix + "LastAchievement.");
		}
		
		if(msg.containsKey(prefix + "ClientLoginSource.Url"))
                clientLoginSource = (CategorizedItem)f.createLastAchievement(msg, prefix + "ClientLoginSource.");

		handDesc = msg.getString(prefix + "HandDesc", false);
		autoBuyIn = msg.getBoolean(prefix + "AutoBuyIn", false, false);
		statusId = msg.getString(prefix + "StatusId", false);
		countryId = msg.getInt(prefix + "CountryId", false, -1);
	}


	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("inHand = " + inHand);
		sb.append("\n");

		appendIntArray(sb, "cards", cards);

		sb.append("goodsUrl = " + goodsUrl);
		sb.append("\n");
		sb.append("lastAchievement = "  + lastAchievement);
		sb.append("\n");
		if(lastAchievement != null)
			lastAchievement.appendTo(sb);
		
		sb.append("clientLoginSource = "  + clientLoginSource);
        sb.append("\n");
        if(clientLoginSource != null)
            clientLoginSource.appendTo(sb);

        sb.append("handDesc = " + handDesc);
        sb.append("\n");
		sb.append("----\n");
		sb.append("goodsCategoryId = " + goodsCategoryId);
			sb.append("\n");
		
		sb.append("playerFileStatusId = " + statusId);
		sb.append("\n");
		
		sb.append("countryId = " + countryId);
		sb.append("\n");
		
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameInternalType.PLAYER;
	}
	
	/**
	 * Offsets the seat id by the dealer seat. For example, seat 3 with the dealer at seat 4 gives
	 * (3 + 4) % 5 = 2.
	 */
	public int getSeatIndex() 
	{
		int seatId = playerAtSeat.seatId;
		PokerTable pt = ((PokerTable)StageManager.INSTANCE.getPopupManager());
		// The table has five seats
		return ((seatId + pt.getDealerSeat()) % 5);
	}

	public boolean hasAchievement() 
	{
		return (lastAchievement == null) ? false : lastAchievement.isCategorySeven();
	}
	
	private boolean registered = false;
	/**
	 * advanceDealer runs at most once while registered stays true, and only for the local player;
	 * calling setRegistered(false) allows it to run again.
	 */
	public void register() 
	{
		if(registered || !isLocalPlayer()) return;
		
		registered = true;
		((PokerTable)StageManager.INSTANCE.getPopupManager()).advanceDealer(this);
	}
	
	public void setRegistered(boolean p) 
	{
		registered = p;
	}
	
	public boolean isRegistered()
	{
		return registered;
	}

}
