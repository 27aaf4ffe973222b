/*
 * Enum of restart needs: none, restart without network, or restart with network.
 */
package alnovio;

public enum RestartMode
{
     NO_NEED,
     RESTART_WITHOUT_NETWORK,
     RESTART_WITH_NETWORK;
}
