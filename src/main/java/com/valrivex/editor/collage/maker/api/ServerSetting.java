package com.valrivex.editor.collage.maker.api;

/**
 * The one setting for the servers the app downloads from: the JVM system property
 * "collage.server" (scheme, host and port, e.g. "http://127.0.0.1:8080"). When set, it replaces
 * the scheme and host of every download address; the paths stay as written. When unset, each
 * address keeps its own host.
 */
public class ServerSetting {
    public static final String PROPERTY = "collage.server";

    public static String url(String address) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return address;
        }
        int path = address.indexOf('/', address.indexOf("//") + 2);
        return server + (path < 0 ? "/" : address.substring(path));
    }
}
