package com.norlaza.itp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.Urls;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Starts the stub backend once and points Urls at it; waits for replies that come through the main looper. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        Urls.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Points Urls at a loopback port that nothing listens on, so the next requests fail. */
    public static void noServer() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Urls.setBaseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/itp/");
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
