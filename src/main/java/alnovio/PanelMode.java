/*
 * Display modes for the bar buttons and bet bubble; their switches have no HIDDEN case.
 */
package alnovio;

public enum PanelMode
{
	PANEL_MODE_DISABLED, PANEL_MODE_PRECHECK, PANEL_MODE_HIDDEN, PANEL_MODE_NORMAL;
}
