/*
 * Stand-in for the 007 server: its calls on the stand-in server (see StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class Game007Server {
    private Game007Server() {
    }

    static void register(HttpServer server) {
    }
}
