// Stub backend's socket side: a small socket.io server (Engine.IO protocol 4, HTTP long-polling
// only, no upgrade), enough for the app's socket.io client to connect to the default namespace and
// get the events the server emits. It shares the backend's port, under /socket.io/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer {
    private static final long PING_INTERVAL = 25000;
    private static final String SEPARATOR = "\u001e";
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** one client: the packets waiting for its next poll, and whether it joined the namespace */
    private static class Session {
        final List<String> packets = new ArrayList<>();
        boolean connected, closed;
    }

    SocketServer(HttpServer server) {
        server.createContext("/socket.io/", this::serve);
    }

    /**
     * Sends the event with its data to every connected client.
     */
    public void emit(String event, JsonElement data) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(data);
        for (Session session : sessions.values()) {
            synchronized (session) {
                if (session.connected) {
                    session.packets.add("42" + gson.toJson(packet));
                    session.notifyAll();
                }
            }
        }
    }

    /** closes every session, so that no poll stays waiting */
    void stop() {
        for (Session session : sessions.values()) {
            synchronized (session) {
                session.closed = true;
                session.notifyAll();
            }
        }
        sessions.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String sid = query.get("sid");
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            sessions.put(sid, new Session());
            JsonObject handshake = new JsonObject();
            handshake.addProperty("sid", sid);
            // The handshake offers no transport upgrade, so the client stays on long-polling,
            // unlike an Engine.IO server, which offers websocket.
            handshake.add("upgrades", new JsonArray());
            handshake.addProperty("pingInterval", PING_INTERVAL);
            handshake.addProperty("pingTimeout", 20000);
            handshake.addProperty("maxPayload", 1000000);
            reply(exchange, 200, "0" + gson.toJson(handshake));
            return;
        }
        Session session = sessions.get(sid);
        if (session == null) {
            reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (session) {
                // Only connect and close packets are acted on here. Events the client emits are
                // dropped instead of reaching handlers as on a socket.io server. A connect to any
                // namespace marks the default one. A namespace disconnect ends the whole session.
                // A pong is ignored, so a silent client is never timed out as Engine.IO's
                // pingTimeout would do.
                for (String packet : body.split(SEPARATOR)) {
                    if (packet.startsWith("40")) {
                        session.connected = true;
                        session.packets.add("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
                    } else if (packet.equals("1") || packet.startsWith("41")) {
                        session.closed = true;
                        sessions.remove(sid);
                    }
                }
                session.notifyAll();
            }
            reply(exchange, 200, "ok");
            return;
        }
        String answer;
        synchronized (session) {
            long until = System.currentTimeMillis() + PING_INTERVAL;
            while (session.packets.isEmpty() && !session.closed && System.currentTimeMillis() < until) {
                try {
                    session.wait(until - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            answer = session.closed ? "1" : session.packets.isEmpty() ? "2" : String.join(SEPARATOR, session.packets);
            session.packets.clear();
        }
        reply(exchange, 200, answer);
    }

    private void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
