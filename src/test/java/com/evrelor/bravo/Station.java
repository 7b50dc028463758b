package com.evrelor.bravo;

import com.evrelor.bravo.network.APIClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Path;

import co.taltevio.narodni.root.NarodniApp;
import station.StationServer;

/**
 * The station's server stand-in on 127.0.0.1 for one test, serving a copy of the sample data
 * that the test may change; both versions' API clients point at it.
 */
public class Station extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    public Path data;
    public StationServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = Host.copyStationData(folder.getRoot().toPath());
        server = StationServer.start(0, data);
        APIClient.Companion.getShared().setBaseUrl(server.address() + "/api/");
        NarodniApp.getInstance().setApiUrl(server.address() + "/api/");
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    public String address() {
        return server.address();
    }
}
