// Stand-in for the game's server, which can't be had: the start command and the tests run it on
// this machine. A POST to AD_SWITCH answers the ad switch from the system property idiom.adswitch
// (default off); a POST to /game/unlock with {"lvl":N} answers level N from the levels file named
// by the system property idiom.levels (default stubs/levels.json), or errcode 1 where it lacks N.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jalvozo.idiombaby.utils.HttpUtilsKt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class GameServer {
    /** Starts the server on this machine's port (0: any free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(HttpUtilsKt.AD_SWITCH, exchange ->
                answer(exchange, 0, "ok", new JsonPrimitive(Boolean.getBoolean("idiom.adswitch"))));
        server.createContext("/game/unlock", exchange -> {
            Reader request = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
            int lvl = JsonParser.parseReader(request).getAsJsonObject().get("lvl").getAsInt();
            for (JsonElement level : levels()) {
                if (level.getAsJsonObject().get("lvl").getAsInt() == lvl) {
                    answer(exchange, 0, "ok", level);
                    return;
                }
            }
            answer(exchange, 1, "no level " + lvl, JsonNull.INSTANCE);
        });
        server.start();
        return server;
    }

    private static JsonArray levels() throws IOException {
        try (Reader file = Files.newBufferedReader(Paths.get(System.getProperty("idiom.levels", "stubs/levels.json")))) {
            return JsonParser.parseReader(file).getAsJsonArray();
        }
    }

    private static void answer(HttpExchange exchange, int errcode, String errmsg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errcode", errcode);
        body.addProperty("errmsg", errmsg);
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
