package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting on the main looper, trapping System.exit. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server (once per test JVM). */
    public static void startServer() {
        try {
            StubServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError("stand-in server did not start", e);
        }
    }

    /** Runs the main looper until done holds, for at most timeoutMs. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    fail("interrupted");
                }
            }
        }
    }

    /** Thrown in place of ending the JVM when code calls System.exit. */
    public static final class ExitTrapped extends SecurityException {
        public final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** Runs the action; a System.exit inside it throws ExitTrapped instead of ending the JVM. */
    @SuppressWarnings("removal")
    public static void trapExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
