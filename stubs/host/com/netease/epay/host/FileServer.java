/*
 * Stand-in for the plain file downloads the app makes: the boot image, the banner, service and
 * bank icons (UIL ImageLoader) and the APK at a version's wapUrl (DownloadTask). GET /files/<name>
 * answers stubs/host/files/<name> with its length, or 404.
 */
package com.netease.epay.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileServer implements HttpHandler {

    private static final File DIR = new File("stubs/host/files");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(DIR, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            StandIns.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        StandIns.reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
