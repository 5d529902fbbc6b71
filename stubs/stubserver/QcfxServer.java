/*
 * Stand-in for the qcfx server: its calls on the stand-in server (see StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class QcfxServer {
    private QcfxServer() {
    }

    static void register(HttpServer server) {
    }
}
