/*
 * Names the two analytics trackers that AnalyticsReporter keys its tracker map by.
 */
package alnovio;

public enum TrackerName {
	INFRA, APP
}
