/*
 * Holds a widget account snapshot of diamonds, gold, rank, image and download URLs,
 * new-conversation count, nested settings and an optional notification. It is built from explicit
 * values or parsed from StringProtocol keys under a packet prefix. Both paths run checkValidation
 * before storing anything, so a negative count or a null or empty URL raises ProtocolException.
 * setBalance keeps the same rule for later balance changes.
 */
package com.telletia.holdem.widget.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class WidgetData extends DataObject {

	private long dimonds;
	private long gold;
	private int rank;
	private WidgetSettings settings;
	private String imageUrl;
	private String baseDownloadUrl;
	public int newConversations;
	private WidgetNotification notificationData;
	/**
	 * Only the value constructor sets this; the parsing constructor leaves it at true.
	 */
	private boolean serviceActive = true;
	
	public WidgetData(long dimonds, long gold, int rank, String imageUrl, String baseDownloadUrl,
						int newConversations, WidgetSettings settings, boolean serviceActive) throws ProtocolException{		
		checkValidation(dimonds, gold, rank, imageUrl, baseDownloadUrl);
		this.dimonds = dimonds;
		this.gold = gold;
		this.rank = rank;
		this.imageUrl = imageUrl;
		this.baseDownloadUrl = baseDownloadUrl;
		this.settings = settings;
		this.newConversations = newConversations;
		this.serviceActive = serviceActive;
	}
	
	/**
	 * Parses keys with no prefix, so it reads "DiamondsBalance", "Balance" and similar names
	 * directly.
	 */
	public WidgetData(StringProtocol st) throws Exception{ 		
		this(st, "", null);
	}

	public WidgetData(StringProtocol st, String packetPrefix, EnumWrapperGen e) throws Exception{ 
		super(st, packetPrefix, e);
		long dimonds = st.getKeyLong(packetPrefix + "DiamondsBalance", true);
		long gold = st.getKeyLong(packetPrefix + "Balance", true);
		int rank = st.getKeyInt(packetPrefix + "Rank", true);
		String imageUrl = st.getKeyString(packetPrefix + "UserImageUrl", true);
		String baseDownloadUrl = st.getKeyString(packetPrefix + "BaseDownloadUrl", true);
		// NewConversations is the only top-level key given a fallback, which is 0 when it is
		// absent.
		int newConversations = st.getKeyInt(packetPrefix + "NewConversations", false, 0);
		// Settings keys are nested under the prefix plus "WidgetSettings.". With an empty prefix,
		// for example, it reads "WidgetSettings.Next".
		WidgetSettings settings = new WidgetSettings(st, packetPrefix + "WidgetSettings.", null);
		// A notification is parsed only when its Title key exists; otherwise getNotificationData
		// returns null.
		if (st.getKeyString(packetPrefix + "WidgetNotification.Title", false) != null)
			notificationData = new WidgetNotification(st, packetPrefix + "WidgetNotification.", e);
		
		checkValidation(dimonds, gold, rank, imageUrl, baseDownloadUrl);
		this.dimonds = dimonds;
		this.gold = gold;
		this.rank = rank;
		this.settings = settings;
		this.imageUrl = imageUrl;
		this.baseDownloadUrl = baseDownloadUrl;
		this.newConversations = newConversations;
			
	}
	
	/**
	 * Any one bad value rejects the whole set. For example, rank -1 or imageUrl "" throws, even
	 * when gold and diamonds are valid.
	 */
	private void checkValidation(long dimonds, long gold, int rank, String imageUrl, String baseDownloadUrl) throws ProtocolException{
		if (dimonds < 0 ||
				gold < 0 ||
				rank < 0 ||
				imageUrl == null || imageUrl.length() == 0 ||
				baseDownloadUrl == null || baseDownloadUrl.length() == 0){
			throw new ProtocolException("BonusData params error");
		}
	}

	public long getDimonds() {
		return dimonds;
	}

	public long getGold() {
		return gold;
	}

	public int getRank() {
		return rank;
	}
	
	public WidgetSettings getSettings() {
		return settings;
	}
	
	public void setBalance(long dimonds, long gold, int rank) throws ProtocolException {
		// The check runs against the current URLs before any field changes, so a rejected call
		// leaves the balance untouched.
		checkValidation(dimonds, gold, rank, imageUrl, baseDownloadUrl);
		
		this.dimonds = dimonds;
		this.rank = rank;
		this.gold = gold;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public String toString() {
		return dimonds + "," + gold + "," + rank + "," + imageUrl + "," +
				settings + "," + baseDownloadUrl;
	}

	/**
	 * Runs no check; the URL stored here is the one that later setBalance calls validate against.
	 */
	public void setImage(String imgUrl) {
		imageUrl = imgUrl;
	}

	public String getBaseDownloadUrl() {
		return baseDownloadUrl;
	}

	public WidgetNotification getNotificationData() {
		return notificationData;
	}

	public boolean isServiceActive() {
		return serviceActive;
	}
}
