/*
 * Stand-in for the hjy server's order and pay calls on the stand-in server (see StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class HjyPayServer {
    private HjyPayServer() {
    }

    static void register(HttpServer server) {
    }
}
