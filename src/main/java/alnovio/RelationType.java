/*
 * How the shown player relates to the user; PlayerInfoDialog picks its action buttons from this
 * value.
 */
package alnovio;

public enum RelationType {	
	Friend,
	Pending,
	Me,
	AddFriend
}
