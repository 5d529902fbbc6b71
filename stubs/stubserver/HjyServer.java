/*
 * Stand-in for the hjy server: its calls on the stand-in server (see StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class HjyServer {
    private HjyServer() {
    }

    static void register(HttpServer server) {
    }
}
