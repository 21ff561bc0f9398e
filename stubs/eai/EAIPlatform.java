// Stand-in for the EAI middle platform, an outside server that can't be had here: on localhost:9990
// it checks digi-key (rule 3 of CallEAIREST), else 401, and forwards the request to the REST service.
package eai;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EAIPlatform {

    public static HttpServer start(String pServiceUrl) throws IOException {
        HttpClient tClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
        HttpServer tServer = HttpServer.create(new InetSocketAddress("localhost", 9990), 0);
        tServer.createContext("/CROSS/RESTful", pExchange -> {
            String tHost = pExchange.getRequestHeaders().getFirst("digi-host");
            String tService = pExchange.getRequestHeaders().getFirst("digi-service");
            int tStatus = 401;
            byte[] tBody = new byte[0];
            if (md5(tHost + tService).equals(pExchange.getRequestHeaders().getFirst("digi-key"))) {
                HttpRequest tRequest = HttpRequest.newBuilder(URI.create(pServiceUrl))
                        .header("Content-Type", "application/json")
                        .header("digi-service", tService)
                        .POST(HttpRequest.BodyPublishers.ofByteArray(pExchange.getRequestBody().readAllBytes()))
                        .build();
                try {
                    HttpResponse<byte[]> tResponse = tClient.send(tRequest, HttpResponse.BodyHandlers.ofByteArray());
                    tStatus = tResponse.statusCode();
                    tBody = tResponse.body();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            pExchange.sendResponseHeaders(tStatus, tBody.length == 0 ? -1 : tBody.length);
            pExchange.getResponseBody().write(tBody);
            pExchange.close();
        });
        tServer.start();
        return tServer;
    }

    static String md5(String pText) {
        try {
            byte[] tDigest = MessageDigest.getInstance("MD5").digest(pText.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, tDigest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "http://localhost:8080/api/services");
    }
}
