package alnovio;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value message of the string protocol.
 */
public class ProtocolMessage extends HashMap<String, String> {

    /**
     * Constructor
     */
    public ProtocolMessage() {
    }


    /**
     * Parse the string protocol response and return a ProtocolMessage object.
     *
     * @param txt a serialized string of objects
     * @return ProtocolMessage
     */
    public static ProtocolMessage parse(String txt) {
        // Any failure, including the checked ProtocolParseException, is rethrown unchanged through
        // sneakyThrow, although parse declares no exceptions.
        try {
            ProtocolMessage result = new ProtocolMessage();
            // One buffer is shared by every value; decodeValue clears it first and copies the
            // result out with toString.
            StringBuffer buffer = new StringBuffer();
            // Fields are separated by '|'. An empty txt yields one empty element with no '=', and
            // so throws the malformed-structure exception.
            String attributes[] = txt.split("\\|");

            for (String a : attributes) {

                // Only the first '=' splits key from value. For example, "a=b=c" gives key "a" and
                // value "b=c".
                int splitIdx = a.indexOf("=");

                if (splitIdx < 0) {
                    throw new ProtocolParseException("malformed protocol structure key = value. '=' not found in a line.");
                }

                String key = a.substring(0, splitIdx);
                // Duplicate keys are fatal, except for the three message-id keys. Those are
                // reported, and then the later value overwrites the earlier one.
                if (result.containsKey(key)) {
                    ProtocolParseException e = new ProtocolParseException("double key [" + key + "]");
                    // duplicate message id keys are reported but tolerated
                    if (key.equals("MUId") || key.equals("MUIdServerIn") || key.equals("MUIdServerOut")) {
                        ErrorReporter.reportError(Config.serverUrl, e, a, null, null, false);
                    } else {
                        throw e;
                    }
                }
                // Percent-decoding runs before newline unescaping.
                result.put(key, StringUtils.unescapeNewlines(decodeValue(a.substring(splitIdx + 1), buffer)));
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so any Throwable propagates as is. The return type only
        // lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * Decodes %XY escapes, where X and Y are uppercase hex digits, e.g. "a%3Db" becomes "a=b". A
     * '%' with fewer than two characters after it stays literal, e.g. "ab%4" stays "ab%4".
     */
    private static String decodeValue(String value, StringBuffer buffer) {
        buffer.setLength(0);

        int length = value.length();

        for (int i = 0; i < length; ++i) {
            char c = value.charAt(i);

            if (c == '%') {

                if (++i >= length) {
                    buffer.append(c);
                    break;
                }
                char upper = value.charAt(i);

                if (++i >= length) {
                    buffer.append(c);
                    buffer.append(upper);
                    break;
                }
                char lower = value.charAt(i);

                int result;

                if (upper >= '0' && upper <= '9') {
                    result = (upper - '0') << 4;
                } else {
                    result = ((upper - 'A') + 10) << 4;
                }

                if (lower >= '0' && lower <= '9') {
                    result += (lower - '0');
                } else {
                    result += ((lower - 'A') + 10);
                }

                // Two hex digits give 0 to 255, so only characters in that range come out of an
                // escape.
                c = (char) result;
            }

            buffer.append(c);
        }

        return buffer.toString();
    }


    /**
     * Escapes the reserved characters %, <, >, =, |, newline and NUL as '%' plus two uppercase hex
     * digits; all other characters pass through. For example, '=' (61 = 3*16 + 13) gives "%3D".
     */
    private static String encodeChar(char c) {
        String result;

        // Every reserved character is below 256, so upper and lower are each a single hex digit.
        if ("%<>=|\n\0".indexOf(c) >= 0) {
            int lower = c % 16;
            int upper = c / 16;

            if (upper < 10) {
                result = "%" + (upper);
            } else {
                result = "%" + (char) ('A' + (upper - 10));
            }
            if (lower < 10) {
                result += (lower);
            } else {
                result += (char) ('A' + (lower - 10));
            }
        } else {
            result = Character.toString(c);
        }
        return result;
    }

    /**
     * The buffer is cleared first, and its contents are copied out before the caller reuses it.
     */
    private static String encodeValue(String value, StringBuffer buffer) {
        buffer.setLength(0);

        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);

            String e = encodeChar(c);
            buffer.append(e);
        }

        return buffer.toString();
    }

    /**
     * Get boolean value.
     *
     * @param key                name of the field
     * @param doThrowIfNotExists if this field must exists or not
     * @param defaultValue       value returned if the field is missing
     * @return boolean value
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public boolean getBoolean(String key, boolean doThrowIfNotExists, boolean defaultValue) throws ProtocolParseException {

        // defaultValue applies only when the field is absent or empty; a present value always
        // replaces it.
        boolean result = defaultValue;

        String value = getString(key, doThrowIfNotExists);

        if (value != null) {
            try {
                // Only the exact text "True" reads as true; "true", "1" and anything else read as
                // false.
                result = value.equals("True");
            } catch (Exception e) {
                throw new ProtocolParseException(key, "Parsing as boolean failed!!");
            }
        }
        return result;
    }

    public boolean getBoolean(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        return getBoolean(key, doThrowIfNotExists, false);
    }


    /**
     * Get float value.
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @param defaultValue       value returned if the field is missing
     * @return float value
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public float getFloat(String key, boolean doThrowIfNotExists, float defaultValue) throws ProtocolParseException {

        float result = defaultValue;

        String value = getString(key, doThrowIfNotExists);

        if (value != null) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                throw new ProtocolParseException(key, "Parsing as float failed!!");
            }
        }
        return result;
    }

    public float getFloat(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        return getFloat(key, doThrowIfNotExists, 0);
    }

    /**
     * Get integer value.
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @param defaultValue       value returned if the field is missing
     * @return integer value
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public int getInt(String key, boolean doThrowIfNotExists, int defaultValue) throws ProtocolParseException {

        int result = defaultValue;

        String resString = getString(key, doThrowIfNotExists);

        if (resString != null) {
            try {
                result = Integer.parseInt(resString);
            } catch (NumberFormatException e) {
                throw new ProtocolParseException(key, "Parsing as int failed!!");
            }
        }
        return result;
    }

    public int getInt(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        return getInt(key, doThrowIfNotExists, 0);
    }

    /**
     * Get integer array
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @return integer array or null if the field is missing
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public int[] getIntArray(String key, boolean doThrowIfNotExists) throws ProtocolParseException {

        int[] res;

        // Elements are parsed unwrapped, so a non-numeric element raises NumberFormatException
        // rather than ProtocolParseException.
        String[] stringArray = getStringArray(key, doThrowIfNotExists);
        if (stringArray == null) {
            res = null;
        } else {
            res = new int[stringArray.length];
            for (int i = 0; i < stringArray.length; ++i) {
                res[i] = Integer.parseInt(stringArray[i]);
            }
        }

        return res;
    }

    /**
     * Get long value.
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @param defaultValue       value returned if the field is missing
     * @return long value
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public long getLong(String key, boolean doThrowIfNotExists, long defaultValue) throws ProtocolParseException {
        long result = defaultValue;
        String resString = getString(key, doThrowIfNotExists);

        if (resString != null) {
            try {
                result = Long.parseLong(resString);
            } catch (NumberFormatException e) {
                throw new ProtocolParseException(key, "Parsing as long failed!!");
            }
        }
        return result;
    }

    public long getLong(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        return getLong(key, doThrowIfNotExists, 0L);
    }


    /**
     * Get long array
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @return long array or null if the field is missing
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public long[] getLongArray(String key, boolean doThrowIfNotExists) throws ProtocolParseException {

        long[] res;

        String[] stringArray = getStringArray(key, doThrowIfNotExists);
        if (stringArray == null) {
            res = null;
        } else {
            res = new long[stringArray.length];
            for (int i = 0; i < stringArray.length; ++i) {
                res[i] = Long.parseLong(stringArray[i]);
            }
        }
        return res;
    }



    /**
     * Get the string value of a field; an empty value counts as missing.
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @return a String value of this entry
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public String getString(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        String result = get(key);
        // An empty value counts as missing: it either throws or comes back as null, never as "".
        if ((result == null) || (result.length() == 0)) {
            if (doThrowIfNotExists) {
                throw new ProtocolParseException(key);
            } else {
                result = null;
            }
        }

        return result;
    }

    public String getStringOrDefault(String key,
                                     boolean doThrowIfNotExists,
                                     String defaultValue) throws ProtocolParseException {
        // A stored empty value also yields defaultValue.
        String result = getString(key, doThrowIfNotExists);
        if (result != null) {
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * Get strings array
     *
     * @param key                name of the field
     * @param doThrowIfNotExists is this field must exists
     * @return string array or null if the field is missing
     * @throws ProtocolParseException if field not found and doThrowIfNotExists is true
     */
    public String[] getStringArray(String key, boolean doThrowIfNotExists) throws ProtocolParseException {
        String resString = getString(key, doThrowIfNotExists);
        String[] res = null;

        if (resString != null) {
            // String.split drops trailing empty elements: "1,2,," gives ["1","2"], while empty
            // elements in the middle remain.
            res = resString.split(",");
        }
        return res;
    }

    /**
     * Serializes as key=value pairs joined by '|', with values escaped. The order follows HashMap
     * iteration, and an empty message gives "".
     */
    @Override
    public String toString() {
        StringBuffer sb = null;
        StringBuffer helperForArray = new StringBuffer();
        for (Map.Entry<String, String> e : this.entrySet()) {

            String key = e.getKey();
            String val = e.getValue();

            if (sb == null) {
                sb = new StringBuffer();
                sb.append(key + "=" + encodeValue(val, helperForArray));
            } else {
                sb.append("|" + encodeValue(key, helperForArray) + "=" + encodeValue(val, helperForArray));
            }
        }
        return sb != null ? sb.toString() : "";
    }
}
