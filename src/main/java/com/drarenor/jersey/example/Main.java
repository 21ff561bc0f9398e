/*
 * Boots a Grizzly HTTP server on localhost:8080 with RestService as its only Jersey resource;
 * start returns the running server so callers such as tests can shut it down.
 */
package com.drarenor.jersey.example;

import java.net.URI;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class Main {

    public static HttpServer start() {
        return GrizzlyHttpServerFactory.createHttpServer(
                URI.create("http://localhost:8080/"), new ResourceConfig(RestService.class));
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Service at http://localhost:8080/api/services");
        // Blocks the main thread indefinitely, so the process stays up while the server handles
        // requests.
        Thread.currentThread().join();
    }
}
