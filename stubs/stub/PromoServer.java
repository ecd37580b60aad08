/*
 * Answers the app's promo_app.php requests over HTTP from one in-memory JsonObject. handle reads
 * the whole request, takes the action from the query's type and parses the body as a url-encoded
 * or multipart form. answer then reads or edits the data under the server's lock, and the reply is
 * written as JSON. Edits to the data, stored pictures and the recorded tokens and last-seen times
 * last only as long as this object.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's web script, promo_app.php?type=ACTION, which can't be had here. It keeps
 * its data in memory, seeded from stubs/promo_data.json, does the work of each action that
 * RetrofitApi calls, answers in the JSON keys that the app's Models read, and serves uploaded
 * pictures under /files/. It listens on 127.0.0.1 only.
 * Run by itself: see README.md.
 */
public class PromoServer {

    private static final String DATA = "stubs/promo_data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** update_fcm_token and lastseen_user: what they were given, by user id. */
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    public final Map<String, String> lastSeen = new ConcurrentHashMap<>();

    private PromoServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        // A download dated "today" in the data file counts as made on the day the server starts.
        for (JsonElement download : data.getAsJsonArray("downloads")) {
            JsonObject record = download.getAsJsonObject();
            if (text(record, "date").equals("today")) {
                record.addProperty("date", LocalDate.now().toString());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PromoServer start(int port) throws IOException {
        return new PromoServer(port);
    }

    public static void main(String[] args) throws IOException {
        PromoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("promo_app.php stand-in at " + server.baseUrl());
    }

    /** The base URL the app's RetrofitHelper takes, in the form of the real one. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "//api/user_promo/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A user record as stored now, for instance to store it in the app as logged in. */
    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            send(exchange, 200, "image/jpeg", files.get(path.substring(7)));
            return;
        }
        if (!path.endsWith("/promo_app.php")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The query's type picks the action; lastseen_user also sends a form field named type.
        String action = parseForm(exchange.getRequestURI().getRawQuery()).get("type");
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> uploads = new HashMap<>();
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, uploads);
        } else {
            form = parseForm(new String(body, StandardCharsets.UTF_8));
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(String.valueOf(action), form, uploads);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String action, Map<String, String> form, Map<String, byte[]> uploads) {
        switch (action) {
            case "user_login": {
                JsonObject user = find("users", "user_name", form.get("username"));
                if (user == null || !text(user, "password").equals(form.get("password"))) {
                    return status(false, "Wrong username or password");
                }
                JsonObject reply = status(true, "Login successful");
                reply.add("loggin_in_user_details", user);
                return reply;
            }
            // This stub only looks the email up in its users and sends nothing, so a test can
            // check the reply but not any mail.
            case "forgot_password":
                return find("users", "email", form.get("email")) == null
                        ? status(false, "This email is not registered")
                        : status(true, "Your password has been sent to your email id");
            case "change_password": {
                // A center account is named by its center id, a user by its own id.
                JsonObject account = null;
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    String key = "center".equals(form.get("user_type")) ? "center_id" : "id";
                    if (text(u, "user_type").equals(form.get("user_type")) && text(u, key).equals(form.get("id"))) {
                        account = u;
                    }
                }
                if (account == null || !text(account, "password").equals(form.get("curr_pass"))) {
                    return status(false, "Current password is wrong");
                }
                String newPass = form.get("new_pass");
                if (newPass == null || newPass.isEmpty() || !newPass.equals(form.get("con_pass"))) {
                    return status(false, "New password and confirm password do not match");
                }
                account.addProperty("password", newPass);
                return status(true, "Your password has been changed");
            }
            case "update_user_profile": {
                JsonObject user = user(form.get("user_id"));
                if (user == null) {
                    return status(false, "No such user");
                }
                for (String field : new String[]{"email", "mobile", "fullname"}) {
                    user.addProperty(field, form.get(field));
                }
                user.addProperty("user_name", form.get("username"));
                return status(true, "Profile updated");
            }
            case "update_profile_picture": {
                JsonObject user = user(form.get("user_id"));
                byte[] picture = uploads.get("profile_image");
                if (user == null || picture == null) {
                    return status(false, "No picture received");
                }
                String name = "user" + text(user, "id") + "_" + System.currentTimeMillis() + ".jpg";
                files.put(name, picture);
                user.addProperty("profile_picture", baseUrl().substring(0, baseUrl().indexOf("//", 7)) + "/files/" + name);
                JsonObject reply = status(true, "Profile picture updated");
                reply.add("data", user);
                return reply;
            }
            case "update_fcm_token":
                fcmTokens.put(form.get("id"), form.get("fcm_token"));
                return status(true, "Token updated");
            case "lastseen_user":
                lastSeen.put(form.get("user_id"), form.get("time"));
                return status(true, "Last seen updated");
            case "user_task_listuser_idwise": {
                JsonObject reply = status(true, "Your progress report");
                reply.add("user_progress_report", filter("progress", "user_id", form.get("user_id")));
                return reply;
            }
            case "get_all_notification": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("notifications")) {
                    JsonObject n = e.getAsJsonObject();
                    if (text(n, "user_type").equals(form.get("user_type")) && text(n, "center_id").equals(form.get("center_id"))
                            && text(n, "receiver").equals(form.get("receiver"))) {
                        list.add(n);
                    }
                }
                JsonObject reply = status(true, list.size() + " notifications");
                reply.add("notification_list", list);
                return reply;
            }
            case "get_iconlist": {
                JsonObject reply = status(true, "Apps");
                reply.add("icons_list", data.get("icons"));
                return reply;
            }
            case "assign_task_list": {
                JsonObject reply = status(true, "Tasks");
                reply.add("task_list", data.get("tasks"));
                return reply;
            }
            case "user_downloads": {
                int nativeCount = 0, liteCount = 0, today = 0;
                for (JsonElement e : filter("downloads", "user_id", form.get("user_id"))) {
                    JsonObject d = e.getAsJsonObject();
                    if (text(d, "kind").equals("lite")) {
                        liteCount++;
                    } else {
                        nativeCount++;
                    }
                    if (text(d, "date").equals(LocalDate.now().toString())) {
                        today++;
                    }
                }
                JsonObject total = new JsonObject();
                total.addProperty("total", String.valueOf(nativeCount));
                total.addProperty("total_primitive", String.valueOf(liteCount));
                JsonObject reply = status(true, "Downloads");
                reply.add("total_download", total);
                reply.addProperty("today_download", String.valueOf(today));
                return reply;
            }
            default:
                return status(false, "Unknown type " + action);
        }
    }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", String.valueOf(ok));
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray rows = filter(table, key, value);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private JsonArray filter(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Splits a multipart body into its text fields and its file parts, by their form names. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> uploads) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                uploads.put(name, content);
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
