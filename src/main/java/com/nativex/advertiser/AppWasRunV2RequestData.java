/*
 * Holds the fields of an AppWasRunV2 request, with Gson @SerializedName annotations giving each
 * field's JSON key; for example, appId is written as "AppId". Callers fill it through setters.
 * setUdids refuses null, and setInputs copies the five utm_ referral values from a map into a
 * nested AndroidMarketInputs object sent as "AndroidMarketReferralInputs". Fields that are never
 * set stay null.
 */
package com.nativex.advertiser;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.UDIDs;

import java.util.Map;

/**
 * AppWasRunV2 request data
 *
 */
public class AppWasRunV2RequestData {
	@SerializedName("AppId")
	private Integer appId;
	@SerializedName("ClientIp")
	private String clientIp;
	@SerializedName("UDIDs")
	private UDIDs udids;
	@SerializedName("IsHacked")
	private Boolean isHacked;
	@SerializedName("IsFirstRun")
	private Boolean isFirstRun;
	@SerializedName("ExternalTrackingID")
	private String externalTrackingID;
	@SerializedName("AndroidMarketReferralInputs")
	private AndroidMarketInputs inputs;
	
	public String getExternalTrackingID() {
		return externalTrackingID;
	}

	public void setExternalTrackingID(String externalTrackingID) {
		this.externalTrackingID = externalTrackingID;
	}

	/**
	 * Builds the referral object only when the map has at least five entries; a null or smaller
	 * map leaves inputs as it was. The check counts entries, not utm_ keys, so a map with five
	 * unrelated keys still creates the object, and each missing utm_ value then becomes an empty
	 * string through the setters below.
	 */
	public void setInputs(Map<String, String> extras) {
		if( (extras != null) && extras.size() >= 5 ) {
			this.inputs = new AndroidMarketInputs();
			this.inputs.setSource(extras.get("utm_source"));
			this.inputs.setMedium(extras.get("utm_medium"));
			this.inputs.setTerm(extras.get("utm_term"));
			this.inputs.setContent(extras.get("utm_content"));
			this.inputs.setCampaign(extras.get("utm_campaign"));
		}
	}
	
	public UDIDs getUdids() {
		return udids;
	}

	/**
	 * Rejects null with a NullPointerException, so this setter can never set udids back to null.
	 */
	public void setUdids(UDIDs udids) {
		if(udids == null){
			throw new NullPointerException("UDIDs must not be null");
		} else {
			this.udids = udids;			
		}
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	
	public Boolean getIsHacked() {
		return isHacked;
	}

	public void setIsHacked(Boolean isHacked) {
		this.isHacked = isHacked;
	}

	public Boolean getIsFirstRun() {
		return isFirstRun;
	}

	public void setIsFirstRun(Boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	/**
	 * Class used to hold Android Market referral inputs, which are sent up with AppWasRunV2 for the Android Market.
	 * 
	 */
	class AndroidMarketInputs {
		/**
		 * Each setter in this class turns null into an empty string, so after setInputs none of
		 * the five fields is null.
		 */
		@SerializedName("Source")
		private String source;
		@SerializedName("Medium")
		private String medium;
		@SerializedName("Term")
		private String term;
		@SerializedName("Content")
		private String content;
		@SerializedName("Campaign")
		private String campaign;
		
		public String getSource() {
			return source;
		}
		
		public void setSource(String source) {
			if(source == null) {
				source = "";
			}
			this.source = source;
		}
		
		public String getMedium() {
			return medium;
		}
		
		public void setMedium(String medium) {
			if(medium == null) {
				medium = "";
			}
			this.medium = medium;
		}
		
		public String getTerm() {
			return term;
		}
		
		public void setTerm(String term) {
			if(term == null) {
				term = "";
			}
			this.term = term;
		}
		
		public String getContent() {
			return content;
		}
		
		public void setContent(String content) {
			if(content == null) {
				content = "";
			}
			this.content = content;
		}
		
		public String getCampaign() {
			return campaign;
		}
		
		public void setCampaign(String campaign) {
			if(campaign == null) {
				campaign = "";
			}
			this.campaign = campaign;
		}
	}
}
