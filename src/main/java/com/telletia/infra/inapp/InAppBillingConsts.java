package com.telletia.infra.inapp;

/**
 * Codes of the Market's in-app billing (version 2): the outcome of a request and the state of a
 * purchased order, in the order of their numeric values.
 */
public class InAppBillingConsts {
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int code) {
			ResponseCode[] values = values();
			return code >= 0 && code < values.length ? values[code] : RESULT_ERROR;
		}
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int state) {
			PurchaseState[] values = values();
			return state >= 0 && state < values.length ? values[state] : CANCELED;
		}
	}
}
