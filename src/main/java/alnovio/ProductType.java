/*
 * Kind of store product held by StoreProduct: an in-app item or a subscription.
 */
package alnovio;

public enum ProductType
{
	INAPP,
	SUBSCRIPTION
}
