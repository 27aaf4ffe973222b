/*
 * Navigation actions carried by BackButtonItem events; BACK is the only value.
 */
package alnovio;

public enum NavigationAction
{
    BACK
}
