/*
 * Kinds of dynamic-link notification: progress, single failure, completion with or without
 * failures, and expiry.
 */
package alnovio;

public enum DynamicLinkEventType
{
	DYNAMIC_LINK_PROGRESS,
	DYNAMIC_LINK_FAILED,
	DYNAMIC_LINKS_COMPLETE,
	DYNAMIC_LINKS_COMPLETE_WITH_FAILURES,
	DYNAMIC_LINK_EXPIRED
}
