// Part of the Tencent cloud upload stand-ins (COS XML SDK and the old upload SDK), not an SDK class: where
// the stand-ins keep what is uploaded. The cloud storage is the backend replacement's /files/ area, reached
// through the app's server address setting (system property minddoctor.baseUrl): a file is PUT to
// {base}/files/{key} and is then served at that address; a delete removes it there.
package com.tencent.qcloud.core.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public final class LocalObjectStore {
    private LocalObjectStore() {
    }

    /** Stores the file under key (bucket/path) and answers the address it is served at. */
    public static String put(String key, File file) throws IOException {
        String url = address(key);
        HttpURLConnection conn = open(url, "PUT");
        conn.setDoOutput(true);
        byte[] bytes = Files.readAllBytes(file.toPath());
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
        check(conn);
        return url;
    }

    /** Removes what is stored under key; fails when nothing is. */
    public static void delete(String key) throws IOException {
        check(open(address(key), "DELETE"));
    }

    private static String address(String key) throws IOException {
        String base = System.getProperty("minddoctor.baseUrl");
        if (base == null) {
            throw new IOException("no storage server (minddoctor.baseUrl is not set)");
        }
        return base + "/files/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        conn.disconnect();
        if (status != 200) {
            throw new IOException("storage answered " + status);
        }
    }
}
