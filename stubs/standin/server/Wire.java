// Stand-in for the game server: the NUL-terminated key=value|... text of the game protocol.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a map into key=value pieces joined by '|', escaping the characters %<>=| newline and NUL
 * as a percent sign and two hex digits, and parses such text back, skipping pieces that have no
 * key before '='.
 */
final class Wire {
	private Wire() {
	}

	static Map<String, String> parse(String text) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String piece : text.split("\\|")) {
			int eq = piece.indexOf('=');
			if (eq > 0) m.put(piece.substring(0, eq), decode(piece.substring(eq + 1)));
		}
		return m;
	}

	static String format(Map<String, String> m) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet()) {
			if (sb.length() > 0) sb.append('|').append(encode(e.getKey()));
			else sb.append(e.getKey());
			sb.append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if ("%<>=|\n\0".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	static String decode(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else sb.append(c);
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int i) {
		return i < s.length() && "0123456789ABCDEF".indexOf(s.charAt(i)) >= 0;
	}
}
