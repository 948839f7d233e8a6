/*
 * Starts a JDK HttpServer on a free loopback port and starts the game before each test, then
 * drives HttpThread.sendRequest and IceWaveActivity.DownloadXmlFile. It checks the results by
 * polling the engine's log until the expected native call appears. The server is stopped after
 * each test.
 */
package com.solderel;

import static com.solderel.GameTestSupport.startGame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The engine's HTTP requests and XML download against a server on this machine. The HttpThread
 * loop lives for the whole run, so each test uses its own request ids.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineHttpTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the port actually chosen is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers the method and the request body, /big 20000 bytes, /xml and /plain text.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/echo") ? exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : path.equals("/big") ? "0123456789".repeat(2000)
                : path.equals("/xml") ? "junk <scores><score v=\"3\"/></scores> tail"
                : path.equals("/plain") ? "no markup here" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Unknown paths get a 404, where a length of -1 means no body. Known paths get a 200
            // with the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        startGame();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits until the engine has logged line. */
    private static void awaitEngine(String line) throws InterruptedException {
        GameTestSupport.waitFor(() -> GameTestSupport.engineLog().contains(line));
    }

    @Test
    public void requestsReachTheEngineWithTheirIdsAndCodes() throws Exception {
        HttpThread.sendRequest(base + "/echo", "GET", new byte[0], 101);
        HttpThread.sendRequest(base + "/echo", "POST", "name=nun&score=3".getBytes(StandardCharsets.UTF_8), 102);
        HttpThread.sendRequest(base + "/missing", "GET", new byte[0], 103);
        // The echo of a GET ends after the space, because its body is empty. A 404 arrives as
        // return code 1 with an empty response.
        awaitEngine("addNativeResponses id=101 returnCode=0 response: GET ");
        awaitEngine("addNativeResponses id=102 returnCode=0 response: POST name=nun&score=3");
        awaitEngine("addNativeResponses id=103 returnCode=1 response: ");
    }

    @Test
    public void responseOver8192BytesArrivesWhole() throws Exception {
        HttpThread.sendRequest(base + "/big", "GET", new byte[0], 201);
        // The 20000-byte body is longer than 8192 bytes, so it has to be put together from more
        // than one read.
        awaitEngine("addNativeResponses id=201 returnCode=0 response: " + "0123456789".repeat(2000));
    }

    @Test
    public void xmlDownloadHandsTheTrimmedXmlOrError() throws Exception {
        IceWaveActivity.DownloadXmlFile(base + "/xml");
        // "junk " and " tail" are dropped, leaving only the markup.
        awaitEngine("setXmlData <scores><score v=\"3\"/></scores>");
        // With the server stopped, the second download cannot connect and the engine receives
        // ERROR.
        server.stop(0);
        IceWaveActivity.DownloadXmlFile(base + "/xml");
        awaitEngine("setXmlData ERROR");
    }

    @Test
    public void xmlDownloadWithoutMarkupGivesError() throws Exception {
        IceWaveActivity.DownloadXmlFile(base + "/plain");
        awaitEngine("setXmlData ERROR");
    }
}
