/*
 * Two states, Ping and Reconnect; ConnectionPinger sets Ping each time it restarts.
 */
package alnovio;

public enum PingState {Ping, Reconnect}
