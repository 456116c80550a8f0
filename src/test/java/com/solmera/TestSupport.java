package com.solmera;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Starts the stand-in server once per test run, on the port that the build reserved for it. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer().start(Integer.getInteger("stub.port", 0));
            System.setProperty("solmera.base.url", server.baseUrl());
        }
        return server;
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
