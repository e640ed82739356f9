package com.sequence.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the order, config and analytics servers: an HTTP server on 127.0.0.1 that records
 * each POST body by path and answers with the status and body set for that path (404 when none).
 */
public class Backend implements HttpHandler {
    private final HttpServer server;
    private final Map<String, Object[]> answers = new HashMap<String, Object[]>();
    private final Map<String, BlockingQueue<String>> posts = new HashMap<String, BlockingQueue<String>>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized void answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    /**
     * The next body posted to the path, waiting up to the given time; null when none came.
     */
    public String next(String path, long millis) throws InterruptedException {
        return queue(path).poll(millis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized BlockingQueue<String> queue(String path) {
        BlockingQueue<String> queue = posts.get(path);
        if (queue == null) {
            queue = new LinkedBlockingQueue<String>();
            posts.put(path, queue);
        }
        return queue;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object[] answer;
        synchronized (this) {
            answer = answers.get(path);
        }
        queue(path).add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));

        byte[] out = (answer == null ? "" : (String) answer[1]).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
