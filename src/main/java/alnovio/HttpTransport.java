/*
 * Does one blocking exchange on the calling thread and returns the whole response body as a byte
 * array.
 */
package alnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP: a GET when there is no body, else a POST. Only status 200 counts.
 */
public class HttpTransport {
    /**
     * Used for both the connect and the read timeout, in milliseconds, so a stalled server raises
     * an IOException after 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public byte[] send(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                // Closing the stream completes the request body before the response code is read.
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read no longer returns a positive count.
            for (int n; (n = in.read(buffer)) > 0;) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
