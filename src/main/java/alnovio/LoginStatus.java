/*
 * Outcomes of LoginDetails.getLoginStatus for the currently chosen login method.
 */
package alnovio;

public enum LoginStatus
{
  EXIST_NOT_VALID, EXIST_VALID, NONE;
}
