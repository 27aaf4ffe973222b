package com.telletia.infra.inapp;

/**
 * States and answers of the market's in-app billing.
 */
public class InAppBillingConsts
{
	public enum PurchaseState
	{
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode
	{
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}
}
