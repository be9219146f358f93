// Stand-in for Baidu's image service (aip.baidubce.com, not reachable here), served on loopback.
package tai.mengzhu.circle.baidu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

public class BaiduServerStandIn {
    public static final String PROPERTY = "baidu.api.host";
    // Tokens issued by the server running in this class; only its handler reads them.
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Set<String> STYLES = Set.of("cartoon", "pencil", "color_pencil", "warm", "wave", "lavender", "mononoke", "scream", "gothic");

    public static synchronized String start() throws IOException {
        String host = System.getProperty(PROPERTY);
        if (host != null && host.startsWith("http://127.0.0.1:")) return host;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BaiduServerStandIn::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, host);
        return host;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Kept in system properties so that a test in any class loader reads the last request.
        System.setProperty("baidu.standin.path", path);
        System.setProperty("baidu.standin.query", String.valueOf(query));
        System.setProperty("baidu.standin.body", body);
        Map<String, String> p = parse(query);
        JsonObject out = new JsonObject();
        int code = 200;
        if (path.equals("/oauth/2.0/token")) {
            p.putAll(parse(body));
            // Any non-empty id and secret pair is accepted here. The real service accepts only
            // registered application credentials.
            if (!"client_credentials".equals(p.get("grant_type")) || isEmpty(p.get("client_id")) || isEmpty(p.get("client_secret"))) {
                code = 401;
                out.addProperty("error", "invalid_client");
                out.addProperty("error_description", "unknown client id");
            } else {
                String token = "sandbox." + UUID.randomUUID();
                // Tokens kept here never expire, even though expires_in is sent. Real tokens stop
                // working once that time passes.
                TOKENS.add(token);
                out.addProperty("access_token", token);
                out.addProperty("expires_in", 2592000);
            }
        } else if (path.startsWith("/rest/2.0/image-process/v1/") || path.equals("/rest/2.0/image-classify/v1/body_seg")) {
            if (body.trim().startsWith("{")) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                if (json.has("image")) p.put("image", json.get("image").getAsString());
            } else {
                p.putAll(parse(body));
            }
            String image = p.get("image");
            if (!TOKENS.contains(p.get("access_token"))) {
                error(out, 110, "Access token invalid or no longer valid");
            } else if (!isImage(image)) {
                error(out, 216201, "image format error");
            } else if (path.endsWith("style_trans") && !STYLES.contains(p.get("option"))) {
                error(out, 216100, "invalid param");
            } else {
                // The input image is echoed back unchanged. The real service returns processed
                // output.
                out.addProperty(path.endsWith("body_seg") ? "foreground" : "image", image);
                out.addProperty("log_id", ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
            }
        } else {
            code = 404;
            error(out, 3, "Unsupported openapi method");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The path, query or body of the last request. */
    public static String last(String part) {
        return System.getProperty("baidu.standin." + part, "");
    }

    private static void error(JsonObject out, int code, String msg) {
        out.addProperty("error_code", code);
        out.addProperty("error_msg", msg);
        out.addProperty("log_id", ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
    }

    private static boolean isImage(String base64) {
        try {
            return base64 != null && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
