package cn.calsaza.tools;

import org.junit.rules.ExternalResource;
import server.ReplacementServer;

/** Runs the replacement server (stubs/server) on the port the manifest's domain names, fresh from its seed for each test. */
public class ServerRule extends ExternalResource {
    private ReplacementServer server;

    @Override
    protected void before() {
        server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public ReplacementServer server() {
        return server;
    }
}
