/*
 * Sends one POST request to a REST endpoint and prints the response body. The host comes from the
 * first command-line argument, or localhost if none is given. The JSON body goes with a header map
 * that holds a sync type, a host descriptor and a service descriptor, each serialized as JSON
 * text. A digi-key header holds the hex MD5 digest that getDigestCode computes over the host text
 * followed by the service text, so the key is tied to the exact header strings sent.
 */
package com.drarenor.demo;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

public class CallEAIREST {

    public static void main(String[] args) {
        Client tClient = ClientBuilder.newClient();
        WebTarget webTarget = tClient.target("http://{中台IP}:9990/CROSS/RESTful");
        // resolveTemplate returns a new target rather than changing the old one, so the result
        // must be reassigned for the placeholder to be filled.
        webTarget = webTarget.resolveTemplate("中台IP", args.length > 0 ? args[0] : "localhost");
        Invocation.Builder tBuilder = webTarget.request();
        JsonObject tBodyContent = new JsonObject();
        tBodyContent.addProperty("message", "This is a testing request");
        tBodyContent.addProperty("username", "demo_user");

        //1. Client request
        JsonObject tHostJsonObject = new JsonObject();
        JsonObject tSrvJsonObject = new JsonObject();
        // All request headers are collected here first and applied together on the builder below.
        MultivaluedMap<String, Object> tHeaderMap = new MultivaluedHashMap();
        tHeaderMap.add("digi-type","sync");

        tHostJsonObject.addProperty("prod", "MES");
        tHostJsonObject.addProperty("ver", "1.0");
        tHostJsonObject.addProperty("ip", "10.20.88.49");
        tHostJsonObject.addProperty("id", "");
        tHostJsonObject.addProperty("timezone", "+8");
        tHostJsonObject.addProperty("timestamp", "20190904120200");
        tHostJsonObject.addProperty("acct", "admin");

        tSrvJsonObject.addProperty("prod", "RESTSERVICE");
        tSrvJsonObject.addProperty("name", "demoService");
        tSrvJsonObject.addProperty("srvver", "1.0");
        tSrvJsonObject.addProperty("ip", "10.20.88.49");
        tSrvJsonObject.addProperty("id", "");

        //(rule 1) digi-host 内容：
        tHeaderMap.add("digi-host", tHostJsonObject.toString());

        //(rule 2) digi-service 内容：
        tHeaderMap.add("digi-service", tSrvJsonObject.toString());

        //(rule 3) digi-key 内容：
        String tHashCode = getDigestCode(tHostJsonObject.toString()+tSrvJsonObject.toString());
        // The key covers host text then service text in that order; changing either JSON object or
        // swapping the concatenation order yields a different key.
        tHeaderMap.add("digi-key", tHashCode);
    
        // This runs only after all four entries are in the map; headers() replaces any headers
        // already set on the builder.
        tBuilder.headers(tHeaderMap);

        Response response =
                tBuilder.post(Entity.entity(tBodyContent.toString(), "application/json"));
        // The body is printed as a string whatever the status code.
        System.out.println(response.readEntity(String.class));

    }

    /**
     * Returns a 32-character lowercase hex string, or an empty string if MD5 or UTF-8 is
     * unavailable; a null pSrcStr throws.
     */
    public static String getDigestCode(String pSrcStr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(pSrcStr.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns the signed byte into 0..255: byte -1 becomes 255, giving "ff", and
                // 10 gives "a", which is padded to "0a".
                int byteValue = digest[i] & 0xff;
                sb.append((byteValue < 16 ? "0" : "") + Integer.toHexString(byteValue));// 字节转为两位十六进制
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
         return "";
    }
}
