/*
 * Single micro type, ENTER_FRAME, that keys EnterFrameEvent listeners.
 */
package alnovio;

public enum EnterFrameType {ENTER_FRAME;}
