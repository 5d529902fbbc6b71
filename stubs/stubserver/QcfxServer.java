/*
 * Stand-in for the qcfx server: its calls on the stand-in server (see StubServer). Serves the
 * agreement page the SDK's init shows (/qcfx/pages/standard/qc_public_file/agreement_v2).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class QcfxServer {
    private QcfxServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/qcfx/pages/standard/qc_public_file/agreement_v2", QcfxServer::agreement);
    }

    /** The game's privacy (type=privacy) or service (type=service) agreement, as a page. */
    private static void agreement(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String type = params.get("type");
        String title = "privacy".equals(type) ? "隐私协议" : "service".equals(type) ? "服务协议" : null;
        if (title == null || params.get("gameId") == null) {
            html(exchange, 404, "<h1>no such agreement</h1>");
            return;
        }
        StubServer.log("qcfx agreement " + type + " for game " + params.get("gameId") + " on " + params.get("sdkPlatform"));
        html(exchange, 200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>游戏 " + params.get("gameId") + " 的" + title + "。</p></body></html>");
    }

    private static void html(HttpExchange exchange, int status, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
