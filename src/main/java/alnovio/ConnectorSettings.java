/*
 * Describes a server endpoint: an address, a main port, optional extra ports, a name and extra
 * text. matches compares a remote host and port against it. save stores "address|port" with the
 * current time in CacheManager. load reads that back at most once, ignoring entries older than
 * five minutes. Only the address and port survive a save/load round trip.
 */
package alnovio;

public class ConnectorSettings {
    private String address;
    private String extra;
    private String name;
    private int port;
    private int[] portRange;

    public ConnectorSettings(String address, int port, int[] portRange, String name, String extra) {
        this.name = name;
        this.extra = extra;
        this.address = address;
        this.port = port;
        this.portRange = portRange;
    }

    public ConnectorSettings(String address, int port, int[] portRange, String name) {
        this(address, port, portRange, name, null);
    }

    /**
     * Used by load before parse fills in the address and port; -1 marks the port as unset.
     */
    private ConnectorSettings() {
        this(null, -1, null, null, null);
    }

    public int getPort() {
        return this.port;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public int[] getPortRange() {
        return this.portRange;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Compares against this object's own address, so only the port decides the result.
     */
    public boolean accepts(int remotePort) {
        return matches(this.address, remotePort);
    }

    /**
     * The host compares case-insensitively; the port must equal the main port or any listed port.
     * For example, with address "Host", port 80 and range {81, 82}: ("host", 82) matches, while
     * ("host", 83), ("other", 80) and a null name do not.
     */
    public boolean matches(String remoteName, int remotePort) {
        if (this.address.equalsIgnoreCase(remoteName)) {
            if (this.port == remotePort) {
                return true;
            }
            if (this.portRange != null) {
                for (int rangePort : this.portRange) {
                    if (rangePort == remotePort) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String toAddressString() {
        return this.address + "|" + this.port;
    }

    /**
     * Splits on a literal pipe. "host|8080" sets address "host" and port 8080. Input with no pipe,
     * extra pipes or a non-numeric port returns false. A literal port of -1 is also rejected,
     * because -1 is the failure value. On a bad port, the address has already been overwritten.
     */
    public boolean parse(String addressString) {
        boolean success = true;
        String[] tokens = addressString.split("\\|");
        if (tokens.length == 2) {
            this.address = tokens[0];
            this.port = NumberUtils.parseIntOrDefault(tokens[1], -1);
            if (this.port == -1) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * The stored time is what load checks its five-minute window against, under the same two keys.
     */
    public void save() {
        CacheManager.INSTANCE.putString("Server Adress", toAddressString());
        CacheManager.INSTANCE.putString("Server Adress Time", Long.toString(System.currentTimeMillis()));
    }

    public static ConnectorSettings load() {
        ConnectorSettings connectorSettings = null;
        String timestampString = CacheManager.INSTANCE.getString("Server Adress Time");
        long timestamp = NumberUtils.parseLongOrDefault(timestampString, -1L);
        // A cached address is only used within five minutes of being saved
        if (timestamp != -1 && System.currentTimeMillis() < 300000 + timestamp) {
            String adress = CacheManager.INSTANCE.getString("Server Adress");
            if (adress != null) {
                ConnectorSettings temp = new ConnectorSettings();
                if (temp.parse(adress)) {
                    connectorSettings = temp;
                }
            }
        }
        // Removal runs on every path, so a cached address serves at most one load, and a stale or
        // unparseable entry is discarded.
        CacheManager.INSTANCE.remove("Server Adress Time");
        CacheManager.INSTANCE.remove("Server Adress");
        return connectorSettings;
    }

    /**
     * Each range port is followed by a comma, so {81, 82} prints "Range:81,82,".
     */
    @Override
    public String toString() {
        StringBuffer ranges = new StringBuffer(50);
        if (this.portRange != null) {
            for (int r : this.portRange) {
                ranges.append(r).append(",");
            }
        }
        return "[ConnectorSettings Address:" + this.address + ", Port:" + this.port + ", Range:" + ranges + "]";
    }
}
