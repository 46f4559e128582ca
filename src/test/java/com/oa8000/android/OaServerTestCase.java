/*
 * Base for tests that use OaServer: each test gets a fresh server on a free port, stopped after
 * the test even when the test fails.
 */
package com.oa8000.android;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;

/**
 * A test against the server stand-in, started on a free port before each test and stopped after.
 */
public abstract class OaServerTestCase {
	protected OaServer server;

	@Before
	public void startServer() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
