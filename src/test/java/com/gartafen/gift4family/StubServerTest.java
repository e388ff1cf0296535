package com.gartafen.gift4family;

import org.junit.After;
import org.junit.Before;

import stubs.ShopServer;

/** Runs each test against its own shop server stand-in, on a free port. */
public abstract class StubServerTest {

    ShopServer server = new ShopServer();
    String severLink;

    @Before
    public void startServer() throws Exception {
        severLink = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
