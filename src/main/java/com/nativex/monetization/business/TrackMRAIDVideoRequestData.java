/*
 * Holds the session id, offer id and a list of video progress entries, which Gson writes under the
 * names in the SerializedName annotations. Each setVideoProgress call appends one VideoStructure
 * that pairs a URL with its progress, so calling it twice for the same URL gives two separate
 * entries rather than updating one.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO that represents the request input params that we use every time we track a video
 *
 */
public class TrackMRAIDVideoRequestData {

	@SerializedName("SessionId")
	private String sessionId;
	@SerializedName("OfferId")
	private String offerId;
	@SerializedName("Videos")
	private List<VideoStructure> videos;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void setVideoProgress(String videoUrl, float progress) {
		// The list is created on the first call; until then videos stays null.
		if (videos == null) {
			videos = new ArrayList<VideoStructure>();
		}
		
		// The constructor takes progress first and the URL second, the reverse of this method's
		// parameters.
		VideoStructure vs = new VideoStructure(progress, videoUrl);
		videos.add(vs);
	}
	
	/**
	 * Class that represents the video information that we send for each impression
	 *
	 */
	public class VideoStructure {
		@SerializedName("Progress")
		private Float progress;
		@SerializedName("VideoUrl")
		private String videoUrl;
		
		public VideoStructure(Float progress, String videoUrl) {
			this.progress = progress;
			this.videoUrl = videoUrl;
		}
		
		public Float getProgress() {
			return progress;
		}
		public void setProgress(Float progress) {
			this.progress = progress;
		}
		public String getVideoUrl() {
			return videoUrl;
		}
		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}
	}
}
