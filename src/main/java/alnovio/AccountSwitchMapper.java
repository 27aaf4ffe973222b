/*
 * Declares an empty public class with no fields or methods.
 */
package alnovio;

public class AccountSwitchMapper
{
}
