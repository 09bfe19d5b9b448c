/*
 * Sends feedback, log reports and crash reports as JSON POST requests to Packet's report server
 * and returns the outcome as an asynchronous boolean. Each public method builds a JsonObject, adds
 * a username only when one is given, and passes the object to post with its endpoint path. The
 * future completes true for a 2xx status and false for any other status. It completes
 * exceptionally when the address is malformed or the request itself fails, and each of these
 * failures is logged.
 */
package com.ixvevel.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketHttpClient {
    private static final Logger LOGGER = LoggerFactory.getLogger("packet/network");
    private static final Gson GSON = new Gson();
    private static final String DEFAULT_REPORT_URL = "https://packet.ixvevel.com/api";
    /**
     * A single client is shared by all requests. Its 10 second timeout covers connecting only;
     * post sets a separate 20 second limit on each request.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private PacketHttpClient() {}

    public static CompletableFuture<Boolean> postFeedback(String type, String message, String usernameOrNull) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("message", message);
        if (usernameOrNull != null) body.addProperty("username", usernameOrNull);
        return post("/feedback", body);
    }

    public static CompletableFuture<Boolean> postLogReport(Map<String, String> systemInfo, List<String> events, String log, String usernameOrNull) {
        JsonObject body = new JsonObject();
        body.add("systemInfo", GSON.toJsonTree(systemInfo));
        body.add("events", GSON.toJsonTree(events));
        body.addProperty("log", log);
        if (usernameOrNull != null) body.addProperty("username", usernameOrNull);
        return post("/log-report", body);
    }

    public static CompletableFuture<Boolean> postCrashReport(Map<String, String> systemInfo, String stackTrace, List<String> events, String usernameOrNull) {
        JsonObject body = new JsonObject();
        body.add("systemInfo", GSON.toJsonTree(systemInfo));
        body.addProperty("stackTrace", stackTrace);
        body.add("events", GSON.toJsonTree(events));
        if (usernameOrNull != null) body.addProperty("username", usernameOrNull);
        return post("/crash-report", body);
    }

    /** Base address of Packet's report server; the system property packet.reportUrl overrides it. */
    public static String getBaseUrl() {
        // Trims whitespace and removes one trailing slash, so a base ending in "/api/" gives
        // "/api/feedback" rather than a double slash when post appends the path.
        String url = System.getProperty("packet.reportUrl", DEFAULT_REPORT_URL).trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static CompletableFuture<Boolean> post(String path, JsonObject body) {
        HttpRequest request;
        // URI.create throws IllegalArgumentException for a malformed base address. Here it becomes
        // a failed future instead of an exception thrown to the caller.
        try {
            request = HttpRequest.newBuilder(URI.create(getBaseUrl() + path))
                    .timeout(Duration.ofSeconds(20))
                    .header("Content-Type", "application/json; charset=utf-8")
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)))
                    .build();
        } catch (IllegalArgumentException e) {
            LOGGER.warn("Invalid Packet report address {}", getBaseUrl() + path, e);
            return CompletableFuture.failedFuture(e);
        }
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.discarding())
                .thenApply(response -> {
                    // Integer division groups statuses: 204 / 100 is 2 and counts as success,
                    // while 404 / 100 is 4 and does not.
                    boolean ok = response.statusCode() / 100 == 2;
                    if (!ok) LOGGER.warn("Packet report server refused {} with HTTP {}", path, response.statusCode());
                    return ok;
                })
                .whenComplete((ok, error) -> {
                    if (error != null) LOGGER.warn("Could not reach Packet report server at {}: {}", request.uri(), error.toString());
                });
    }
}
