/*
 * Sends and receives NUL-terminated messages over one TCP socket. connect starts a daemon thread
 * that tries to connect and then stays in read, splitting incoming bytes on NUL. write queues each
 * send on one daemon writer thread, so sends go out in call order. socket and closing are volatile
 * because these threads and the caller share them; disconnect sets closing first so the failures
 * it causes are not reported. Callbacks are skipped while callback is null, so set it before
 * connect.
 */
package alnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * TCP transport of the string protocol: messages end with a NUL byte. Connecting, reading and
 * writing run on background threads; the callback hears of each whole message.
 */
public class SocketClient implements SocketTransport {
    private SocketCallback callback;
    private volatile Socket socket;
    private volatile boolean closing;
    private boolean keepAlive;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SocketClientWriter");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(final String address, final int port, final int timeout, final int attempts, String clientName) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                IOException last = null;
                // Math.max ensures at least one try, so attempts 0 or -3 still tries once; retries
                // follow at once with no delay between them.
                for (int i = 0; i < Math.max(1, attempts); i++) {
                    Socket s = new Socket();
                    try {
                        s.connect(new InetSocketAddress(address, port), timeout);
                        // Applies any keepAlive chosen earlier through setKeepAlive, since the
                        // option can only be set on a real socket.
                        s.setKeepAlive(keepAlive);
                        // closing is reset before the socket is published, so read errors on this
                        // new connection are reported even after an earlier disconnect.
                        closing = false;
                        socket = s;
                        if (callback != null) {
                            callback.onConnected();
                        }
                        // read blocks this thread for the life of the connection and catches its
                        // own IOException, so the retry loop never resumes once connected.
                        read(s);
                        return;
                    } catch (IOException e) {
                        last = e;
                        try {
                            // Closing the failed socket releases it before the next attempt makes
                            // a fresh one.
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // last is never null here, because the loop only falls through after a caught
                // exception; only the final attempt's error is reported.
                if (callback != null) {
                    callback.onError(last, " connecting to " + address + ":" + port);
                }
            }
        }, "SocketClient");
        thread.setDaemon(true);
        thread.start();
    }

    private void read(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // in.read returns -1 when the peer closes the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                // Fires once per chunk read, before any message inside that chunk is split out.
                if (callback != null) {
                    callback.onDataReceived();
                }
                for (int i = 0; i < n; i++) {
                    // Bytes collect across reads until a NUL, so a message split over two chunks
                    // is joined, and the size check drops empty messages. For example, the bytes A
                    // B 0 0 C give one message "AB", with C held for the next chunk.
                    if (buffer[i] != 0) {
                        message.write(buffer[i]);
                    } else if (message.size() > 0) {
                        byte[] data = message.toByteArray();
                        message.reset();
                        if (callback != null) {
                            callback.onData(data, data.length);
                        }
                    }
                }
            }
            // A normal close by the server goes down the same error path as a failed read.
            throw new IOException("connection closed by the server");
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            // Reports only when no disconnect was asked for and this socket is still the current
            // one. Clearing socket first makes isConnected false and makes later writes fail with
            // "not connected".
            if (!closing && socket == s && callback != null) {
                socket = null;
                callback.onError(e, null);
            }
        }
    }

    @Override
    public void disconnect() {
        // closing must be set before close, so the read thread's resulting exception is kept
        // silent.
        closing = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isConnected() {
        Socket s = socket;
        // True only for a published socket that finished connecting and has not been closed.
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        // Stored so that a later connect applies it to the new socket.
        this.keepAlive = keepAlive;
        Socket s = socket;
        if (s != null) {
            try {
                s.setKeepAlive(keepAlive);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void write(final byte[] data) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // socket is read when the task runs, not when write was called, so data queued
                // before connecting finishes fails with "not connected".
                Socket s = socket;
                try {
                    if (s == null) {
                        throw new IOException("not connected");
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    // Errors raised during a requested disconnect are not reported.
                    if (!closing && callback != null) {
                        callback.onError(e, null);
                    }
                }
            }
        });
    }
}
