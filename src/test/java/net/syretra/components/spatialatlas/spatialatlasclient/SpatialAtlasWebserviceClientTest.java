/*
 * Tests SpatialAtlasWebserviceClient end to end against an Axis SimpleAxisServer. The server is
 * configured from stubs/server-config.wsdd and started once before all tests. The JVM's HTTP proxy
 * properties point at that server's port, so the client's HTTP requests are sent there. Each test
 * compares the client's results as plain strings in a fixed order, so both list order and number
 * formatting matter. One test stops the server and restarts it on the same port.
 */
package net.syretra.components.spatialatlas.spatialatlasclient;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the client against the stand-in service of stubs/, reached through the JVM's proxy
 * settings, which Axis reads once: the stand-in is started once, on a free port.
 */
public class SpatialAtlasWebserviceClientTest {

    /**
     * The ampersand checks that markup characters in a region name survive the XML round trip, and
     * the order must match what the client returns.
     */
    private static final List<String> REGIONS_AT_MAIN_POINT = Arrays.asList("Hippocampus", "Corpus & Cingulum", "Thalamus");

    private static SimpleAxisServer server;
    private static int port;

    private final SpatialAtlasWebserviceClient client = new SpatialAtlasWebserviceClient();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the operating system pick a free port, and keeping the chosen number lets
        // the restart in the out-of-reach test bind the same port the proxy properties name.
        port = startServerOn(new ServerSocket(0));
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static int startServerOn(ServerSocket socket) throws Exception {
        server = new SimpleAxisServer();
        server.setMyConfig(new FileProvider("stubs/server-config.wsdd"));
        server.setServerSocket(socket);
        server.start(true);
        return socket.getLocalPort();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void mainPrintsOneLinePerRegionAtItsPoint() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush makes sure everything main prints is in the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            SpatialAtlasWebserviceClient.main(new String[0]);
        } finally {
            // Restoring in finally keeps a failure in main from leaving later tests writing into
            // this buffer.
            System.setOut(console);
        }
        List<String> printed = new ArrayList<String>();
        // \R splits on any line break, so CRLF output leaves no carriage return on the names.
        for (String line : out.toString().split("\\R")) {
            // Only lines with this prefix count, so any other output of main is ignored.
            if (line.startsWith("Brain Region name - ")) {
                printed.add(line.substring("Brain Region name - ".length()));
            }
        }
        assertEquals(REGIONS_AT_MAIN_POINT, printed);
    }

    @Test
    public void brainRegionNamesAreThoseWhoseBoxesHoldThePoint() throws Exception {
        assertEquals(REGIONS_AT_MAIN_POINT, client.getBrainRegionNames("-0.04", "-2.175", "-2.077"));
        // A point that lies in no region gives an empty list, not null.
        assertEquals(Collections.emptyList(), client.getBrainRegionNames("9", "9", "9"));
    }

    @Test
    public void atlasEnvelopeGivesTypeUnitsAndBounds() throws Exception {
        assertModel(client.getAtlasEnvelope("Rat Reference Atlas"),
                "Rat Reference Atlas", "stereotaxic", "mm", "-3.0", "3.0", "-13.0", "0.5", "-7.0", "-1.0");
    }

    @Test
    public void markupInTheAtlasNameReachesTheServiceIntact() throws Exception {
        // The bounds are compared as text, so "-2" and "6.0" are expected in the same form as in
        // the data.
        assertModel(client.getAtlasEnvelope("Mouse R&D Atlas"),
                "Mouse R&D Atlas", "volumetric", "um", "-2", "2", "-3", "6.0", "-4", "-0.5");
    }

    @Test
    public void unknownAtlasGivesAModelWithOnlyItsName() throws Exception {
        assertModel(client.getAtlasEnvelope("No Such Atlas"), "No Such Atlas", "", "", "", "", "", "", "", "");
    }

    @Test
    public void serviceOutOfReachGivesNoRegionsAndOnlyTheAtlasName() throws Exception {
        // With the server down, the client is expected to return results rather than throw.
        server.stop();
        try {
            assertEquals(Collections.emptyList(), client.getBrainRegionNames("-0.04", "-2.175", "-2.077"));
            assertModel(client.getAtlasEnvelope("Rat Reference Atlas"), "Rat Reference Atlas", "", "", "", "", "", "", "", "");
        } finally {
            // Rebinding the same port restores the route that the proxy properties name, so tests
            // that run after this one still reach the server.
            startServerOn(new ServerSocket(port));
        }
    }

    /**
     * Expected values follow this order: name, type, units, then the minimum and maximum of X, Y
     * and Z.
     */
    private static void assertModel(SpatialAtlasClientDataModel model, String... expected) {
        assertEquals(Arrays.asList(expected), Arrays.asList(model.getAtlasName(), model.getAtlasType(), model.getMapUnits(),
                model.getMinimumXCoordinates(), model.getMaximumXCoordinates(),
                model.getMinimumYCoordinates(), model.getMaximumYCoordinates(),
                model.getMinimumZCoordinates(), model.getMaximumZCoordinates()));
    }
}
