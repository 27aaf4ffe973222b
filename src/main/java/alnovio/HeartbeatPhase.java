/*
 * The two stages of the heartbeat timer, stored in HeartbeatScheduler.phase.
 */
package alnovio;

public enum HeartbeatPhase
{
    Ping, Reconnect
}
