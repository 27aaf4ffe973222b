package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents the body of the getQualifiedOffers request.
 *
 */
public class GetQualifiedOffersRequestData {

	/** The class that represents the part of the request that contains the session data */
	@SerializedName("Session")
	private Session session;
	/** The class that represents the part of the request that contains the offer paging data and sorting data */
	@SerializedName("GetQualifiedOffersInputs")
	private GetQualifiedOffersInputs getQualifiedOffersInputs = new GetQualifiedOffersInputs();
	
	public Session getSession() {
		return session;
	}
	
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Stores all four paging and sort values in the nested inputs object. A sortDirection of 0 is
	 * not stored, so the field keeps its earlier value, which is null on a fresh object.
	 */
	public void setGetQualifiedOffersInputs(int offerIndexStart, int offerIndexStop, int sortColumn, int sortDirection) {
		this.getQualifiedOffersInputs.setOfferIndexStart(offerIndexStart);
		this.getQualifiedOffersInputs.setOfferIndexStop(offerIndexStop);
		this.getQualifiedOffersInputs.setSortColumn(sortColumn);
		this.getQualifiedOffersInputs.setSortDirection(sortDirection);
	}
	
	/**
	 * Call setGetQualifiedOffersInputs first. The field is a boxed Integer, and unboxing a null
	 * one throws NullPointerException.
	 */
	public int getOfferIndexStart() {
		return this.getQualifiedOffersInputs.offerIndexStart;
	}
	
	public int getOfferIndexStop() {
		return this.getQualifiedOffersInputs.offerIndexStop;
	}
	
	/**
	 * Class that represents the offer paging part of the getQualifiedOffers request
	 */
	class GetQualifiedOffersInputs {
		
		@SerializedName("OfferIndexStart")
		Integer offerIndexStart;
		@SerializedName("OfferIndexStop")
		Integer offerIndexStop;
		@SerializedName("SortColumn")
		private Integer sortColumn;
		@SerializedName("SortDirection")
		private Integer sortDirection;
		
		public void setOfferIndexStart(Integer offerIndexStart) {
			this.offerIndexStart = offerIndexStart;
		}
		public void setOfferIndexStop(Integer offerIndexStop) {
			this.offerIndexStop = offerIndexStop;
		}
		public void setSortColumn(Integer sortColumn) {
			this.sortColumn = sortColumn;
		}
		
		/**
		 * Setter for the {@link #sortDirection} field. The value is only stored when it is neither null nor 0.
		 * @param sortDirection the ordinal value of the enum that represents the direction of sorting
		 */
		public void setSortDirection(Integer sortDirection) {
			// Leaving the field null means Gson's default serialization leaves SortDirection out
			// of the request body.
			if (sortDirection != null && sortDirection != 0) { //we do not send the value if it is null or 0
				this.sortDirection = sortDirection;
			}
		}
		
		@Override
		public boolean equals(Object obj) {
			boolean retVal = false;
			
			// Two inputs objects are equal only when all four fields match, with null matching
			// only null.
			if (obj != null && obj instanceof GetQualifiedOffersInputs) {
				GetQualifiedOffersInputs data = (GetQualifiedOffersInputs) obj;
				
				if (compareIntegers(this.offerIndexStart, data.offerIndexStart) &&
					compareIntegers(this.offerIndexStop, data.offerIndexStop) &&
					compareIntegers(this.sortColumn, data.sortColumn) &&
					compareIntegers(this.sortDirection, data.sortDirection)) {
					
					retVal = true;
				}
			}
			
			return retVal;
		}
		
		@Override
		public int hashCode() {
			int result = offerIndexStart != null ? offerIndexStart.hashCode() : 0;
			result = 31 * result + (offerIndexStop != null ? offerIndexStop.hashCode() : 0);
			result = 31 * result + (sortColumn != null ? sortColumn.hashCode() : 0);
			result = 31 * result + (sortDirection != null ? sortDirection.hashCode() : 0);
			return result;
		}
		
		/**
		 * perform correct null checking and compare two Integer objects
		 * @param int1 - first integer to be compared
		 * @param int2 - second integer to be compared
		 * @return true if the two objects are equal or are both null
		 */
		private boolean compareIntegers(Integer int1, Integer int2) {
			boolean retVal;
			
			// Two nulls count as equal, and a null never equals a set value.
			if (int1 == null) {
				retVal = int2 == null;
			} else {
				retVal = int1.equals(int2);
			}
			
			return retVal;
		}
	}

}
