/*
 * Stand-in for the hjy server's gift, server-list, news and share calls on the stand-in server (see StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class HjyMenuServer {
    private HjyMenuServer() {
    }

    static void register(HttpServer server) {
    }
}
