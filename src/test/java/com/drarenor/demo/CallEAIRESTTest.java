/*
 * Tests CallEAIREST end to end and its digest helper. The first test starts the REST service and
 * the EAI platform, runs CallEAIREST.main with standard output captured, and expects its last
 * printed line to be the demoService reply relayed through the platform. The second test checks
 * getDigestCode against known MD5 values.
 */
package com.drarenor.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.jupiter.api.Test;

import com.drarenor.jersey.example.Main;

import eai.EAIPlatform;

class CallEAIRESTTest {

    @Test
    void printsTheServiceAnswerThroughThePlatform() throws Exception {
        HttpServer tService = Main.start();
        // The platform is pointed at the service URL and listens on its own port, 9990, so both
        // servers run side by side.
        com.sun.net.httpserver.HttpServer tPlatform = EAIPlatform.start("http://localhost:8080/api/services");
        PrintStream tStdout = System.out;
        ByteArrayOutputStream tOut = new ByteArrayOutputStream();
        // Output is redirected only around the call and restored in finally, so a failing run
        // still leaves System.out intact and both servers stopped.
        System.setOut(new PrintStream(tOut, true, "UTF-8"));
        try {
            CallEAIREST.main(new String[] {"localhost"});
        } finally {
            System.setOut(tStdout);
            tPlatform.stop(0);
            tService.shutdownNow();
        }
        String tPrinted = tOut.toString(StandardCharsets.UTF_8);
        // Only the end is checked, so anything CallEAIREST prints before its final line is
        // ignored; the whole output is the failure message.
        assertTrue(tPrinted.endsWith("{\"message\":\"This is the response from demoService\"}" + System.lineSeparator()),
                tPrinted);
    }

    @Test
    void digestIsLowercaseHexMd5OfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CallEAIREST.getDigestCode(""));
        // The input has non-ASCII characters, so this digest matches only when the text is encoded
        // as UTF-8 and written as 32 lowercase hex digits.
        assertEquals("019023261870f2ddc3c6d8607413e9d1", CallEAIREST.getDigestCode("中台IP"));
    }
}
