// Stand-in for the object storage that serves uploaded files back by URL (which can't be had): GET and HEAD of
// /files/<key> from the API stand-in's store, whole or a byte range, on loopback, started and stopped with the API
// stand-in. A plain socket server, not the JDK's HttpServer: that one writes its length header as "Content-length",
// and the app's downloader (Aria) reads a file's length only from a header spelled "Content-Length".
package com.norlavan.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FileServer {

    private static ServerSocket socket;

    private FileServer() {
    }

    /** Starts on a free loopback port; returns the port. */
    static synchronized int start() throws IOException {
        stop();
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "file-stub");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    pool.shutdown();
                }
            }
        });
        socket = s;
        return s.getLocalPort();
    }

    static synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            socket = null;
        }
    }

    /** Answers one request and closes the connection. */
    private static void serve(Socket c) {
        try (c; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String[] request = line(in).split(" ");
            String range = null;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("range: bytes=")) {
                    range = h.substring(13).trim();
                }
            }
            String path = request.length > 1 ? URLDecoder.decode(request[1].replaceFirst("\\?.*", ""), StandardCharsets.UTF_8) : "";
            Store.StoredFile f = path.startsWith("/files/") ? ApiServer.store().files.get(path.substring(7)) : null;
            byte[] body = f == null ? "not found".getBytes(StandardCharsets.UTF_8) : f.bytes;
            String status = f == null ? "404 Not Found" : "200 OK";
            String extra = "Accept-Ranges: bytes\r\n";
            if (f != null && range != null && range.matches("\\d+-\\d*")) {
                // a part of the file, as a downloader asks for to resume or split it
                long from = Long.parseLong(range.substring(0, range.indexOf('-')));
                String to = range.substring(range.indexOf('-') + 1);
                int end = to.isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(to), body.length - 1L);
                if (from > end) {
                    status = "416 Range Not Satisfiable";
                    extra = "Content-Range: bytes */" + body.length + "\r\n";
                    body = new byte[0];
                } else {
                    status = "206 Partial Content";
                    extra = "Content-Range: bytes " + from + "-" + end + "/" + body.length + "\r\n";
                    body = Arrays.copyOfRange(body, (int) from, end + 1);
                }
            }
            String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + (f == null ? "text/plain" : f.contentType)
                    + "\r\nContent-Length: " + body.length + "\r\n" + extra + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) {
                out.write(body);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
