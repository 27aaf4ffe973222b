package alnovio;

/**
 * Where this client comes from: its client name, with the platform and store when full.
 */
public class SourceInfo {

    public static String describe(boolean full) {
        return PackageUtils.getClientName(full);
    }
}
