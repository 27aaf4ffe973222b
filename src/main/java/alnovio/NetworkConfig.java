package alnovio;

/**
 * The application's network settings; the flavours add nothing to it.
 */
public class NetworkConfig {
}
