// Stand-in for the game server's web side: placeholder images (the Facebook friends' pictures too), translation and JSON files, the popup priority file, help and log pages.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class WebSide {
	/** The folders whose images the stand-in names in its messages. */
	private static final String IMAGE_FOLDERS = " lobby ranks rooms avatars goods payments graphics facebook games ";
	private static final String PAGES = " help log faq download offer paypal ";

	private final HttpServer http;
	/** Whether a player's picture has this name (the first eight letters of the player's id). */
	private final java.util.function.Predicate<String> player;

	WebSide(java.util.function.Predicate<String> player) throws IOException {
		this.player = player;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
		System.setProperty("standin.web", base()); // where the Facebook stand-in's friends have their pictures
	}

	String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try (InputStream in = ex.getRequestBody()) {
			while (in.read() >= 0) {
			}
		}
		String lower = path.toLowerCase();
		String folder = lower.split("/").length > 1 ? lower.split("/")[1] : "";
		byte[] body;
		String type;
		int code = 200;
		if (lower.endsWith("/priority.json")) {
			body = priorities().getBytes(StandardCharsets.UTF_8);
			type = "application/json";
		} else if (lower.endsWith(".json")) {
			body = ("{\"settings\":{\"baseUrl\":\"" + base() + "\"},\"games\":{}}").getBytes(StandardCharsets.UTF_8);
			type = "application/json";
		} else if (lower.contains("translation") || lower.endsWith(".txt")) {
			body = translation(path).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		} else if (lower.endsWith(".html") || lower.endsWith(".htm") || PAGES.contains(" " + folder + " ")) {
			body = ("<html><body><h3>" + path.replace("<", "&lt;") + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (lower.matches("/libgdx/goods/\\d+\\.atlas")) {
			body = goodsAtlas(path).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		} else if ((IMAGE_FOLDERS.contains(" " + folder + " ") || lower.matches("/libgdx/goods/\\d+\\.png")) && (!folder.equals("avatars") || has(path))) {
			body = png(path);
			type = "image/png";
		} else {
			body = "Not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
			code = 404;
		}
		System.out.println("http " + ex.getRequestMethod() + " " + path + " " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The popup priority file as the client reads it ("new,current": whether the popup given way to comes back): the table's big pot indicator (2005) gives way to each other table popup and does not come back. */
	static String priorities() {
		StringBuilder j = new StringBuilder("{");
		for (int type : new int[] {1000, 1001, 2000, 2001, 2002, 2003, 2006}) j.append(j.length() > 1 ? "," : "").append('"').append(type).append(",2005\":false");
		return j.append('}').toString();
	}

	/** A gift category's atlas: its page is the category's placeholder picture, and each of the store's gifts a region of it. */
	static String goodsAtlas(String path) {
		StringBuilder a = new StringBuilder(path.substring(path.lastIndexOf('/') + 1).replace(".atlas", ".png")).append("\nsize: 64,64\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n");
		for (Object[] gift : Data.GOODS)
			a.append(gift[0]).append("\n  rotate: false\n  xy: 0, 0\n  size: 64, 64\n  orig: 64, 64\n  offset: 0, 0\n  index: -1\n");
		return a.toString();
	}

	/** The avatars folder holds the avatar list's pictures and the players' own; the system, who sends messages and gifts, has none. */
	private boolean has(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
		return name.matches("avatar\\d+") || player.test(name);
	}

	static String translation() {
		return translation("en-US.txt");
	}

	/** The texts made from the keys; a file of another language than en-US marks each text with the file's name. */
	static String translation(String path) {
		String locale = path.matches(".*[a-z]{2}-[A-Z]{2}\\.txt") ? path.substring(path.length() - 9, path.length() - 4) : "en-US";
		Map<String, String> m = new LinkedHashMap<>();
		for (String key : Data.TRANSLATION_KEYS) {
			StringBuilder text = new StringBuilder();
			for (String word : key.split("_")) {
				if (word.isEmpty()) continue;
				text.append(text.length() == 0 ? word.charAt(0) : Character.toLowerCase(word.charAt(0))).append(word.substring(1).toLowerCase()).append(' ');
			}
			m.put(key, text.toString().trim() + (locale.equals("en-US") ? "" : " (" + locale + ")"));
		}
		return Wire.format(m);
	}

	/** A solid 64x64 PNG whose colour follows from the path; the lottery's title images (Graphics 73, 74) are banners twice as wide as high, as the client's own. */
	static byte[] png(String path) throws IOException {
		int w = path.matches("/Graphics/[^/]+/7[34]\\.png") ? 128 : 64, h = 64, rgb = path.hashCode() & 0xFFFFFF | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream i = new DataOutputStream(ihdr);
		i.writeInt(w);
		i.writeInt(h);
		i.write(new byte[] {8, 2, 0, 0, 0});
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
