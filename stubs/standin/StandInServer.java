// Stand-in for the app's backend (user_webservices/index, the PayU return pages) and the Google web APIs it calls:
// a local com.sun.net.httpserver program holding users, vehicles, requests, wallet and subscriptions in memory,
// with seed data read from stubs/standin/seed.json and an operator command playing the mechanic/chauffeur side.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList(
            "phonenovalidate", "validateotp", "sociallogin", "getavailablecity", "getcontents", "forgotpassword"));
    /** Cases a guest (no auth header) may call: the home screen's public part and the vehicle catalogue. */
    private static final Set<String> GUEST = new HashSet<String>(Arrays.asList("getpitkrewdetails", "getallmasters"));
    private static final String[] CANCEL_LISTS = {"BreakdownCanceledList", "ChauffeurCanceledList", "CarWashCanceledList",
            "MaintenanceCanceledList", "TyresCanceledList", "BatteriesCanceledList"};
    private static final String GEN_NAMES = "1=Assigned to garage|2=Assigned to mechanic|3=Provider found|4=Provider reached"
            + "|5=Pickup started|6=Reached garage|7=Job started|8=Job completed|9=Drop started|10=Dropped"
            + "|11=Payment processing|12=Payment received|14=Cancelled|15=Rescheduling";
    private static final String GEN_STAMPS = "3=accepted|4=reached|5=picked_car|6=reached_garage|7=job_started|8=completed"
            + "|9=drop_initiated|10=drop_accepted";
    private static final String GEN_STAMP_NAMES = "accepted,reached,picked_car,reached_garage,drop_initiated,drop_accepted,completed";

    /** Status machine of one kind of job: next status for the operator, names, time/location stamps. */
    static final class Flow {
        final Map<String, String> next = new HashMap<String, String>(), names = new HashMap<String, String>(),
                stamps = new HashMap<String, String>();
        final String assignAt, invoiceAt, ts, paid;
        final Set<String> done;

        Flow(String next, String names, String stamps, String assignAt, String invoiceAt, String ts, String done) {
            split(next, this.next);
            split(names, this.names);
            split(stamps, this.stamps);
            this.assignAt = assignAt;
            this.invoiceAt = invoiceAt;
            this.ts = ts;
            this.done = new HashSet<String>(Arrays.asList(done.split(",")));
            this.paid = done.split(",")[0];
        }

        private static void split(String s, Map<String, String> m) {
            for (String kv : s.split("\\|")) {
                int i = kv.indexOf('=');
                m.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
    }

    private static final Flow BREAKDOWN = new Flow("1=3|3=4|4=5|6=8|7=8",
            "1=Searching for a mechanic|3=Mechanic found|4=Mechanic reached|5=Job completed|6=Online payment"
                    + "|7=Cash payment|8=Payment received|9=Cancelled",
            "3=mechanic_accepted|4=mechanic_reached|5=mechanic_completed", "3", "5", "_time", "8,9");
    private static final Flow CHAUFFEUR = new Flow("1=2|2=3|3=4|4=5|5=6|7=9|8=9|12=2",
            "1=Confirmed|2=Chauffeur allocated|3=Chauffeur accepted|4=Chauffeur ready|5=Driving|6=Job completed"
                    + "|7=Online payment|8=Cash payment|9=Payment received|10=Declined|11=Cancelled|12=Rescheduled",
            "3=job_accepted|4=job_reached|5=job_started|6=job_completed", "2", "6", "_datetime", "9,10,11");
    private static final Flow DOORSTEP = new Flow("1=2|2=3|3=4|4=8|11=12|15=1", GEN_NAMES, GEN_STAMPS, "2", "8", "_time", "12,14");
    private static final Flow PICKUP = new Flow("1=2|2=3|3=5|5=6|6=7|7=8|8=9|9=10|11=12|15=1", GEN_NAMES, GEN_STAMPS,
            "2", "8", "_time", "12,14");

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Case {
        JsonObject run(Ctx c);
    }

    static final class Ctx {
        final Map<String, String> p = new HashMap<String, String>();
        String user, code = "1", msg = "Success";
        byte[] file;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String first(String... keys) {
            for (String k : keys) if (!s(k).isEmpty()) return s(k);
            return "";
        }
    }

    static final class Req {
        String id, svc, user, status = "1", created, lat = "", lng = "", address = "", city = "", item = "", itemName = "",
                sub = "", assign = "1", desc = "", payType = "", txn = "", invoice = "", invoiceTime = "", rating = "",
                feedback = "", cancel = "", other = "", promo = "", extraService = "0", extraVerified = "0", extraDesc = "",
                from = "", to = "", outstation = "0", hours = "", roadside = "", ploc;
        long base, estimate, extra, pendingExtra, discount, wallet, km, labour, parts;
        JsonObject veh, prov;
        final Map<String, String> st = new HashMap<String, String>();

        long total() {
            return Math.max(0, base + extra - discount - wallet);
        }
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Case> cases = new HashMap<String, Case>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>(), vehicles = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> otps = new HashMap<String, String>(), tokens = new HashMap<String, String>(),
            locations = new HashMap<String, String>();
    private final Map<String, Req> reqs = new LinkedHashMap<String, Req>();
    private final List<JsonObject> notes = new ArrayList<JsonObject>(), subs = new ArrayList<JsonObject>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Called with (user id, "lat#lng#bearing") whenever a provider location is posted. */
    public final List<BiConsumer<String, String>> locationListeners = new CopyOnWriteArrayList<BiConsumer<String, String>>();
    private final Random rnd = new Random();
    private int seq = 100;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StandInServer(int port) throws IOException {
        String path = System.getProperty("standin.seed", "stubs/standin/seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        registerCases();
        if (seed.has("users"))
            for (JsonElement e : arr("users")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject n = newUser(s(u, "phone_no"), s(u, "user_name"), s(u, "email_id"));
                users.remove(s(n, "user_id"));
                for (Map.Entry<String, JsonElement> k : u.entrySet()) n.add(k.getKey(), k.getValue());
                users.put(s(n, "user_id"), n);
            }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/SignalR/Hubs/signalr/", this::hub);
        locationListeners.add(this::acknowledge);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/user_webservices/")) {
                out = json(api(ex, q, body), base);
            } else if (path.startsWith("/maps/api/")) {
                out = json(google(path, q), base);
            } else if (path.equals("/operator")) {
                JsonObject r;
                try {
                    r = envelope("1", "Done", operator(q));
                } catch (Fail f) {
                    r = envelope(f.code, f.getMessage(), new JsonObject());
                }
                out = json(r, base);
            } else if (path.startsWith("/webs/")) {
                type = "text/html; charset=utf-8";
                out = page(path, q, body).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v2/")) {
                out = GSON.toJson(sdk(ex, path, body)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/images/")) {
                type = "image/png";
                out = png(path);
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = out.length > 1 && (out[0] & 0xff) == 0xff ? "image/jpeg" : "image/png";
            } else {
                code = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject api(HttpExchange ex, Map<String, String> q, byte[] body) {
        Ctx c = new Ctx();
        c.p.putAll(q);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, ct, c);
        else if (body.length > 0) c.p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        String name = "";
        for (Map.Entry<String, String> e : c.p.entrySet()) if (e.getKey().equalsIgnoreCase("case")) name = e.getValue().trim();
        if (failing.remove(name.toLowerCase(Locale.ROOT))) throw new IllegalStateException("stand-in: case " + name + " failed");
        JsonObject payload;
        try {
            Case h = cases.get(name.toLowerCase(Locale.ROOT));
            if (h == null) throw new Fail("0", "Unknown case: " + name);
            String token = ex.getRequestHeaders().getFirst("auth");
            c.user = token == null ? null : tokens.get(token.trim());
            boolean guest = (token == null || token.trim().isEmpty()) && GUEST.contains(name.toLowerCase(Locale.ROOT));
            if (c.user == null && !OPEN.contains(name.toLowerCase(Locale.ROOT)) && !guest)
                throw new Fail(name.equalsIgnoreCase("getAllMasters") ? "5" : "0", "Your session has expired. Please sign in again.");
            payload = h.run(c);
        } catch (Fail f) {
            c.code = f.code;
            c.msg = f.getMessage();
            payload = new JsonObject();
        }
        return envelope(c.code, c.msg, payload);
    }

    private static JsonObject envelope(String code, String msg, JsonObject payload) {
        JsonObject r = o("response", o("response_code", code, "response", msg));
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** Serializes a copy of the reply with the server's own paths (/images, /uploads, /webs) made absolute. */
    private static byte[] json(JsonObject reply, String base) {
        JsonElement copy = reply.deepCopy();
        absolutize(copy, base);
        return GSON.toJson(copy).getBytes(StandardCharsets.UTF_8);
    }

    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && isLocal(v.getAsString()))
                    m.setValue(new JsonPrimitive(base + v.getAsString()));
                else absolutize(v, base);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && isLocal(v.getAsString()))
                    a.set(i, new JsonPrimitive(base + v.getAsString()));
                else absolutize(v, base);
            }
        }
    }

    private static boolean isLocal(String s) {
        return s.startsWith("/images/") || s.startsWith("/uploads/") || s.startsWith("/webs/");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String ct, Ctx c) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.toLowerCase(Locale.ROOT).contains("filename=")) {
                    if (name.group(1).equals("CustomerProfile")) c.file = data;
                } else {
                    c.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else j.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return j;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String k) {
        return num(s(o, k));
    }

    private static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonArray arr(String k) {
        return seed.getAsJsonArray(k);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject pick(JsonObject src, String keys) {
        JsonObject j = new JsonObject();
        for (String k : keys.split(",")) j.addProperty(k, s(src, k));
        return j;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return fmt().format(new Date());
    }

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    private static Date parse(String s) {
        try {
            // The app writes times with "kk" (hour 24 for the midnight hour); this reads both kinds.
            return new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US).parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    private static String plusMonths(int months) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, months);
        return fmt().format(cal.getTime());
    }

    private String svcName(String svc) {
        return s(find(arr("services"), "service_id", svc), "service_display_name");
    }

    private String cityId(String idOrName) {
        for (JsonElement e : arr("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "city_id").equals(idOrName) || (!idOrName.isEmpty()
                    && idOrName.toLowerCase(Locale.ROOT).contains(s(c, "city_name").toLowerCase(Locale.ROOT))))
                return s(c, "city_id");
        }
        return "";
    }

    private static String sha512(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void notify(String user, String type, String message) {
        notes.add(o("notification_id", id(), "message", message, "notification_type", type, "date_time", now(), "user_id", user));
    }

    // ---------------------------------------------------------------- users

    private JsonObject newUser(String phone, String name, String email) {
        String id = id();
        StringBuilder code = new StringBuilder("PK" + id);
        for (int i = 0; i < 3; i++) code.append((char) ('A' + rnd.nextInt(26)));
        JsonObject u = o("user_id", id, "user_name", name, "email_id", email, "phone_no", phone, "image", "",
                "referal_code", code, "wallet_balance", 0, "referal_point", seed.get("referral_bonus").getAsLong(), "facebook_id", "", "city_id", "", "referred_by", "");
        users.put(id, u);
        return u;
    }

    private JsonObject byKey(String key, String value) {
        for (JsonObject u : users.values()) if (!value.isEmpty() && s(u, key).equalsIgnoreCase(value)) return u;
        return null;
    }

    private JsonObject user(Ctx c) {
        JsonObject u = users.get(c.user != null ? c.user : c.s("user_id"));
        if (u == null) throw new Fail("0", "User not found");
        return u;
    }

    private JsonObject signedIn(Ctx c, JsonObject u) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Integer.toHexString(rnd.nextInt(16)));
        tokens.put(token.toString(), s(u, "user_id"));
        for (String k : new String[]{"gcm_reg_id", "device_unique_id"}) if (!c.s(k).isEmpty()) u.addProperty(k, c.s(k));
        c.msg = "Welcome " + s(u, "user_name");
        return o("auth", token, "user_info", pick(u, "user_id,referal_code,user_name,email_id,image,phone_no"), "Services", services(u));
    }

    private JsonArray services(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("services")) {
            JsonObject svc = pick(e.getAsJsonObject(), "service_id,service_display_name,service_tag,service_status");
            if (s(svc, "service_id").equals("1")) {
                JsonArray r = new JsonArray();
                for (JsonElement rs : arr("roadside")) r.add(pick(rs.getAsJsonObject(), "roadservice_id,roadservice_display_name"));
                svc.add("RoadSideService", r);
            }
            if (s(svc, "service_id").equals("6")) {
                JsonObject wash = seed.getAsJsonObject("carwash");
                JsonArray list = new JsonArray();
                for (JsonElement w : wash.getAsJsonArray("services")) {
                    JsonObject x = pick(w.getAsJsonObject(), "id,display_name,description,subscribed,image,color,service_price");
                    JsonObject sub = activeSub(s(u, "user_id"), s(x, "id"));
                    x.addProperty("subscribed", sub != null ? "1" : "0");
                    x.add("subscription_info", sub != null ? subOut(sub) : new JsonPrimitive(""));
                    list.add(x);
                }
                svc.add("CarWashInfo", o("discount_upto", s(wash, "discount_upto"), "services", list));
            }
            a.add(svc);
        }
        return a;
    }

    private JsonArray userVehicles(String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject v : vehicles.values()) if (s(v, "user_id").equals(uid)) a.add(v);
        return a;
    }

    private JsonObject ownVehicle(Ctx c, String id) {
        JsonObject v = vehicles.get(id);
        if (v == null || !s(v, "user_id").equals(s(user(c), "user_id"))) throw new Fail("0", "Please choose one of your vehicles");
        return v;
    }

    private void vehicleFrom(Ctx c, JsonObject v) {
        JsonObject make = find(arr("makes"), "brand_id", c.s("brand_id"));
        JsonObject model = make == null ? null : find(make.getAsJsonArray("models"), "brand_model_id", c.s("brand_model_id"));
        if (model == null) throw new Fail("0", "Please choose the make and model of your vehicle");
        if (c.s("vehicle_no").isEmpty()) throw new Fail("0", "Please enter the vehicle number");
        for (JsonElement e : userVehicles(s(v, "user_id")))
            if (e != v && s(e.getAsJsonObject(), "vehicle_no").equalsIgnoreCase(c.s("vehicle_no")))
                throw new Fail("0", "This vehicle is already added");
        JsonObject f = o("vehicle_no", c.s("vehicle_no").toUpperCase(Locale.ROOT), "brand_id", s(make, "brand_id"),
                "brand_name", s(make, "brand_name"), "brand_image", "/images/brand-" + s(make, "brand_id") + ".png",
                "brand_model_id", s(model, "brand_model_id"), "brand_model_name", s(model, "brand_model_name"),
                "brand_model_image", "/images/model-" + s(model, "brand_model_id") + ".png",
                "year", c.s("year"), "engine_type", c.s("engine_type"), "transmission", c.s("transmission"));
        for (Map.Entry<String, JsonElement> e : f.entrySet()) v.add(e.getKey(), e.getValue());
    }

    // ---------------------------------------------------------------- subscriptions and offers

    private JsonObject activeSub(String uid, String type) {
        for (JsonObject sub : subs)
            if (s(sub, "user_id").equals(uid) && s(sub, "service_type_id").equals(type) && n(sub, "remaining_service") > 0
                    && s(sub, "expiry_date").compareTo(now()) > 0) return sub;
        return null;
    }

    private JsonObject subById(String id) {
        for (JsonObject sub : subs) if (s(sub, "subscription_id").equals(id)) return sub;
        return null;
    }

    private static JsonObject subOut(JsonObject sub) {
        return pick(sub, "transaction_id,subscription_id,description,subscribed_on,expiry_date,total_service,remaining_service,price");
    }

    private static void addRemaining(JsonObject sub, int d) {
        if (sub != null) sub.addProperty("remaining_service", String.valueOf(n(sub, "remaining_service") + d));
    }

    private JsonObject offer(String code, String svc) {
        String today = now().substring(0, 10);
        for (JsonElement e : arr("offers")) {
            JsonObject of = e.getAsJsonObject();
            if ((code == null || s(of, "promo_code").equalsIgnoreCase(code)) && s(of, "from_date").compareTo(today) <= 0
                    && s(of, "to_date").compareTo(today) >= 0 && (svc == null || s(of, "service_id").isEmpty() || s(of, "service_id").equals(svc)))
                return of;
        }
        return null;
    }

    // ---------------------------------------------------------------- requests

    private Flow flow(Req r) {
        return r.svc.equals("1") ? BREAKDOWN : r.svc.equals("3") ? CHAUFFEUR : r.assign.equals("1") ? DOORSTEP : PICKUP;
    }

    private boolean done(Req r) {
        return flow(r).done.contains(r.status);
    }

    private Req own(Ctx c, String id) {
        Req r = reqs.get(id);
        if (r == null || !r.user.equals(s(user(c), "user_id"))) throw new Fail("0", "Request not found");
        return r;
    }

    private Req newReq(String svc, Ctx c, JsonObject v) {
        Req r = new Req();
        r.svc = svc;
        r.user = s(user(c), "user_id");
        r.created = now();
        place(r, c, v);
        return r;
    }

    private void place(Req r, Ctx c, JsonObject v) {
        r.veh = v.deepCopy();
        r.lat = c.first("latitude", "pickup_latitude");
        r.lng = c.first("longitude", "pickup_longitude");
        r.address = c.first("address", "pickup_address");
        r.city = c.s("city");
    }

    private Req add(Req r, String message) {
        r.id = id();
        reqs.put(r.id, r);
        notify(r.user, svcName(r.svc), svcName(r.svc) + " request #" + r.id + ": " + message);
        return r;
    }

    private void setStatus(Req r, String st) {
        Flow f = flow(r);
        r.status = st;
        if (st.equals(f.assignAt) && r.prov == null) {
            JsonArray list = arr(r.svc.equals("3") ? "chauffeurs" : "mechanics");
            JsonObject p = list.get((int) (num(r.id) % list.size())).getAsJsonObject();
            for (JsonElement e : list)
                if (!r.city.isEmpty() && r.city.toLowerCase(Locale.ROOT).contains(s(e.getAsJsonObject(), "city").toLowerCase(Locale.ROOT)))
                    p = e.getAsJsonObject();
            r.prov = p.deepCopy();
        }
        String stamp = f.stamps.get(st);
        if (stamp != null) {
            if (stamp.endsWith("reached")) r.ploc = r.lat + "," + r.lng;
            r.st.put(stamp + f.ts, now());
            r.st.put(stamp + "_location", provLoc(r));
        }
        if (st.equals(f.invoiceAt)) {
            r.invoice = "INV" + r.id;
            r.invoiceTime = now();
            if (r.svc.equals("1")) {
                JsonObject rs = find(arr("roadside"), "roadservice_id", r.roadside);
                r.base = n(rs, "visiting_cost") + n(rs, "service_cost") + Math.max(0, r.km - n(rs, "minimum_km")) * n(rs, "per_km_cost");
            } else if (r.svc.equals("3")) {
                long h = r.hours.isEmpty() ? plannedHours(r.from, r.to) : num(r.hours);
                r.hours = String.valueOf(h);
                r.base = chauffeurPrice(r.from, h, r.outstation, new StringBuilder());
            }
        }
        notify(r.user, svcName(r.svc), svcName(r.svc) + " request #" + r.id + ": " + f.names.get(st));
    }

    private String provLoc(Req r) {
        if (r.ploc != null) return r.ploc;
        try {
            return (Double.parseDouble(r.lat) + 0.01) + "," + (Double.parseDouble(r.lng) + 0.01);
        } catch (Exception e) {
            return "";
        }
    }

    private void cancel(Req r, String reasonId, String other, String st) {
        r.cancel = s(find(arr("cancel_reasons"), "id", reasonId), "name");
        r.other = other;
        if (!r.sub.isEmpty()) addRemaining(subById(r.sub), 1);
        refundWallet(r);
        setStatus(r, st);
    }

    private void refundWallet(Req r) {
        JsonObject u = users.get(r.user);
        u.addProperty("wallet_balance", String.valueOf(n(u, "wallet_balance") + r.wallet));
        r.wallet = 0;
    }

    private static void stamps(JsonObject j, Req r, String names, String... suffixes) {
        for (String name : names.split(","))
            for (String suf : suffixes) {
                String v = r.st.get(name + suf);
                j.addProperty(name + suf, v == null ? "" : v);
            }
    }

    private JsonObject statusInfo(Req r) {
        return o("status_id", r.status, "status_name", flow(r).names.get(r.status));
    }

    private String brandModelYear(Req r) {
        return s(r.veh, "brand_name") + " " + s(r.veh, "brand_model_name") + " " + s(r.veh, "year");
    }

    private static String towDesc(JsonObject rs) {
        return n(rs, "per_km_cost") > 0 ? "Rs." + n(rs, "per_km_cost") + " per km after the first " + n(rs, "minimum_km") + " km" : "";
    }

    /** searchProvider payload: the costs and the mechanic (breakdown, status 3 and later). */
    private JsonObject breakdownPayload(Req r) {
        JsonObject rs = find(arr("roadside"), "roadservice_id", r.roadside);
        JsonObject m = pick(r.prov, "id,name,garage_name,profile_image,city,location,phone_no");
        m.addProperty("location", provLoc(r));
        stamps(m, r, "mechanic_accepted,mechanic_reached,mechanic_completed", "_location", "_time");
        return o("minimum_km", n(rs, "minimum_km"), "total_km", r.km, "per_km_cost", n(rs, "per_km_cost"), "total_cost", r.total(),
                "visiting_cost", n(rs, "visiting_cost"), "discount_amount", r.discount > 0 ? r.discount : "", "service_cost", n(rs, "service_cost"),
                "cost_per_km", towDesc(rs), "extra_fee", r.extra > 0 ? r.extra : "", "is_car_ready", num(r.status) >= 5 ? "1" : "0",
                "invoice_no", r.invoice, "comments", r.extraDesc, "mechanic_info", m);
    }

    private JsonObject booking(Req r) {
        JsonObject b = o("booking_id", r.svc, "booking_type", svcName(r.svc));
        JsonObject fb = o("rating", r.rating, "feedback", r.feedback);
        if (r.svc.equals("1")) {
            JsonObject rs = find(arr("roadside"), "roadservice_id", r.roadside);
            b.add("breakdown_details", o("breakdown_request_id", r.id, "user_location", r.lat + "," + r.lng, "address", r.address,
                    "brand_model_year", brandModelYear(r), "vehicle_no", s(r.veh, "vehicle_no"), "service_id", "1",
                    "service_name", svcName("1"), "roadside_service_id", r.roadside,
                    "roadside_service_name", s(rs, "roadservice_display_name"), "requested_time", r.created, "task_status", r.status,
                    "invoice_no", r.invoice, "visit_fee", n(rs, "visiting_cost"), "service_fee", n(rs, "service_cost"),
                    "total_discount", r.discount, "minimum_km", n(rs, "minimum_km"), "total_km", r.km,
                    "per_km_cost", n(rs, "per_km_cost"), "total_cost", r.total(), "cost_per_km", towDesc(rs),
                    "towing_cost", Math.max(0, r.km - n(rs, "minimum_km")) * n(rs, "per_km_cost"), "comments", r.extraDesc,
                    "payment_type", r.payType, "extra_fee", r.extra, "canceled_reason", r.cancel, "other_reason", r.other));
            if (r.prov != null) {
                JsonObject m = pick(r.prov, "id,name,profile_image,city,phone_no");
                stamps(m, r, "mechanic_accepted,mechanic_reached,mechanic_completed", "_location", "_time");
                b.add("mechanic_info", m);
            }
        } else if (r.svc.equals("3")) {
            JsonObject t = o("request_id", r.id, "requested_time", r.created, "task_status", r.status, "from_datetime", r.from,
                    "to_datetime", r.to, "is_outstation", r.outstation, "from_address", r.address, "to_address", "",
                    "from_city", r.city, "to_city", "", "brand_model_year", brandModelYear(r), "vehicle_no", s(r.veh, "vehicle_no"),
                    "latitude", r.lat, "longitude", r.lng, "payment_type", r.payType, "invoice_no", r.invoice,
                    "brand_image", s(r.veh, "brand_image"), "model_image", s(r.veh, "brand_model_image"),
                    "canceled_reason", r.cancel, "other_reason", r.other);
            stamps(t, r, "job_accepted,job_reached,job_started,job_completed", "_location", "_datetime");
            b.add("task_info", t);
            b.add("price_info", o("total_discount", r.discount, "revised_price", r.total(), "estimated_price", r.estimate,
                    "estimated_pricing_description", r.desc, "total_hours_tavelled", r.hours, "discount_amount", r.discount));
            b.add("chauffeur_info", o("chauffeur_id", s(r.prov, "id"), "chauffeur_profile_image", s(r.prov, "profile_image"),
                    "chauffeur_name", s(r.prov, "name"), "chauffeur_phone_no", s(r.prov, "phone_no"),
                    "chauffeur_city", s(r.prov, "city"), "chauffeur_location", r.prov == null ? "" : provLoc(r)));
        } else {
            JsonObject t = o("request_id", r.id, "requested_time", r.created, "carwash_service_id", r.item,
                    "carwash_service_name", r.itemName, "pickup_datetime", r.from, "address", r.address, "latitude", r.lat,
                    "longitude", r.lng, "task_status", r.status, "payment_type", r.payType, "invoice", r.invoice,
                    "invoice_time", r.invoiceTime);
            stamps(t, r, GEN_STAMP_NAMES, "_location", "_time");
            stamps(t, r, "job_started", "_time");
            t.addProperty("canceled_reason", r.cancel);
            t.addProperty("other_reason", r.other);
            if (r.svc.equals("6")) {
                t.addProperty("is_subscribed", r.sub.isEmpty() ? "0" : "1");
                t.add("subscription_info", r.sub.isEmpty() ? new JsonPrimitive("") : subOut(subById(r.sub)));
            }
            b.add("task_info", t);
            b.add("vehicle_info", r.veh);
            b.add("price_info", o("total_price", r.total(), "estimated_pricing_description", r.desc, "total_discount", r.discount));
            b.add("mechanic_info", o("mechanic_id", s(r.prov, "id"), "mechanic_name", s(r.prov, "name"),
                    "mechanic_image", s(r.prov, "profile_image")));
        }
        b.add("user_feedback", fb);
        if (r.svc.equals("1")) b.add("vehicle_info", r.veh);
        return b;
    }

    /** getGnrlRequestStatus reply (car wash, tyre, battery, maintenance). */
    private JsonObject generalStatus(Req r) {
        JsonObject j = o("request_id", r.id, "requested_time", r.created, "payment_type", r.payType);
        stamps(j, r, GEN_STAMP_NAMES, "_time", "_location");
        stamps(j, r, "job_started", "_time");
        j.addProperty("extra_service", r.extraService);
        j.addProperty("extra_service_verified", r.extraVerified);
        j.addProperty("is_subscribed", r.sub.isEmpty() ? "0" : "1");
        j.add("subscription_info", r.sub.isEmpty() ? new JsonObject() : subOut(subById(r.sub)));
        // sent from the start: the status screens pick their doorstep / pickup layout from assigning_type
        JsonObject m = pick(r.prov, "id,name,garage_name,garage_phone,profile_image,city,location,phone_no");
        if (r.prov != null) m.addProperty("location", provLoc(r));
        m.addProperty("assigning_type", r.assign);
        j.add("mechanic_info", m);
        JsonObject out = o("status_info", statusInfo(r), "job_info", j, "price_info", o("total_cost", r.total(),
                "estimated_price_description", r.desc, "labour_cost", r.labour, "parts_cost", r.parts + r.extra,
                "pricing_url", "/webs/pricing?request_id=" + r.id));
        if (!r.invoice.isEmpty()) out.add("invoice", o("invoice_no", r.invoice, "invoice_time", r.invoiceTime));
        return out;
    }

    /** Reads the item of a car wash / tyre / battery / maintenance request and prices it. */
    private void priceGeneral(Req r, Ctx c) {
        r.from = c.s("from_datetime");
        r.assign = s(find(arr("services"), "service_id", r.svc), "assigning_type");
        if (r.svc.equals("6")) {
            JsonObject w = find(seed.getAsJsonObject("carwash").getAsJsonArray("services"), "id", c.s("carwash_id"));
            if (w == null) throw new Fail("0", "Please choose a car wash service");
            r.item = s(w, "id");
            r.itemName = s(w, "display_name");
            r.assign = s(w, "assigning_type");
            r.base = n(w, "service_price");
            r.desc = r.itemName + ": Rs." + r.base;
            String subId = c.s("subscription_id");
            JsonObject active = activeSub(r.user, r.item);
            // right after buying, the app sends the bought package's id in place of the subscription's
            if (subById(subId) == null && active != null && s(active, "package_id").equals(subId)) subId = s(active, "subscription_id");
            if (!subId.isEmpty() && !subId.equals("0")) {
                JsonObject sub = subById(subId);
                if (!subId.equals(r.sub) && (sub == null || sub != activeSub(r.user, r.item)))
                    throw new Fail("0", "Your subscription has no washes left for this service");
                if (!subId.equals(r.sub)) {
                    if (!r.sub.isEmpty()) addRemaining(subById(r.sub), 1);
                    addRemaining(sub, -1);
                    r.sub = subId;
                }
                r.base = 0;
                r.desc = r.itemName + " (subscription)";
            } else if (!r.sub.isEmpty()) {
                addRemaining(subById(r.sub), 1);
                r.sub = "";
            }
        } else if (r.svc.equals("2")) {
            JsonObject m = find(arr("scheduled_services"), "price_id", c.s("price_id"));
            if (m == null) throw new Fail("0", "Please choose a service package");
            r.item = s(m, "price_id");
            r.itemName = s(m, "title");
            r.labour = n(m, "labour_cost");
            r.parts = n(m, "parts_cost");
            r.base = r.labour + r.parts;
            r.desc = r.itemName + ": labour Rs." + r.labour + " + parts Rs." + r.parts;
        } else {
            String pre = r.svc.equals("4") ? "tyre" : "battery";
            JsonObject t = find(arr(r.svc.equals("4") ? "tyres" : "batteries"), pre + "_id", c.s("tyre_id"));
            if (t == null) throw new Fail("0", "Please choose a " + pre);
            long q = Math.max(1, num(c.s("tyre_quantity")));
            r.item = s(t, pre + "_id");
            r.itemName = s(t, pre + "_brand") + " " + s(t, pre + "_name");
            r.parts = n(t, pre + "_price") * q;
            r.labour = n(t, "labour_charge") * q;
            r.base = r.parts + r.labour;
            r.desc = q + " x " + r.itemName + " (Rs." + n(t, pre + "_price") + " + Rs." + n(t, "labour_charge") + " fitting each)";
        }
    }

    private long plannedHours(String from, String to) {
        Date f = parse(from), t = parse(to);
        long ih = n(seed.getAsJsonObject("chauffeur_pricing"), "initial_hours");
        if (f == null || t == null || !t.after(f)) return ih;
        return (t.getTime() - f.getTime() + 3599999L) / 3600000L;
    }

    private JsonObject halfFor(String from) {
        JsonObject p = seed.getAsJsonObject("chauffeur_pricing");
        Date d = parse(from);
        Calendar cal = Calendar.getInstance();
        if (d != null) cal.setTime(d);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        return p.getAsJsonObject(d == null || (h >= 6 && h < 22) ? "first_half" : "second_half");
    }

    private long chauffeurPrice(String from, long hours, String outstation, StringBuilder desc) {
        JsonObject p = seed.getAsJsonObject("chauffeur_pricing");
        long price;
        if ("1".equals(outstation)) {
            long days = Math.max(1, (hours + 23) / 24);
            price = days * n(p, "outstation_day_price");
            desc.append("Outstation: Rs.").append(n(p, "outstation_day_price")).append(" per day for ").append(days).append(" day(s)");
        } else {
            price = n(p, "initial_price") + Math.max(0, hours - n(p, "initial_hours")) * n(p, "extra_hour_price");
            desc.append("Rs.").append(n(p, "initial_price")).append(" for the first ").append(n(p, "initial_hours"))
                    .append(" hours, Rs.").append(n(p, "extra_hour_price")).append(" for every extra hour");
        }
        JsonObject half = halfFor(from);
        price += n(half, "price");
        desc.append(", plus Rs.").append(n(half, "price")).append(" return charge (").append(s(half, "time")).append(")");
        return price;
    }

    private JsonObject pricing(Req r) {
        return o("total_price", r.total());
    }

    // ---------------------------------------------------------------- operator

    /** Operator command: action next (default), extra or location; optional lat, lng, bearing, km, hours, amount. */
    public synchronized JsonObject operator(Map<String, String> q) {
        Req r = reqs.get(String.valueOf(q.get("request_id")));
        String svc = q.get("service_id");
        if (r == null || (svc != null && !svc.isEmpty() && !svc.equals(r.svc)))
            throw new Fail("0", "No request " + q.get("request_id") + " for service " + svc);
        String action = q.containsKey("action") ? q.get("action") : "next";
        if (q.containsKey("lat") && q.containsKey("lng"))
            postLocation(r.id, Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")),
                    q.containsKey("bearing") ? Double.parseDouble(q.get("bearing")) : 0);
        if (action.equals("next")) {
            String next = flow(r).next.get(r.status);
            if (next == null && r.total() == 0 && !r.invoice.isEmpty() && !done(r)) next = flow(r).paid;
            if (next == null)
                throw new Fail("0", "Request " + r.id + " is '" + flow(r).names.get(r.status) + "': it waits for the customer or is closed");
            if (q.containsKey("km")) r.km = num(q.get("km"));
            if (q.containsKey("hours")) r.hours = String.valueOf(num(q.get("hours")));
            setStatus(r, next);
        } else if (action.equals("extra")) {
            JsonObject x = seed.getAsJsonObject(r.svc.equals("1") ? "breakdown_extra" : "extra_service");
            long amount = q.containsKey("amount") ? num(q.get("amount")) : n(x, "amount");
            r.extraDesc = q.containsKey("description") ? q.get("description") : s(x, "description");
            if (r.svc.equals("1") && num(r.status) >= 3 && num(r.status) < 5) {
                r.extra += amount;
            } else if (r.svc.equals("2") && num(r.status) >= 3 && num(r.status) < 8
                    && !(r.extraService.equals("1") && r.extraVerified.equals("0"))) {
                r.extraService = "1";
                r.extraVerified = "0";
                r.pendingExtra = amount;
            } else {
                throw new Fail("0", "An extra service can be added only to a maintenance or roadside job in progress");
            }
            notify(r.user, svcName(r.svc), svcName(r.svc) + " request #" + r.id + ": extra work suggested - " + r.extraDesc + " (Rs." + amount + ")");
        } else if (!action.equals("location")) {
            throw new Fail("0", "Unknown action " + action);
        }
        return o("request_id", r.id, "service_id", r.svc, "status_id", r.status, "status_name", flow(r).names.get(r.status),
                "location", provLoc(r));
    }

    public JsonObject operatorNext(String serviceId, String requestId) {
        Map<String, String> q = new HashMap<String, String>();
        q.put("service_id", serviceId);
        q.put("request_id", requestId);
        return operator(q);
    }

    public JsonObject operatorExtra(String serviceId, String requestId) {
        Map<String, String> q = new HashMap<String, String>();
        q.put("service_id", serviceId);
        q.put("request_id", requestId);
        q.put("action", "extra");
        return operator(q);
    }

    /** The stored account of a phone number (a copy), or null. */
    public synchronized JsonObject userByPhone(String phone) {
        JsonObject u = byKey("phone_no", phone);
        return u == null ? null : u.deepCopy();
    }

    /** The backend side of an expired sign-in: every token of this phone number's user stops working. */
    public synchronized void endSessions(String phone) {
        JsonObject u = byKey("phone_no", phone);
        if (u != null) tokens.values().removeIf(id -> id.equals(s(u, "user_id")));
    }

    /** The backend adds a model to a make's catalogue; the masters' last-updated time moves on. */
    public synchronized void addModel(String brandId, String modelId, String name) {
        find(arr("makes"), "brand_id", brandId).getAsJsonArray("models").add(o("brand_model_id", modelId, "brand_model_name", name));
        seed.addProperty("masters_last_updated", now());
    }

    /** The vehicles stored for a phone number's user (copies). */
    public synchronized JsonArray vehiclesOf(String phone) {
        return userVehicles(s(byKey("phone_no", phone), "user_id")).deepCopy();
    }

    /** The backend credits a user's wallet (a refund or a bonus). */
    public synchronized void creditWallet(String phone, long amount) {
        JsonObject u = byKey("phone_no", phone);
        u.addProperty("wallet_balance", String.valueOf(n(u, "wallet_balance") + amount));
    }

    /** The lowest app version_id the backend serves; older apps get response code 3 (forced update). */
    public synchronized void minVersion(long version) {
        seed.addProperty("min_version", version);
    }

    /** Posts the provider's live position for a request (kept for the SignalR hub). */
    public synchronized void postLocation(String requestId, double lat, double lng, double bearing) {
        Req r = reqs.get(requestId);
        if (r == null) throw new Fail("0", "No request " + requestId);
        r.ploc = lat + "," + lng;
        String v = lat + "#" + lng + "#" + bearing;
        locations.put(requestId, v);
        for (BiConsumer<String, String> l : locationListeners) l.accept(r.user, v);
    }

    public synchronized String location(String requestId) {
        return locations.get(requestId);
    }

    /** The car-wash subscriptions recorded for a phone number's user (copies). */
    public synchronized List<JsonObject> subscriptionsOf(String phone) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sub : subs) if (s(sub, "user_id").equals(s(byKey("phone_no", phone), "user_id"))) out.add(sub.deepCopy());
        return out;
    }

    /** What the server holds for a request, as the booking history sends it (status, times, payment, cancel reason, feedback). */
    public synchronized JsonObject requestView(String requestId) {
        Req r = reqs.get(requestId);
        return r == null ? null : booking(r);
    }

    private final Set<String> failing = new HashSet<String>();

    /** Makes the next call of that backend case fail as a broken backend does: HTTP 500 with a plain-text body. */
    public synchronized void failNext(String caseName) {
        failing.add(caseName.toLowerCase(Locale.ROOT));
    }

    // ---------------------------------------------------------------- BranoZa SDK server (/v2/...)

    private final Map<String, List<String>> sdkReceived = new LinkedHashMap<String, List<String>>();
    private final Set<String> sdkTokens = new HashSet<String>();
    private final List<String> sdkMessages = new ArrayList<String>();
    private boolean sdkFail;

    /** identify issues a token that the event and pull paths then require (an unknown one answers 500: identify again). */
    private JsonObject sdk(HttpExchange ex, String path, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("bo-token");
        if (path.equals("/v2/user/identify")) {
            String auth = ex.getRequestHeaders().getFirst("bo-auth");
            if (auth == null || auth.isEmpty()) return o("responseCode", 401, "message", "bo-auth missing");
            token = UUID.randomUUID().toString();
            sdkTokens.add(token);
            record(path, new String(body, StandardCharsets.UTF_8));
            return o("responseCode", 200, "token", token);
        }
        boolean report = path.equals("/v2/report/error") || path.equals("/v2/error/report");
        if (!report && (token == null || !sdkTokens.contains(token))) return o("responseCode", 500, "message", "invalid token");
        if (path.equals("/v2/user/messages")) {
            JsonArray payload = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (String m : sdkMessages) {
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                GZIPOutputStream g = new GZIPOutputStream(z);
                g.write(m.getBytes(StandardCharsets.UTF_8));
                g.close();
                payload.add(o("push", java.util.Base64.getEncoder().encodeToString(z.toByteArray()), "status", 20, "cdt", now, "ldt", now + 86400));
            }
            JsonObject r = o("responseCode", 200, "freq", now + 900);
            r.add("payload", payload);
            return r;
        }
        if (!report && sdkFail) return o("responseCode", 500, "message", "internal error");
        String text = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b
                ? new String(read(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.UTF_8)
                : new String(body, StandardCharsets.UTF_8);
        record(path, text);
        return o("responseCode", 200);
    }

    private void record(String path, String text) {
        if (!sdkReceived.containsKey(path)) sdkReceived.put(path, new ArrayList<String>());
        sdkReceived.get(path).add(text);
    }

    /** What the SDK posted to a /v2/ path (bodies un-gzipped), oldest first. */
    public synchronized List<String> sdkReceived(String path) {
        return sdkReceived.containsKey(path) ? new ArrayList<String>(sdkReceived.get(path)) : new ArrayList<String>();
    }

    /** Holds a push (the SDK's JSON) for the messages pull. */
    public synchronized void addMessage(String pushJson) {
        sdkMessages.add(pushJson);
    }

    /** Makes the SDK's event paths answer responseCode 500 (true) or take the events again (false). */
    public synchronized void failSdkEvents(boolean fail) {
        sdkFail = fail;
    }

    // ---------------------------------------------------------------- SignalR hub (classic ASP.NET SignalR, long polling)

    /** One hub connection: the messages sent to it (the poll cursor is an index into them), the app user it opened for, aborts seen. */
    static final class Conn {
        final List<JsonObject> out = new ArrayList<JsonObject>();
        String hub = "", user;
        int aborts;
    }

    private final Map<String, Conn> conns = new HashMap<String, Conn>();

    private void hub(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), op = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        q.putAll(form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject r = new JsonObject();
        int code = 200;
        try {
            synchronized (conns) {
                Conn c = conns.get(String.valueOf(q.get("connectionToken")));
                if (op.equals("negotiate")) {
                    String id = UUID.randomUUID().toString();
                    conns.put(id, new Conn());
                    r = o("Url", path.substring(0, path.lastIndexOf('/')), "ConnectionToken", id, "ConnectionId", id,
                            "KeepAliveTimeout", new JsonPrimitive(20.0), "DisconnectTimeout", new JsonPrimitive(30.0),
                            "ConnectionTimeout", new JsonPrimitive(110.0), "TryWebSockets", new JsonPrimitive(false),
                            "ProtocolVersion", "1.3", "TransportConnectTimeout", new JsonPrimitive(5.0), "LongPollDelay", new JsonPrimitive(0.0));
                } else if (c == null) {
                    code = 404;
                } else if (op.equals("connect")) {
                    r = o("C", c.out.size(), "S", new JsonPrimitive(1), "M", new JsonArray());
                } else if (op.equals("poll") || op.equals("reconnect")) {
                    int from = Math.min((int) num(String.valueOf(q.get("messageId"))), c.out.size());
                    // held at most 10 s: signalr4j's heartbeat (KeepAliveTimeout) also watches long polling
                    long end = System.currentTimeMillis() + 10000, aborts = c.aborts;
                    while (c.out.size() == from && c.aborts == aborts && System.currentTimeMillis() < end)
                        conns.wait(Math.max(1, end - System.currentTimeMillis()));
                    r = o("C", c.out.size(), "M", GSON.toJsonTree(c.out.subList(from, c.out.size())));
                } else if (op.equals("send")) {
                    JsonObject d = new JsonParser().parse(String.valueOf(q.get("data"))).getAsJsonObject();
                    JsonArray a = d.getAsJsonArray("A");
                    Conn t = a == null || a.size() < 2 ? null : conns.get(a.get(0).getAsString());
                    String m = s(d, "M");
                    r = o("I", s(d, "I"));
                    if (t == null || !m.equals("openConnection") && !m.equals("closeConnection")) {
                        r.addProperty("E", "Cannot call " + m);
                    } else {
                        t.hub = s(d, "H");
                        t.user = m.equals("openConnection") ? a.get(1).getAsString() : null;
                    }
                } else if (op.equals("abort")) {
                    c.aborts++;
                    conns.notifyAll();
                } else {
                    code = 404;
                }
            }
        } catch (InterruptedException e) {
            ex.close();
            return;
        }
        byte[] out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Whether a hub connection is open for the app user (openConnection seen, no closeConnection since). */
    public boolean hubOpen(String userId) {
        synchronized (conns) {
            for (Conn c : conns.values()) if (("user" + userId).equals(c.user)) return true;
            return false;
        }
    }

    /** Sends acknowledge("lat#lng#bearing") to every hub connection opened for the user. */
    private void acknowledge(String userId, String location) {
        synchronized (conns) {
            for (Conn c : conns.values())
                if (("user" + userId).equals(c.user)) c.out.add(o("H", c.hub, "M", "acknowledge", "A", list(location)));
            conns.notifyAll();
        }
    }

    // ---------------------------------------------------------------- cases

    private void on(String name, Case h) {
        cases.put(name.toLowerCase(Locale.ROOT), h);
    }

    private void registerCases() {
        on("phoneNoValidate", c -> {
            String phone = c.s("phone_no");
            if (!phone.matches("\\+?[0-9]{6,15}")) throw new Fail("0", "Please enter a valid phone number");
            if (!c.s("version_id").isEmpty() && num(c.s("version_id")) < seed.get("min_version").getAsLong())
                throw new Fail("3", "A new version of the app is available. Please update to continue.");
            String otp = String.format(Locale.US, "%04d", rnd.nextInt(10000));
            otps.put(phone, otp);
            JsonObject u = byKey("phone_no", phone);
            JsonObject r = o("otp", otp, "general_info", seed.get("general_info"));
            c.msg = "An OTP has been sent to " + phone;
            if (u == null) c.code = "-1";
            else r.add("user_info", pick(u, "user_id,user_name,email_id,phone_no"));
            return r;
        });
        on("validateOTP", c -> {
            String otp = otps.get(c.s("phone_no"));
            if (otp == null || !otp.equals(c.s("otp"))) throw new Fail("0", "The OTP you entered is incorrect");
            otps.remove(c.s("phone_no"));
            JsonObject u = byKey("phone_no", c.s("phone_no"));
            return signedIn(c, u != null ? u : newUser(c.s("phone_no"), c.s("user_name"), c.s("email_id")));
        });
        on("socialLogin", c -> {
            if (c.s("facebook_id").isEmpty()) throw new Fail("0", "Facebook sign-in failed");
            JsonObject u = byKey("facebook_id", c.s("facebook_id"));
            if (u == null) {
                if (c.s("phone_no").isEmpty() || c.s("city").isEmpty()) {
                    c.code = "-1";
                    c.msg = "Please enter your phone number and city";
                    return new JsonObject();
                }
                u = byKey("phone_no", c.s("phone_no"));
                if (u == null) u = newUser(c.s("phone_no"), c.s("user_name"), c.s("email_id"));
                u.addProperty("facebook_id", c.s("facebook_id"));
                u.addProperty("city_id", cityId(c.s("city")));
            }
            return signedIn(c, u);
        });
        on("validateReferal", c -> {
            JsonObject u = users.containsKey(c.s("usr")) ? users.get(c.s("usr")) : user(c);
            JsonObject ref = byKey("referal_code", c.s("rfrlcd"));
            if (ref == null || ref == u) throw new Fail("0", "Invalid referral code");
            if (!s(u, "referred_by").isEmpty()) throw new Fail("0", "A referral code has already been applied");
            long bonus = seed.get("referral_bonus").getAsLong();
            u.addProperty("referred_by", s(ref, "user_id"));
            u.addProperty("wallet_balance", String.valueOf(n(u, "wallet_balance") + bonus));
            c.msg = "Referral code applied. Rs." + bonus + " has been added to your wallet";
            return new JsonObject();
        });
        on("forgotPassword", c -> {
            if (byKey("email_id", c.s("email_id")) == null) throw new Fail("0", "No account found for this e-mail address");
            c.msg = "Instructions to reset your password have been sent to " + c.s("email_id");
            return new JsonObject();
        });
        on("editUser", c -> {
            JsonObject u = user(c);
            String phone = c.s("phone_no");
            if (!phone.isEmpty() && !phone.equals(s(u, "phone_no"))) {
                if (byKey("phone_no", phone) != null) throw new Fail("0", "This phone number is already registered");
                u.addProperty("phone_no", phone);
            }
            if (!c.s("name").isEmpty()) u.addProperty("user_name", c.s("name"));
            if (!c.s("email_id").isEmpty()) u.addProperty("email_id", c.s("email_id"));
            if (!c.s("city_id").isEmpty()) u.addProperty("city_id", c.s("city_id"));
            if (c.file != null && c.file.length > 0) {
                String path = "/uploads/profile-" + s(u, "user_id") + "-" + id() + ((c.file[0] & 0xff) == 0xff ? ".jpg" : ".png");
                files.put(path, c.file);
                u.addProperty("image", path);
            }
            c.msg = "Your profile has been updated";
            return o("user_info", pick(u, "user_name,email_id,phone_no,image"));
        });
        on("getPitkrewDetails", c -> {
            if (!c.s("version_id").isEmpty() && num(c.s("version_id")) < seed.get("min_version").getAsLong())
                throw new Fail("3", "A new version of the app is available. Please update to continue.");
            JsonObject u = c.user == null && c.s("user_id").isEmpty() ? null : user(c);
            if (u != null && !c.s("city_id").isEmpty()) u.addProperty("city_id", c.s("city_id"));
            for (String k : new String[]{"gcm_reg_id", "device_unique_id"}) if (u != null && !c.s(k).isEmpty()) u.addProperty(k, c.s(k));
            JsonObject gi = seed.getAsJsonObject("general_info").deepCopy();
            gi.addProperty("payment_key", s(seed.getAsJsonObject("payu"), "key"));
            JsonObject r = o("general_info", gi, "Services", services(u));
            if (u != null) r.add("user_info", pick(u, "user_id,user_name,email_id,phone_no,wallet_balance,referal_point"));
            for (String k : CANCEL_LISTS) r.add(k, arr("cancel_reasons"));
            r.add("banner_info", arr("banners"));
            if (u != null) r.add("vehicle_info", userVehicles(s(u, "user_id")));
            r.add("comments_list", arr("comments"));
            return r;
        });
        on("getAvailableCity", c -> o("Cities", arr("cities")));
        on("getAllMasters", c -> {
            String t = seed.get("masters_last_updated").getAsString();
            if (c.s("last_updated_time").equals(t)) {
                c.code = "2";
                c.msg = "Vehicle makes and models are up to date";
                return o("last_updated_time", t);
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("makes")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonElement md : m.getAsJsonArray("models"))
                    a.add(o("brand_id", s(m, "brand_id"), "brand_name", s(m, "brand_name"), "brand_logo", "/images/brand-" + s(m, "brand_id") + ".png",
                            "brand_model_id", s(md.getAsJsonObject(), "brand_model_id"), "brand_model_name", s(md.getAsJsonObject(), "brand_model_name"),
                            "model_logo", "/images/model-" + s(md.getAsJsonObject(), "brand_model_id") + ".png"));
            }
            return o("serviceModels", a, "last_updated_time", t);
        });
        on("getContents", c -> {
            JsonElement html = seed.getAsJsonObject("contents").get(c.s("content_id"));
            if (html == null) throw new Fail("0", "This page is not available");
            return o("content", html.getAsString());
        });
        on("getCustomerNotifications", c -> {
            String uid = s(user(c), "user_id"), last = "";
            JsonArray a = new JsonArray();
            for (int i = notes.size() - 1; i >= 0; i--)
                if (s(notes.get(i), "user_id").equals(uid)) {
                    a.add(notes.get(i));
                    if (last.isEmpty()) last = s(notes.get(i), "date_time");
                }
            if (a.size() == 0) throw new Fail("0", "You have no notifications yet");
            if (parse(c.s("last_updated_time")) != null && last.compareTo(c.s("last_updated_time")) <= 0) {
                c.code = "2";
                c.msg = "No new notifications";
                return o("last_updated_time", last);
            }
            return o("Notification_Info", a, "last_updated_time", last);
        });
        on("offersAndPromocode", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("offers")) if (offer(s(e.getAsJsonObject(), "promo_code"), null) == e) a.add(e);
            if (a.size() == 0) throw new Fail("0", "There are no offers right now");
            return o("offer_info", a, "last_updated_time", now());
        });
        on("addUserVehicle", c -> {
            JsonObject v = o("vehicle_id", "", "user_id", s(user(c), "user_id"));
            vehicleFrom(c, v);
            v.addProperty("vehicle_id", id());
            vehicles.put(s(v, "vehicle_id"), v);
            c.msg = "Vehicle added";
            return o("user_vehicle_info", v);
        });
        on("editUserVehicle", c -> {
            JsonObject v = ownVehicle(c, c.s("vehicle_id"));
            vehicleFrom(c, v);
            c.msg = "Vehicle updated";
            return o("user_vehicle_info", v);
        });
        on("deleteUserVehicle", c -> {
            JsonObject v = ownVehicle(c, c.s("vehicle_id"));
            for (Req r : reqs.values())
                if (s(r.veh, "vehicle_id").equals(s(v, "vehicle_id")) && !done(r))
                    throw new Fail("0", "This vehicle has a request in progress");
            vehicles.remove(s(v, "vehicle_id"));
            c.msg = "Vehicle deleted";
            return new JsonObject();
        });
        on("getUserVehicleDetails", c -> {
            JsonArray a = userVehicles(s(user(c), "user_id"));
            if (a.size() == 0) throw new Fail("0", "You have not added a vehicle yet");
            return o("get_user_vehicle_info", a);
        });
        on("getCustomerBookings", c -> {
            String uid = s(user(c), "user_id"), ts = c.s("task_status");
            List<Req> list = new ArrayList<Req>();
            for (Req r : reqs.values())
                if (r.user.equals(uid) && (ts.equals("2") ? !done(r) : !ts.equals("3") || done(r))) list.add(0, r);
            int size = (int) Math.max(1, num(c.s("number_of_records")) > 0 ? num(c.s("number_of_records")) : 10);
            int page = (int) Math.max(1, num(c.s("current_page")));
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) a.add(booking(list.get(i)));
            if (a.size() == 0) throw new Fail("0", "No bookings found");
            return o("Booking_Info", a, "last_updated_time", now(), "total_page", (list.size() + size - 1) / size);
        });

        // roadside
        on("visitFeeInfo", c -> {
            JsonObject rs = find(arr("roadside"), "roadservice_id", c.s("service_id"));
            if (rs == null) throw new Fail("-1", "This service is not available");
            String city = c.first("city", "city_id");
            if (!city.isEmpty() && cityId(city).isEmpty())
                throw new Fail("-1", "Sorry, we do not serve " + city + " yet");
            return o("visit_fee_info", o("service_cost", n(rs, "service_cost"), "visiting_cost", n(rs, "visiting_cost"),
                    "cost_per_km", towDesc(rs), "minimum_km", n(rs, "minimum_km"), "per_km_cost", n(rs, "per_km_cost")));
        });
        on("breakdownRequest", c -> {
            JsonObject v = ownVehicle(c, c.s("vehicle_id"));
            JsonObject rs = find(arr("roadside"), "roadservice_id", c.s("roadservice_id"));
            if (rs == null) throw new Fail("-1", "Please choose the help you need");
            Req r = newReq("1", c, v);
            for (Req o : reqs.values())
                if (o.user.equals(r.user) && o.svc.equals("1") && !done(o))
                    throw new Fail("-1", "You already have a roadside request in progress");
            r.roadside = s(rs, "roadservice_id");
            r.km = n(rs, "minimum_km");
            r.base = r.estimate = n(rs, "visiting_cost") + n(rs, "service_cost");
            r.desc = s(rs, "roadservice_display_name");
            add(r, "request received, searching for a mechanic");
            c.msg = "Searching for a mechanic near you";
            return o("request_id", r.id);
        });
        on("searchProvider", c -> {
            Req r = own(c, c.s("breakdown_request_id"));
            c.code = r.status;
            c.msg = BREAKDOWN.names.get(r.status);
            return num(r.status) < 3 || r.status.equals("9") ? new JsonObject() : breakdownPayload(r);
        });
        on("setPaymentType", c -> {
            Req r = own(c, c.s("breakdown_request_id"));
            if (!r.status.equals("5")) throw new Fail("0", "No payment is due for this request");
            if (!c.s("status_id").equals("6") && !c.s("status_id").equals("7")) throw new Fail("0", "Unknown payment type");
            r.payType = c.s("status_id").equals("6") ? "1" : "2";
            r.txn = c.s("txnid");
            setStatus(r, c.s("status_id"));
            return new JsonObject();
        });
        Case feedback = c -> {
            Req r = own(c, c.first("breakdown_request_id", "chauffeur_request_id", "request_id"));
            r.rating = c.s("rate");
            r.feedback = c.s("message");
            c.msg = "Thank you for your feedback";
            return new JsonObject();
        };
        on("customerFeedback", feedback);
        on("chCustomerFeedback", feedback);
        on("gnrlReqCustomerFeedback", feedback);
        on("breakdownCanceled", c -> {
            Req r = own(c, c.s("breakdown_request_id"));
            if (num(r.status) >= 4) throw new Fail("0", "The mechanic has already reached you; the request can no longer be cancelled");
            cancel(r, c.s("breakdown_canceled_reason_id"), c.s("other_reason"), "9");
            c.msg = "Your request has been cancelled";
            return new JsonObject();
        });

        // chauffeur
        on("getPricingInfo", c -> {
            StringBuilder d = new StringBuilder();
            long price = chauffeurPrice(c.s("from_datetime"), plannedHours(c.s("from_datetime"), c.s("to_datetime")), c.s("is_outstation"), d);
            JsonObject p = seed.getAsJsonObject("chauffeur_pricing");
            return o("price_info", o("estimated_price", price, "estimated_price_description", d,
                    "initial_charge", o("hours", n(p, "initial_hours"), "price", n(p, "initial_price")),
                    "one_way_charge", o("first_half", pick(p.getAsJsonObject("first_half"), "price,time"),
                            "second_half", pick(p.getAsJsonObject("second_half"), "price,time"))));
        });
        Case chauffeurBook = c -> {
            boolean resched = !c.s("chauffeur_request_id").isEmpty();
            Req r = resched ? own(c, c.s("chauffeur_request_id")) : newReq("3", c, ownVehicle(c, c.s("vehicle_id")));
            if (resched && num(r.status) >= 3 && !r.status.equals("12"))
                throw new Fail("0", "The chauffeur has already accepted; the booking can no longer be rescheduled");
            if (parse(c.s("from_datetime")) == null) throw new Fail("0", "Please choose a pickup time");
            if (resched) place(r, c, c.s("vehicle_id").isEmpty() ? r.veh : ownVehicle(c, c.s("vehicle_id")));
            r.from = c.s("from_datetime");
            r.to = c.s("to_datetime");
            r.outstation = c.s("is_outstation").isEmpty() ? "0" : c.s("is_outstation");
            StringBuilder d = new StringBuilder();
            r.base = r.estimate = chauffeurPrice(r.from, plannedHours(r.from, r.to), r.outstation, d);
            r.desc = d.toString();
            if (resched) {
                r.prov = null;
                setStatus(r, "12");
                c.msg = "Your booking has been rescheduled";
                return new JsonObject();
            }
            add(r, "booking confirmed");
            c.msg = "Your chauffeur booking is confirmed";
            return o("job_info", o("request_id", r.id, "request_time", r.created));
        };
        on("chauffeurRequest", chauffeurBook);
        on("chauffeurReschedule", chauffeurBook);
        on("getChauffeurRequestStatus", c -> {
            Req r = own(c, c.s("chauffeur_request_id"));
            JsonObject j = o("request_id", r.id, "requested_time", r.created, "from_date", r.from, "to_datetime", r.to,
                    "is_outstation", r.outstation, "pickup_address", r.address, "invoice_no", r.invoice,
                    "pickup_latitude", r.lat, "pickup_longitude", r.lng);
            stamps(j, r, "job_accepted,job_reached,job_started,job_completed", "_datetime", "_location");
            j.add("price_info", o("revised_price", r.total(), "estimated_price", r.estimate, "estimated_price_description", r.desc,
                    "total_hours_tavelled", r.hours, "extra_fee", r.extra));
            JsonObject out = o("status_info", statusInfo(r), "job_info", j);
            if (r.prov != null) {
                JsonObject ch = pick(r.prov, "id,name,chauffeur_service_name,profile_image,city,location,phone_no");
                ch.addProperty("location", provLoc(r));
                out.add("chauffeur_info", ch);
            }
            return out;
        });
        on("setChPaymentType", c -> {
            Req r = own(c, c.s("chauffeur_request_id"));
            if (!r.status.equals("6")) throw new Fail("0", "No payment is due for this booking");
            if (!c.s("status_id").equals("7") && !c.s("status_id").equals("8")) throw new Fail("0", "Unknown payment type");
            r.payType = c.s("status_id").equals("7") ? "1" : "2";
            r.txn = c.s("txnid");
            setStatus(r, c.s("status_id"));
            return new JsonObject();
        });
        on("chauffeurCanceled", c -> {
            Req r = own(c, c.s("chauffeur_request_id"));
            if (num(r.status) >= 4 && !r.status.equals("12"))
                throw new Fail("0", "The chauffeur is already with you; the booking can no longer be cancelled");
            cancel(r, c.s("chauffeur_canceled_reason_id"), c.s("other_reason"), "11");
            c.msg = "Your booking has been cancelled";
            return new JsonObject();
        });

        // car wash, tyre, battery, maintenance
        on("generalRequest", c -> {
            String svc = c.s("service_id");
            if (!Arrays.asList("2", "4", "5", "6").contains(svc)) throw new Fail("0", "Unknown service");
            Req r = newReq(svc, c, ownVehicle(c, c.s("vehicle_id")));
            priceGeneral(r, c);
            r.estimate = r.base;
            add(r, "request received");
            c.msg = "Your request has been placed";
            return o("job_info", o("request_id", r.id, "request_time", r.created));
        });
        on("gnrlReqReschedule", c -> {
            Req r = own(c, c.s("request_id"));
            if (num(r.status) > 2 && !r.status.equals("15"))
                throw new Fail("0", "A provider is already on the way; the request can no longer be rescheduled");
            place(r, c, c.s("vehicle_id").isEmpty() ? r.veh : ownVehicle(c, c.s("vehicle_id")));
            priceGeneral(r, c);
            r.prov = null;
            setStatus(r, "15");
            c.msg = "Your request has been rescheduled";
            return new JsonObject();
        });
        on("getGnrlRequestStatus", c -> generalStatus(own(c, c.s("request_id"))));
        on("setGnrlPaymentType", c -> {
            Req r = own(c, c.s("request_id"));
            if (!Arrays.asList("8", "9", "10").contains(r.status)) throw new Fail("0", "No payment is due for this request yet");
            r.payType = c.s("payment_type");
            r.txn = c.s("txnid");
            setStatus(r, "11");
            return new JsonObject();
        });
        on("gnrlReqCanceled", c -> {
            Req r = own(c, c.s("request_id"));
            if (num(r.status) >= 4 && !r.status.equals("15"))
                throw new Fail("0", "The provider has already reached you; the request can no longer be cancelled");
            cancel(r, c.s("gnrl_canceled_reason_id"), c.s("other_reason"), "14");
            c.msg = "Your request has been cancelled";
            return new JsonObject();
        });
        on("extraServiceVerified", c -> {
            Req r = own(c, c.s("request_id"));
            if (!r.extraService.equals("1") || !r.extraVerified.equals("0"))
                throw new Fail("0", "There is no extra service waiting for your approval");
            boolean yes = c.s("is_accept").equals("1");
            if (yes) r.extra += r.pendingExtra;
            r.pendingExtra = 0;
            r.extraVerified = yes ? "1" : "2";
            c.msg = yes ? "Extra service approved" : "Extra service declined";
            notify(r.user, svcName(r.svc), svcName(r.svc) + " request #" + r.id + ": " + c.msg.toLowerCase(Locale.ROOT));
            return new JsonObject();
        });
        on("getCarWashPricingInfo", c -> {
            JsonObject w = find(seed.getAsJsonObject("carwash").getAsJsonArray("services"), "id", c.s("carwash_service_id"));
            if (w == null) throw new Fail("0", "Please choose a car wash service");
            return o("price_info", o("estimated_price", n(w, "service_price"),
                    "estimated_price_description", s(w, "display_name") + ": Rs." + n(w, "service_price")));
        });
        for (final String[] t : new String[][]{{"getTyresPricingInfo", "getTyrePricingInfo", "tyres", "tyre", "tyres_info", "tyre_info"},
                {"getBatterysPricingInfo", "getBatteryPricingInfo", "batteries", "battery", "batterys_info", "battery_info"}}) {
            on(t[0], c -> {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(t[2])) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    x.addProperty(t[3] + "_pricing_url", "/webs/pricing?" + t[3] + "_id=" + s(x, t[3] + "_id"));
                    a.add(x);
                }
                return o(t[4], a);
            });
            on(t[1], c -> {
                JsonObject x = find(arr(t[2]), t[3] + "_id", c.s(t[3] + "_id"));
                if (x == null) throw new Fail("0", "Please choose a " + t[3]);
                long q = Math.max(1, num(c.s(t[3] + "_quantity")));
                x = x.deepCopy();
                x.addProperty(t[3] + "_quantity", String.valueOf(q));
                x.addProperty("total_price", String.valueOf((n(x, t[3] + "_price") + n(x, "labour_charge")) * q));
                return o(t[5], x);
            });
        }
        on("getKilometers", c -> o("kms", arr("kms")));
        on("getVmsPricingInfo", c -> {
            String quick = c.s("quick_maintanence").equals("1") ? "1" : "0";
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("scheduled_services")) {
                JsonObject m = e.getAsJsonObject();
                if (!s(m, "quick_maintanence").equals(quick) || (quick.equals("0") && !s(m, "kilometers").equals(c.s("kilometers")))) continue;
                a.add(o("quick_maintanence", quick, "title", s(m, "title"), "price_id", s(m, "price_id"), "city_id", cityId(c.s("city")),
                        "vehicle_model_id", c.s("vehicle_model_id"), "kilometers", s(m, "kilometers"), "labour_cost", n(m, "labour_cost"),
                        "parts_cost", n(m, "parts_cost"), "total_cost", n(m, "labour_cost") + n(m, "parts_cost"),
                        "pricing_url", "/webs/pricing?price_id=" + s(m, "price_id")));
            }
            if (a.size() == 0) throw new Fail("0", "No service package is available for this mileage");
            return o("scheduled_service", a);
        });

        // wallet, promo codes, payments, subscriptions
        on("validateCoupon", c -> {
            Req r = own(c, c.s("request_id"));
            if (done(r)) throw new Fail("0", "This request is closed");
            if (!r.promo.isEmpty()) throw new Fail("0", "A promo code is already applied");
            JsonObject of = offer(c.s("promo_code"), r.svc);
            if (of == null) throw new Fail("0", "This promo code is invalid or has expired");
            r.discount = Math.min(n(of, "discount_amount"), Math.max(0, r.base + r.extra - r.wallet));
            r.promo = s(of, "promo_code");
            c.msg = "Promo code applied";
            return o("offer_details", o("discount_amount", r.discount), "pricing_info", pricing(r));
        });
        on("removePromoCode", c -> {
            Req r = own(c, c.s("request_id"));
            if (r.promo.isEmpty()) throw new Fail("0", "No promo code is applied");
            r.promo = "";
            r.discount = 0;
            c.msg = "Promo code removed";
            return o("pricing_info", pricing(r));
        });
        on("wallet", c -> o("Customer", pick(user(c), "wallet_balance")));
        on("addWalletAmount", c -> {
            Req r = own(c, c.s("request_id"));
            JsonObject u = user(c);
            if (done(r)) throw new Fail("0", "This request is closed");
            if (r.wallet > 0) throw new Fail("0", "Your wallet is already applied to this request");
            long ask = num(c.s("amount")), bal = n(u, "wallet_balance");
            long use = Math.min(ask > 0 ? ask : bal, Math.min(bal, r.total()));
            if (use <= 0) throw new Fail("0", "Your wallet has no balance to use");
            u.addProperty("wallet_balance", String.valueOf(bal - use));
            r.wallet = use;
            c.msg = "Rs." + use + " used from your wallet";
            return o("pricing_info", o("total_price", r.total(), "wallet_price", use));
        });
        on("removeWalletAmount", c -> {
            Req r = own(c, c.s("request_id"));
            if (r.wallet == 0) throw new Fail("0", "Your wallet is not applied to this request");
            refundWallet(r);
            c.msg = "Wallet amount returned";
            return o("pricing_info", pricing(r));
        });
        on("hashing", c -> {
            JsonObject payu = seed.getAsJsonObject("payu");
            String key = s(payu, "key"), salt = s(payu, "salt");
            if (!c.s("key").equals(key)) throw new Fail("0", "Invalid merchant key");
            String pay = String.join("|", key, c.s("txnid"), c.s("amount"), c.s("productinfo"), c.s("firstname"), c.s("email"),
                    c.s("udf1"), c.s("udf2"), c.s("udf3"), c.s("udf4"), c.s("udf5"), "", "", "", "", "", salt);
            String cred = c.s("userCredentials").isEmpty() ? "default" : c.s("userCredentials");
            return o("hashing_info", o("payment_hash", sha512(pay),
                    "payment_related_details_hash", sha512(key + "|payment_related_details_for_mobile_sdk|" + cred + "|" + salt),
                    "vas_hash", sha512(key + "|vas_for_mobile_sdk|default|" + salt)));
        });
        on("packageList", c -> {
            String uid = s(user(c), "user_id");
            JsonArray mine = new JsonArray(), others = new JsonArray();
            JsonArray washes = seed.getAsJsonObject("carwash").getAsJsonArray("services");
            for (JsonElement e : arr("packages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject sub = activeSub(uid, s(p, "service_type_id"));
                int months = (int) n(p, "no_of_months");
                JsonObject x = o("package_id", s(p, "package_id"), "title", s(p, "title"), "service_type_id", s(p, "service_type_id"),
                        "service_type", s(find(washes, "id", s(p, "service_type_id")), "display_name"), "service_id", "6",
                        "service_name", svcName("6"), "no_of_months", months, "no_of_services", n(p, "no_of_services"),
                        "from_date", now().substring(0, 10), "to_date", plusMonths(months).substring(0, 10), "amount", n(p, "amount"),
                        "created", seed.get("masters_last_updated").getAsString(),
                        "is_subscribe", sub != null && s(sub, "package_id").equals(s(p, "package_id")) ? "1" : "0");
                (s(p, "service_type_id").equals(c.s("service_type_id")) ? mine : others).add(x);
            }
            return o("packages", mine, "other_packages", others);
        });
        on("addSubscription", c -> {
            String uid = s(user(c), "user_id");
            JsonObject p = find(arr("packages"), "package_id", c.s("package_id"));
            if (p == null) throw new Fail("0", "Please choose a package");
            if (c.s("transaction_id").isEmpty()) throw new Fail("0", "The payment reference is missing");
            for (JsonObject sub : subs)
                if (s(sub, "transaction_id").equals(c.s("transaction_id"))) throw new Fail("0", "This payment has already been used");
            if (activeSub(uid, s(p, "service_type_id")) != null) throw new Fail("0", "You already have an active subscription for this service");
            subs.add(o("transaction_id", c.s("transaction_id"), "subscription_id", id(), "description", s(p, "title"),
                    "subscribed_on", now(), "expiry_date", plusMonths((int) n(p, "no_of_months")), "total_service", n(p, "no_of_services"),
                    "remaining_service", n(p, "no_of_services"), "price", n(p, "amount"), "user_id", uid,
                    "service_type_id", s(p, "service_type_id"), "package_id", s(p, "package_id")));
            notify(uid, svcName("6"), "Your subscription '" + s(p, "title") + "' is active");
            c.msg = "Your subscription is active";
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- Google web APIs

    private JsonObject google(String path, Map<String, String> q) {
        if (path.contains("/place/autocomplete/")) {
            String in = q.containsKey("input") ? q.get("input").trim().toLowerCase(Locale.ROOT) : "";
            JsonArray a = new JsonArray();
            JsonArray places = arr("places");
            for (int i = 0; i < places.size(); i++)
                if (!in.isEmpty() && places.get(i).getAsString().toLowerCase(Locale.ROOT).contains(in))
                    a.add(o("description", places.get(i).getAsString(), "place_id", "place-" + (i + 1)));
            return o("predictions", a, "status", a.size() > 0 ? "OK" : "ZERO_RESULTS");
        }
        boolean matrix = path.contains("/distancematrix/");
        String fromText = q.get(matrix ? "origins" : "origin"), toText = q.get(matrix ? "destinations" : "destination");
        double[] from = latLng(fromText), to = latLng(toText);
        if (from == null || to == null) return o("status", "INVALID_REQUEST", matrix ? "rows" : "routes", new JsonArray());
        double m = meters(from, to);
        JsonObject dist = measure(m), dur = duration(m);
        if (matrix) {
            JsonArray els = new JsonArray();
            els.add(o("status", "OK", "distance", dist, "duration", dur));
            JsonArray rows = new JsonArray();
            rows.add(o("elements", els));
            return o("origin_addresses", list(fromText), "destination_addresses", list(toText), "rows", rows, "status", "OK");
        }
        int parts = 4;
        double[][] pts = new double[parts + 1][];
        for (int i = 0; i <= parts; i++)
            pts[i] = new double[]{from[0] + (to[0] - from[0]) * i / parts, from[1] + (to[1] - from[1]) * i / parts};
        JsonArray steps = new JsonArray();
        for (int i = 0; i < parts; i++) {
            double sm = meters(pts[i], pts[i + 1]);
            steps.add(o("distance", measure(sm), "duration", duration(sm), "start_location", point(pts[i]), "end_location", point(pts[i + 1]),
                    "polyline", o("points", polyline(pts[i], pts[i + 1])), "html_instructions", "Continue straight", "travel_mode", "DRIVING"));
        }
        JsonArray legs = new JsonArray();
        legs.add(o("distance", dist, "duration", dur, "start_address", fromText, "end_address", toText,
                "start_location", point(from), "end_location", point(to), "steps", steps));
        JsonArray routes = new JsonArray();
        routes.add(o("summary", "Direct", "legs", legs, "overview_polyline", o("points", polyline(pts))));
        return o("routes", routes, "status", "OK");
    }

    private static JsonArray list(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    private static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject measure(double m) {
        return o("text", m < 1000 ? Math.round(m) + " m" : String.format(Locale.US, "%.1f km", m / 1000), "value", new JsonPrimitive(Math.round(m)));
    }

    private static JsonObject duration(double m) {
        long secs = Math.round(m / (30000.0 / 3600)), mins = Math.max(1, Math.round(secs / 60.0));
        String text = mins < 60 ? mins + (mins == 1 ? " min" : " mins") : mins / 60 + (mins / 60 == 1 ? " hour " : " hours ") + mins % 60 + " mins";
        return o("text", text, "value", new JsonPrimitive(secs));
    }

    private static JsonObject point(double[] p) {
        return o("lat", new JsonPrimitive(p[0]), "lng", new JsonPrimitive(p[1]));
    }

    /** The standard encoded polyline format. */
    private static String polyline(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- pages and images

    private String page(String path, Map<String, String> q, byte[] body) {
        Map<String, String> p = new HashMap<String, String>(q);
        p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        String title = "Not found";
        StringBuilder h = new StringBuilder();
        if (path.endsWith("/android_surl") || path.endsWith("/android_furl")) {
            boolean ok = path.endsWith("/android_surl");
            title = ok ? "Payment successful" : "Payment failed";
            h.append("<p>Transaction ").append(esc(p.get("txnid"))).append(ok ? " is complete." : " did not go through.")
                    .append(" You can return to the app.</p>");
        } else if (path.endsWith("/offers")) {
            title = "Offers";
            for (JsonElement e : arr("offers")) {
                JsonObject of = e.getAsJsonObject();
                if (offer(s(of, "promo_code"), null) == of)
                    h.append("<p><b>").append(esc(s(of, "offer_title"))).append("</b><br>Code ").append(esc(s(of, "promo_code")))
                            .append(": ").append(esc(s(of, "description"))).append("</p>");
            }
        } else if (path.endsWith("/pricing")) {
            title = "Price details";
            Req r = reqs.get(String.valueOf(p.get("request_id")));
            JsonObject m = find(arr("scheduled_services"), "price_id", String.valueOf(p.get("price_id")));
            JsonObject t = p.containsKey("tyre_id") ? find(arr("tyres"), "tyre_id", p.get("tyre_id"))
                    : find(arr("batteries"), "battery_id", String.valueOf(p.get("battery_id")));
            String pre = p.containsKey("tyre_id") ? "tyre" : "battery";
            if (r != null) {
                row(h, r.desc, r.base);
                if (r.pendingExtra > 0) row(h, r.extraDesc + " (awaiting your approval)", r.pendingExtra);
                if (r.extra > 0) row(h, r.extraDesc, r.extra);
                if (r.discount > 0) row(h, "Promo " + r.promo, -r.discount);
                if (r.wallet > 0) row(h, "Wallet", -r.wallet);
                row(h, "Total", r.total());
            } else if (m != null) {
                row(h, s(m, "title") + " - labour", n(m, "labour_cost"));
                row(h, s(m, "title") + " - parts", n(m, "parts_cost"));
                row(h, "Total", n(m, "labour_cost") + n(m, "parts_cost"));
            } else if (t != null) {
                row(h, s(t, pre + "_brand") + " " + s(t, pre + "_name") + " (MRP Rs." + n(t, pre + "_mrp_price") + ")", n(t, pre + "_price"));
                row(h, "Fitting", n(t, "labour_charge"));
            } else {
                title = "Not found";
            }
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + (h.length() > 0 && h.indexOf("<tr>") >= 0 ? "<table>" + h + "</table>" : h) + "</body></html>";
    }

    private static void row(StringBuilder h, String label, long amount) {
        h.append("<tr><td>").append(esc(label)).append("</td><td>Rs.").append(amount).append("</td></tr>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small solid-colour PNG whose colour comes from the image name. */
    private static byte[] png(String name) throws IOException {
        int size = 64, rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(size);
        hd.writeInt(size);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
