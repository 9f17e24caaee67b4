package com.zalralix.framework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Front;
import standin.Host;

/**
 * A client of the host stand-in's web front, started once on a free port over a folder of its
 * own: run writes an element page there and requests it. One Pages is one session.
 */
public final class Pages {
    private static Front front;
    private static File root;
    private static final AtomicInteger pages = new AtomicInteger();
    private String cookie;

    public Pages() throws Exception {
        // One front serves every instance in the JVM. It is started once, under the class lock, so
        // two tests cannot both start one.
        synchronized (Pages.class) {
            if (front == null) {
                root = Files.createTempDirectory("pages").toFile();
                // Port 0 takes a free port, which getPort reports. Both properties are set before
                // the front is built and started.
                System.setProperty("front.port", "0");
                System.setProperty("front.root", root.getPath());
                front = new Front(new Host());
                front.start();
            }
        }
    }

    /** Runs an XML element page (the inside of its root element) with the given query. */
    public String run(String body, String query) throws IOException {
        return request(write(".xml", "<?xml version=\"1.0\"?><page>" + body + "</page>"), query);
    }

    public String run(String body) throws IOException {
        return run(body, "");
    }

    /** Runs a JSP element page, with the framework's tag libraries under their own prefixes, with the given query. */
    public String jsp(String body, String query) throws IOException {
        StringBuilder page = new StringBuilder();
        for (String lib : new String[] {"object", "locale", "localestring", "mail", "time", "user"})
            page.append("<%@ taglib uri=\"urn:com.zalralix.framework:").append(lib).append("\" prefix=\"").append(lib).append("\" %>");
        // The taglib directives come before the body, so every tag in it has its prefix.
        return request(write(".jsp", page + body), query);
    }

    /** Writes a page into the served folder and returns its name. */
    public static String write(String suffix, String text) throws IOException {
        // The shared counter gives every page a new name across all sessions, so pages never
        // overwrite one another.
        String name = "p" + pages.incrementAndGet() + suffix;
        Files.write(new File(root, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return name;
    }

    /** Requests a page of the served folder in this session. */
    public String request(String name, String query) throws IOException {
        // The query always follows a "?"; an empty query leaves a trailing "?".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + front.getPort() + "/" + name + "?" + query).openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        // Only the name=value part of the cookie is kept, without its attributes. It is sent on
        // later requests, which keeps the session.
        String set = c.getHeaderField("Set-Cookie");
        if (set != null)
            cookie = set.split(";")[0];
        // HttpURLConnection throws on getInputStream for error codes, so error pages are read from
        // the error stream and their text is returned.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        return out.toString("UTF-8").trim();
    }
}
