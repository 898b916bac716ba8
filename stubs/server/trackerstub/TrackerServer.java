package trackerstub;

import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.Util.Crypt;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the company's REST server, which can't be had here: a small HTTP server on this
 * machine with the endpoints named in src/main/assets/resources.json. It answers from its data file
 * (stubs/server/trackerstub/data.json) and from what the app uploads to it: companies by key, users
 * by login and password, the base sync built from its tables in the shape Sync.persistBaseSync
 * appends to its INSERTs, and protocols valid while it knows them and they are not delivered.
 */
public class TrackerServer implements HttpHandler {

    static final String DATA = "stubs/server/trackerstub/data.json";
    static final String ROW_SEPARATOR = ",@#$%";
    static final String DELIVERED = "5";

    private static TrackerServer running;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private JsonObject data;
    private Date loaded;

    private TrackerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server once, on the port of resources.json's authClient URL, with fresh data. */
    public static synchronized TrackerServer start() throws IOException {
        // Robolectric loads this class once per sandbox (tests of another graphics mode get their
        // own), so the server is kept JVM-wide and one started by another sandbox is stopped first
        Object other = System.getProperties().get("trackerstub.server");
        if (running == null || other != running.server) {
            if (other != null)
                ((HttpServer) other).stop(0);
            JsonObject resources = JsonParser.parseString(read("src/main/assets/resources.json")).getAsJsonObject();
            running = new TrackerServer(new URL(resources.getAsJsonObject("urls").get("authClient").getAsString()).getPort());
            System.getProperties().put("trackerstub.server", running.server);
        }
        running.reset();
        return running;
    }

    /** Forgets what was uploaded: the data file as it stands. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(read(DATA)).getAsJsonObject();
        loaded = new Date();
    }

    /** A table's rows as JSON objects keyed by column. */
    public synchronized JsonArray rows(String table) {
        JsonObject t = data.getAsJsonObject(table);
        JsonArray columns = t.getAsJsonArray("columns");
        JsonArray result = new JsonArray();
        for (JsonElement r : t.getAsJsonArray("rows")) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < columns.size(); i++)
                row.add(columns.get(i).getAsString(), r.getAsJsonArray().get(i));
            result.add(row);
        }
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] raw = readAll(exchange.getRequestBody());
        String reply;
        int status = 200;
        synchronized (this) {
            JsonObject client = clientOf(path);
            // The app posts in the charset getCharset gave it, and in UTF-8 before it has one.
            String body = new String(raw, client == null ? StandardCharsets.UTF_8 : Charset.forName(client.get("charset").getAsString()));
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (endpoint.equals("authClient"))
                reply = authClient(request);
            else if (client == null) {
                status = 404;
                reply = "unknown company";
            } else if (endpoint.equals("getCharset"))
                reply = client.get("charset").getAsString();
            else if (endpoint.equals("getAuth"))
                reply = ok(keyed(rows("MTAUS")));
            else if (endpoint.equals("validaLogin"))
                reply = validaLogin(request);
            else if (endpoint.equals("baseSync"))
                reply = baseSync(request);
            else if (endpoint.equals("uploadTracker"))
                reply = uploadTracker(request);
            else if (endpoint.equals("validproto"))
                reply = validproto(request);
            else {
                status = 404;
                reply = "unknown endpoint " + endpoint;
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 && reply.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The company whose URL the request path lies under. */
    private JsonObject clientOf(String path) throws IOException {
        for (JsonElement c : data.getAsJsonArray("clients")) {
            if (path.startsWith(new URL(c.getAsJsonObject().get("clientURL").getAsString()).getPath()))
                return c.getAsJsonObject();
        }
        return null;
    }

    private String authClient(JsonObject request) {
        for (JsonElement c : data.getAsJsonArray("clients")) {
            JsonObject client = c.getAsJsonObject();
            if (client.get("clientKey").getAsString().equals(text(request, "clientKey"))) {
                JsonObject reply = client.deepCopy();
                reply.remove("charset");
                return ok(reply);
            }
        }
        return refused();
    }

    private String validaLogin(JsonObject request) {
        String password = Crypt.removeEncriptation(text(request, "nm_USUPA_SENHA"));
        for (JsonElement u : rows("USUPA")) {
            JsonObject user = u.getAsJsonObject();
            if (text(user, "NM_USUPA_LOGIN").equals(text(request, "nm_USUPA_LOGIN")) && text(user, "NM_USUPA_SENHA").equals(password)) {
                JsonObject reply = keyed(user);
                reply.remove("nm_USUPA_SENHA");
                reply.add("cd_MTAUS", request.get("cd_MTAUS"));
                return ok(reply);
            }
        }
        return refused();
    }

    private String baseSync(JsonObject request) throws IOException {
        String user = text(request, "cd_USUPA");
        JsonObject result = new JsonObject();
        result.addProperty("listInsUNDOP", changedSince(request, "syncUNDOP") ? values(rows("UNDOP"), ",") : "");
        result.addProperty("listInsAREA", changedSince(request, "syncAREA") ? values(rows("AREA"), ROW_SEPARATOR) : "");
        JsonArray users = rows("USUPA");
        for (JsonElement u : users)
            u.getAsJsonObject().addProperty("NM_USUPA_SENHA", Crypt.addEncriptation(text(u.getAsJsonObject(), "NM_USUPA_SENHA")));
        result.addProperty("listInsUSUPA", changedSince(request, "syncUSUPA") ? values(users, ROW_SEPARATOR) : "");
        result.addProperty("listInsPMSAC", values(rows("PMSAC"), ","));
        result.addProperty("listInsLTSEG", values(rows("LTSEG"), ROW_SEPARATOR));
        result.addProperty("listInsSTPRT", values(rows("STPRT"), ","));
        result.addProperty("listInsTRANS", values(rows("TRANS"), ","));
        result.addProperty("listInsMTDEV", values(rows("MTDEV"), ","));
        result.addProperty("listInsTPPRO", values(rows("TPPRO"), ","));
        result.addProperty("listInsTPANO", values(rows("TPANO"), ","));

        // The user's protocols: not delivered, and last moved by or to this user; each with its
        // last record and its anomalies.
        JsonArray protos = new JsonArray();
        JsonArray andprs = new JsonArray();
        JsonArray anmprs = new JsonArray();
        for (JsonElement p : rows("PROTO")) {
            String cdProto = text(p.getAsJsonObject(), "CD_PROTO");
            JsonObject last = lastAndpr(cdProto);
            if (last == null || DELIVERED.equals(text(last, "CD_STPRT"))
                    || !(user.equals(text(last, "CD_USUPA_REG")) || user.equals(text(last, "CD_USUPA_DESTN"))))
                continue;
            protos.add(p);
            andprs.add(keyed(last));
            for (JsonElement a : rows("ANMPR")) {
                if (cdProto.equals(text(a.getAsJsonObject(), "CD_PROTO")))
                    anmprs.add(keyed(a.getAsJsonObject()));
            }
        }
        result.addProperty("listInsPROTO", values(protos, ","));
        result.add("listANDPR", andprs);
        result.add("listANMPR", anmprs);
        result.add("listLOTAR", keyed(rows("LOTAR")));
        return ok(result);
    }

    /** Stores uploaded progress records, anomalies and photos, giving new ones their codes. */
    private String uploadTracker(JsonObject request) {
        JsonArray andprs = array(request, "listANDPR");
        for (JsonElement e : andprs) {
            JsonObject sent = e.getAsJsonObject();
            JsonArray row = rowByCode("ANDPR", text(sent, "cd_ANDPR"));
            if (row == null)
                row = newRow("ANDPR");
            fill("ANDPR", row, sent);
        }
        JsonObject anomalyCodes = new JsonObject();
        JsonArray anmprs = array(request, "listANMPR");
        for (JsonElement e : anmprs) {
            JsonObject sent = e.getAsJsonObject();
            JsonArray row = newRow("ANMPR");
            fill("ANMPR", row, sent);
            anomalyCodes.add(text(sent, "pk_ANMPR_MBILE"), row.get(0));
        }
        JsonArray anxprs = array(request, "listANXPR");
        for (JsonElement e : anxprs) {
            JsonObject sent = e.getAsJsonObject();
            JsonArray row = newRow("ANXPR");
            fill("ANXPR", row, sent);
            // A photo of an anomaly refers to the anomaly's device key; it takes the server code.
            JsonElement anomaly = anomalyCodes.get(text(sent, "cd_ANMPR"));
            row.set(2, anomaly == null ? JsonNull.INSTANCE : anomaly);
        }
        return ok(gson.toJsonTree(andprs.size() + " andamentos, " + anmprs.size() + " anomalias, " + anxprs.size() + " anexos recebidos"));
    }

    private String validproto(JsonObject request) {
        String cdProto = text(request, "cd_PROTO");
        JsonObject last = lastAndpr(cdProto);
        boolean known = rowByCode("PROTO", cdProto) != null;
        JsonObject reply = new JsonObject();
        reply.add("cd_PROTO", request.get("cd_PROTO"));
        reply.addProperty("isValid", known && (last == null || !DELIVERED.equals(text(last, "CD_STPRT"))));
        return ok(reply);
    }

    private JsonObject lastAndpr(String cdProto) {
        JsonObject last = null;
        for (JsonElement e : rows("ANDPR")) {
            if (cdProto.equals(text(e.getAsJsonObject(), "CD_PROTO")))
                last = e.getAsJsonObject();
        }
        return last;
    }

    /** Whether the table changed after the device's last sync of it (an empty date: never synced). */
    private boolean changedSince(JsonObject request, String key) {
        try {
            return !loaded.before(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(text(request, key)));
        } catch (Exception e) {
            return true;
        }
    }

    private JsonArray rowByCode(String table, String code) {
        for (JsonElement r : data.getAsJsonObject(table).getAsJsonArray("rows")) {
            if (!code.isEmpty() && code.equals(r.getAsJsonArray().get(0).getAsString()))
                return r.getAsJsonArray();
        }
        return null;
    }

    /** Appends a row whose first column, its code, is one above the highest. */
    private JsonArray newRow(String table) {
        JsonObject t = data.getAsJsonObject(table);
        int code = 0;
        for (JsonElement r : t.getAsJsonArray("rows"))
            code = Math.max(code, r.getAsJsonArray().get(0).getAsInt());
        JsonArray row = new JsonArray();
        row.add(code + 1);
        for (int i = 1; i < t.getAsJsonArray("columns").size(); i++)
            row.add(JsonNull.INSTANCE);
        t.getAsJsonArray("rows").add(row);
        return row;
    }

    /** Copies the sent values, keyed as the app's models name them, into the row's columns. */
    private void fill(String table, JsonArray row, JsonObject sent) {
        JsonArray columns = data.getAsJsonObject(table).getAsJsonArray("columns");
        for (int i = 1; i < columns.size(); i++) {
            String value = text(sent, key(columns.get(i).getAsString()));
            if (!value.isEmpty())
                row.set(i, sent.get(key(columns.get(i).getAsString())));
        }
    }

    /** Rows as SQL value tuples, "(1,'Sede',null)", joined by the separator Sync splits on. */
    private static String values(JsonArray rows, String separator) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement r : rows) {
            if (sb.length() > 0)
                sb.append(separator);
            sb.append('(');
            boolean first = true;
            for (String column : r.getAsJsonObject().keySet()) {
                JsonElement v = r.getAsJsonObject().get(column);
                if (!first)
                    sb.append(',');
                first = false;
                if (v.isJsonNull())
                    sb.append("null");
                else if (v.getAsJsonPrimitive().isNumber())
                    sb.append(v.getAsString());
                else
                    sb.append('\'').append(v.getAsString().replace("'", "''")).append('\'');
            }
            sb.append(')');
        }
        return sb.toString();
    }

    /** Column names as the app's models serialise them: CD_AREA_REG becomes cd_AREA_REG. */
    private static String key(String column) {
        int i = column.indexOf('_');
        return column.substring(0, i).toLowerCase() + column.substring(i);
    }

    private static JsonObject keyed(JsonObject row) {
        JsonObject result = new JsonObject();
        for (String column : row.keySet())
            result.add(key(column), row.get(column));
        return result;
    }

    private static JsonArray keyed(JsonArray rows) {
        JsonArray result = new JsonArray();
        for (JsonElement r : rows)
            result.add(keyed(r.getAsJsonObject()));
        return result;
    }

    private static JsonArray array(JsonObject request, String key) {
        return request.has(key) && request.get(key).isJsonArray() ? request.getAsJsonArray(key) : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private String ok(Object result) {
        return gson.toJson(new JsonResult<>(true, result));
    }

    private String refused() {
        return gson.toJson(new JsonResult<>(false, null));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
