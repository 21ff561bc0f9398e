/*
 * Starts the real server through Main.start and posts JSON to /api/services, naming the handler as
 * JSON in the digi-service header. The test checks that the hello reply greets the posted username
 * and carries fixed digi-srvver, digi-srvcode and digi-protocol headers. It also checks the demo
 * reply text, and that an unknown name gives an empty message instead of failing.
 */
package com.drarenor.jersey.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.jupiter.api.Test;

class RestServiceTest {

    /**
     * Every request posts the same body, with username alice; only the service name in the
     * digi-service header changes between calls.
     */
    private static HttpResponse<String> post(String pSrvName) throws Exception {
        HttpRequest tRequest = HttpRequest.newBuilder(URI.create("http://localhost:8080/api/services"))
                .header("Content-Type", "application/json;charset=utf-8")
                .header("digi-service", "{\"name\":\"" + pSrvName + "\"}")
                .POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"alice\"}"))
                .build();
        // HTTP/1.1 is forced so the client does not try an HTTP/2 upgrade against the server.
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .send(tRequest, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void answersByServiceName() throws Exception {
        HttpServer tServer = Main.start();
        try {
            HttpResponse<String> tHello = post("helloWorldService");
            assertEquals(200, tHello.statusCode());
            assertEquals("{\"message\":\"Hello World, alice!\"}", tHello.body());
            assertEquals("1.0", tHello.headers().firstValue("digi-srvver").orElse(null));
            assertEquals("000", tHello.headers().firstValue("digi-srvcode").orElse(null));
            assertEquals("raw", tHello.headers().firstValue("digi-protocol").orElse(null));

            assertEquals("{\"message\":\"This is the response from demoService\"}", post("demoService").body());
            // An unknown service name still gets a JSON answer, with an empty message string.
            assertEquals("{\"message\":\"\"}", post("unknownService").body());
        } finally {
            // Shutdown sits in finally because the other test also binds port 8080 through
            // Main.start, and a leftover server would make its start fail.
            tServer.shutdownNow();
        }
    }
}
