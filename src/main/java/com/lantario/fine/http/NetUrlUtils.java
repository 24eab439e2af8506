package com.lantario.fine.http;

public class NetUrlUtils {

    /**
     * Where the backend is: by default the stand-in of stubs/ on this machine.
     */
    public static String baseUrl = "http://127.0.0.1:8080";

    public static String setUrl(String path) {
        return baseUrl + path;
    }
}
