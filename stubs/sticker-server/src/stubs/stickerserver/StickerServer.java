/*
 * STAND-IN, not app code: the sticker pack server. It serves the placeholder PNGs under
 * stubs/sticker-server/stickers/<category>/<n>.png as http://127.0.0.1:<port>/stickers/<category>/<n>.png
 * (a missing file answers 404). Tests start it and point StickersActivity.stickerBaseUrl at url().
 */
package stubs.stickerserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StickerServer {

    private final HttpServer server;

    /** Serves root (the "stickers" folder) on 127.0.0.1:port; port 0 picks a free port. */
    public StickerServer(int port, File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stickers/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/stickers/".length());
            File file = new File(root, name);
            boolean found = !name.contains("..") && file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The folder named by -Dstickers.root, else stubs/sticker-server/stickers under the working directory. */
    public static File defaultRoot() {
        return new File(System.getProperty("stickers.root", "stubs/sticker-server/stickers"));
    }

    /** The base URL for StickersActivity.stickerBaseUrl, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/stickers/";
    }

    public void stop() {
        server.stop(0);
    }

    /** java stubs.stickerserver.StickerServer [port] : serves until killed. */
    public static void main(String[] args) throws IOException {
        StickerServer s = new StickerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765, defaultRoot());
        System.out.println("sticker server at " + s.url());
    }
}
