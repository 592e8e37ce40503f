// Stand-in for the hospital API server (app backend at /api/app/): users, SMS codes, bound patients, hospital records, orders, notices, news, app version.
package hospitalserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** In-memory hospital backend; every reply is computed from the request and the state. */
public class HospitalServer {
    private static final String BASE = "/api/app/";
    private static final long SMS_VALID_MS = 5 * 60 * 1000;

    /** A recharge order made by getPayParm (amt in fen); orders stay unpaid. */
    public static class Order {
        public String orderId, mpid, brid, zyid, brzh, type, payType;
        public int amt;
        public boolean paid;
    }

    /** A feedback entry from addSuggest. */
    public static class Suggestion {
        public String mobile, type, content;
    }

    private static class User {
        String mobile, password, name, sex = "", birthday = "", avatar = "", authCode;
        final List<JsonObject> patients = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final LocalDate today = LocalDate.now();
    private final JsonObject seed;
    private final Map<String, JsonObject> records = new HashMap<>();
    private final Map<String, JsonArray> news = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Suggestion> suggestions = new ArrayList<>();
    private int nextId = 1;
    private int nextPatientId = 1;
    private String appVersion = "1.0";

    private HospitalServer(int port) throws IOException {
        InputStream in = HospitalServer.class.getResourceAsStream("seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        for (JsonElement e : seed.getAsJsonArray("patients")) {
            JsonObject person = e.getAsJsonObject();
            records.put(person.get("sfzh").getAsString(), person);
            for (JsonElement c : person.getAsJsonArray("cards")) {
                prepare(c.getAsJsonObject(), "门诊");
            }
            for (JsonElement s : person.getAsJsonArray("stays")) {
                JsonObject stay = s.getAsJsonObject();
                stay.addProperty("sfzh", person.get("sfzh").getAsString());
                stay.addProperty("ryrq", date(stay.remove("ryAt").getAsString()));
                JsonArray daily = stay.remove("daily").getAsJsonArray();
                JsonArray fees = new JsonArray();
                int i = 0;
                for (LocalDate d = LocalDate.parse(stay.get("ryrq").getAsString()); !d.isAfter(today); d = d.plusDays(1), i++) {
                    fees.add(obj("sfxh", stay.get("zyid").getAsString() + "-" + (i + 1), "sfxm", "住院费用日清单",
                            "sfje", daily.get(i % daily.size()).getAsString(), "sfsj", d.toString()));
                }
                stay.add("fees", fees);
                prepare(stay, "住院");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            String title = e.getAsJsonObject().get("title").getAsString();
            JsonArray items = new JsonArray();
            for (int n = 1; n <= e.getAsJsonObject().get("count").getAsInt(); n++) {
                String url = n % 5 == 0 ? "http://wxapp.hospital.example/app/wap/news?id=" + n : n % 5 == 2 ? "wap/news?id=" + n : "";
                items.add(obj("title", title + "（" + n + "）", "content", title + "第" + n + "期摘要",
                        "image", "/upload/news/" + news.size() + "_" + n + ".jpg", "url", url));
            }
            news.put(title, items);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static HospitalServer start(int port) {
        try {
            return new HospitalServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Suggestion> suggestions() {
        return new ArrayList<>(suggestions);
    }

    /** Bytes stored by uploadAvatar, by the image path it replied ("/upload/<name>"). */
    public synchronized byte[] upload(String image) {
        return uploads.get(image);
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public static void main(String[] args) {
        HospitalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- seed preparation

    private void prepare(JsonObject holder, String source) {
        dated(holder.getAsJsonArray("fees"), "sfsj");
        dated(holder.getAsJsonArray("recharges"), "czsj");
        dated(holder.getAsJsonArray("reports"), "bgrq");
        for (JsonElement e : holder.getAsJsonArray("reports")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("sqrq", r.get("bgrq").getAsString());
            r.addProperty("bgly", source);
            r.addProperty("bglxm", "1".equals(r.get("bglx").getAsString()) ? "检验" : "检查");
            r.addProperty("xtxh", r.get("bgdh").getAsString());
        }
    }

    private void dated(JsonArray items, String field) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("at")) {
                o.addProperty(field, date(o.remove("at").getAsString()));
            }
        }
    }

    /** "N" = N days ago as yyyy-MM-dd, "N HH:mm" = same with the time. */
    private String date(String at) {
        String[] p = at.split(" ");
        String d = today.minusDays(Integer.parseInt(p[0])).toString();
        return p.length > 1 ? d + " " + p[1] : d;
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/download/app.apk")) {
                // The download is 4096 pseudo-random bytes from a fixed seed that only start with
                // the zip signature, so unlike a real release it is not an installable APK.
                byte[] apk = new byte[4096];
                new Random(1).nextBytes(apk);
                apk[0] = 'P';
                apk[1] = 'K';
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            JsonObject reply = null;
            if (path.startsWith(BASE)) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    reply = route(path.substring(BASE.length()), q, ex.getRequestHeaders().getFirst("authCode"),
                            ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** The fields of a form-encoded body: passwords come there, never in the query. */
    private static Map<String, String> form(String contentType, byte[] body) throws IOException {
        boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
        return query(form ? new String(body, StandardCharsets.UTF_8) : null);
    }

    // ---- replies

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    private static JsonObject wrapped(JsonObject data) {
        return obj("code", 0, "message", "", "data", data);
    }

    private static JsonObject plain(int status, String errmsg, JsonObject result) {
        JsonObject o = obj("code", 0, "status", status, "errmsg", errmsg);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    private static JsonObject error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject list(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return obj("list", a);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    // ---- endpoints

    private JsonObject route(String p, Map<String, String> q, String auth, String contentType, byte[] body) throws Exception {
        switch (p) {
            case "sendSms": return sendSms(q.getOrDefault("mobile", ""), q.getOrDefault("type", ""));
            case "reg": return register(q.getOrDefault("mobile", ""), form(contentType, body).getOrDefault("password", ""), q.getOrDefault("code", ""));
            case "login": return login(q.getOrDefault("loginName", ""), form(contentType, body).getOrDefault("loginPass", ""), q.getOrDefault("code", ""));
            case "getInfoType": {
                List<JsonObject> types = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("news")) {
                    types.add(pick(e.getAsJsonObject(), "title"));
                }
                return wrapped(list(types));
            }
            case "getAppMainImage": {
                List<JsonObject> images = new ArrayList<>();
                JsonArray banners = seed.getAsJsonObject("banners").getAsJsonArray(q.getOrDefault("type", ""));
                for (JsonElement e : banners == null ? new JsonArray() : banners) {
                    images.add(obj("image", e.getAsString()));
                }
                return wrapped(list(images));
            }
            case "getInfoList": {
                JsonArray items = news.get(q.getOrDefault("title", ""));
                return wrapped(list(page(items == null ? new JsonArray() : items, q.get("curPage"), q.get("pageSize"))));
            }
            case "getAppVersion":
                return plain(1, "", obj("t", obj("version", appVersion, "content", "新版本 " + appVersion + "：修复已知问题，优化使用体验",
                        "url", "http://127.0.0.1:" + port() + "/download/app.apk")));
            default:
                break;
        }
        if (!p.startsWith("auth/") && !p.startsWith("user/")) {
            return null;
        }
        boolean upload = p.equals("auth/uploadAvatar");
        User u = sessions.get(upload ? q.get("authCode") : auth);
        if (u == null) {
            JsonObject o = error(-1, "请重新登录");
            if (upload) {
                o.addProperty("status", 0);
                o.addProperty("errmsg", "请重新登录");
            }
            return o;
        }
        switch (p) {
            case "auth/uploadAvatar": return uploadAvatar(u, contentType, body);
            case "auth/editUser":
                u.name = q.getOrDefault("name", "").isEmpty() ? u.name : q.get("name");
                u.sex = q.getOrDefault("sex", "").isEmpty() ? u.sex : q.get("sex");
                u.birthday = q.getOrDefault("birthday", "").isEmpty() ? u.birthday : q.get("birthday");
                return plain(1, "修改成功", null);
            case "auth/bindPatient": return bindPatient(u, q.getOrDefault("sfzh", "").trim(), q.getOrDefault("brxm", "").trim());
            case "auth/removePatient": {
                JsonObject pt = patient(u, q.get("pid"));
                if (pt == null) {
                    return error(1, "就诊人不存在");
                }
                u.patients.remove(pt);
                return plain(1, "解绑成功", list(u.patients));
            }
            case "auth/addSuggest": {
                String content = q.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return error(1, "请输入内容");
                }
                Suggestion s = new Suggestion();
                s.mobile = u.mobile;
                s.type = q.getOrDefault("type", "");
                s.content = content;
                suggestions.add(s);
                return plain(1, "提交成功", null);
            }
            case "auth/getNoticeList": return wrapped(list(page(u.notices, q.get("curPage"), q.get("pageSize"))));
            case "auth/delNotice":
                for (Iterator<JsonObject> it = u.notices.iterator(); it.hasNext(); ) {
                    if (it.next().get("id").getAsString().equals(q.get("id"))) {
                        it.remove();
                        return plain(1, "删除成功", null);
                    }
                }
                return error(1, "消息不存在");
            case "auth/getPayParm": return payParm(u, q);
            case "auth/getPayResult":
                for (Order o : orders) {
                    if (o.orderId.equals(q.get("orderId"))) {
                        return plain(o.paid ? 1 : 0, o.paid ? "已支付" : "未支付", obj("orderId", o.orderId));
                    }
                }
                return error(1, "订单不存在");
            default:
                break;
        }
        if (!p.matches("auth/(searchPatientRecord|getMzfy|getMzczjl|getZyfy|getZyczjl|getBglb)|user/getBglb")) {
            return null;
        }
        // record lookups: all need one of the user's bound patients
        JsonObject pt = patient(u, q.getOrDefault(p.equals("auth/getZyfy") || p.equals("user/getBglb") ? "id" : "pid", ""));
        if (pt == null) {
            return error(1, "就诊人不存在");
        }
        JsonObject person = records.get(pt.get("idCard").getAsString());
        JsonArray cards = person == null ? new JsonArray() : person.getAsJsonArray("cards");
        JsonArray stays = person == null ? new JsonArray() : person.getAsJsonArray("stays");
        String from = q.getOrDefault("from", ""), to = q.getOrDefault("to", "");
        switch (p) {
            case "auth/searchPatientRecord": {
                List<JsonObject> out = new ArrayList<>();
                if ("1".equals(q.get("type"))) {
                    for (JsonElement c : cards) {
                        out.add(pick(c.getAsJsonObject(), "mzkh", "brid", "mzye"));
                    }
                    return plain(1, "", list(out));
                }
                for (JsonElement s : stays) {
                    out.add(pick(s.getAsJsonObject(), "brid", "zyid", "zyhm", "ryrq", "zyksmc", "yue", "sfzh", "yblx", "zyys", "ryzd", "zych"));
                }
                return out.isEmpty() ? plain(0, "未查询到住院记录", list(out)) : plain(1, "", list(out));
            }
            case "auth/getMzfy": return plain(1, "", list(collect(cards, q, "fees", "sfsj", from, to, "brid")));
            case "auth/getMzczjl": return plain(1, "", list(collect(cards, q, "recharges", "czsj", from, to, "brid")));
            case "auth/getZyfy": return plain(1, "", list(collect(stays, q, "fees", "sfsj", from, to, "zyid")));
            case "auth/getZyczjl": return plain(1, "", list(collect(stays, q, "recharges", "czsj", from, to, "brid", "zyid")));
            case "auth/getBglb":
                return plain(1, "", list("2".equals(q.get("type"))
                        ? collect(stays, q, "reports", "bgrq", from, to, "brid", "zyid", "zyhm")
                        : collect(cards, q, "reports", "bgrq", from, to, "brid")));
            case "user/getBglb": {
                from = q.getOrDefault("dateFrom", "");
                to = q.getOrDefault("dateTo", "");
                List<JsonObject> all = collect(cards, q, "reports", "bgrq", from, to);
                all.addAll(collect(stays, q, "reports", "bgrq", from, to));
                return wrapped(list(all));
            }
            default:
                return null;
        }
    }

    private JsonObject sendSms(String mobile, String type) {
        if (mobile.isEmpty()) {
            return plain(0, "手机号不能为空", null);
        }
        if ("1".equals(type) && users.containsKey(mobile)) {
            return plain(0, "该手机号已注册", null);
        }
        if ("3".equals(type) && !users.containsKey(mobile)) {
            return plain(0, "该手机号未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        lastSms.put(mobile, code);
        // Unlike an SMS service, nothing reaches the phone: the code is only printed to standard
        // output and kept for lastSmsCode.
        System.out.println("SMS to " + mobile + ": " + code);
        return plain(1, "发送成功", null);
    }

    /** Checks and uses up an SMS code. */
    private boolean takeCode(String mobile, String type, String code) {
        String[] c = smsCodes.get(mobile + "/" + type);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            return false;
        }
        smsCodes.remove(mobile + "/" + type);
        return true;
    }

    private JsonObject register(String mobile, String password, String code) {
        if (mobile.isEmpty() || password.isEmpty()) {
            return plain(0, "手机号和密码不能为空", null);
        }
        if (users.containsKey(mobile)) {
            return plain(0, "该手机号已注册", null);
        }
        if (!takeCode(mobile, "1", code)) {
            return plain(0, "验证码错误", null);
        }
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            u.notices.add(obj("id", String.valueOf(nextId++), "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                    "sendDate", now.minusMinutes(n.get("minutes").getAsInt()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "url", n.get("url").getAsString()));
        }
        users.put(mobile, u);
        return plain(1, "注册成功", null);
    }

    private JsonObject login(String mobile, String password, String code) {
        User u = users.get(mobile);
        if (u == null) {
            return error(1, "该手机号未注册");
        }
        if (!code.isEmpty() ? !takeCode(mobile, "3", code) : password.isEmpty() || !password.equals(u.password)) {
            return error(1, code.isEmpty() ? "账号或密码错误" : "验证码错误");
        }
        if (u.authCode != null) {
            sessions.remove(u.authCode);
        }
        u.authCode = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.authCode, u);
        JsonObject data = list(u.patients);
        data.addProperty("authCode", u.authCode);
        data.add("user", obj("name", u.name, "sex", u.sex, "birthday", u.birthday, "avatar", u.avatar));
        return wrapped(data);
    }

    private JsonObject bindPatient(User u, String idCard, String name) {
        if (idCard.isEmpty() || name.isEmpty()) {
            return error(1, "请填写姓名和身份证号");
        }
        for (JsonObject pt : u.patients) {
            if (pt.get("idCard").getAsString().equalsIgnoreCase(idCard)) {
                return error(1, "该就诊人已绑定");
            }
        }
        JsonObject person = records.get(idCard.toUpperCase());
        if (person != null && !person.get("name").getAsString().equals(name)) {
            return error(1, "姓名与身份证号不符");
        }
        u.patients.add(obj("id", nextPatientId++, "name", name, "idCard", idCard.toUpperCase()));
        return plain(1, "绑定成功", list(u.patients));
    }

    private JsonObject payParm(User u, Map<String, String> q) throws Exception {
        int amt;
        try {
            amt = Integer.parseInt(q.getOrDefault("amt", ""));
        } catch (NumberFormatException e) {
            amt = 0;
        }
        if (amt <= 0) {
            return error(1, "充值金额错误");
        }
        JsonObject pt = patient(u, q.getOrDefault("mpid", ""));
        if (pt == null) {
            return error(1, "就诊人不存在");
        }
        JsonObject person = records.get(pt.get("idCard").getAsString());
        String type = q.getOrDefault("type", ""), payType = q.getOrDefault("payType", "");
        if (!type.equals("1") && !type.equals("3")) {
            return error(1, "充值类型错误");
        }
        boolean found = false;
        for (JsonElement e : person == null ? new JsonArray() : person.getAsJsonArray(type.equals("1") ? "cards" : "stays")) {
            JsonObject h = e.getAsJsonObject();
            found |= type.equals("1") ? h.get("brid").getAsString().equals(q.get("brid")) : h.get("zyid").getAsString().equals(q.get("zyid"));
        }
        if (!found) {
            return error(1, type.equals("1") ? "就诊卡不存在" : "未查询到住院记录");
        }
        if (!payType.equals("1") && !payType.equals("3")) {
            return error(1, "不支持的支付方式");
        }
        Order o = new Order();
        o.orderId = "HP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextId++);
        o.amt = amt;
        o.mpid = q.get("mpid");
        o.brid = q.get("brid");
        o.zyid = q.get("zyid");
        o.brzh = q.get("brzh");
        o.type = type;
        o.payType = payType;
        orders.add(o);
        if (payType.equals("1")) {
            // The sign appended below is a SHA-256 hex digest of this unsigned string, not the RSA
            // signature that Alipay's app payment uses, so the order string only keeps the shape
            // of a real one.
            String info = "app_id=2021000000000001&method=alipay.trade.app.pay&out_trade_no=" + o.orderId
                    + "&subject=" + (type.equals("1") ? "门诊卡充值" : "住院预交金") + "&total_amount=" + String.format("%.2f", amt / 100.0);
            return plain(1, "", obj("paysign", info + "&sign=" + digest("SHA-256", info), "orderId", o.orderId));
        }
        JsonObject r = obj("appid", "wx0000000000000001", "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "package", "Sign=WXPay", "partnerid", "1900000001", "prepayid", "wx" + o.orderId,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            signed.append(k).append('=').append(r.get(k).getAsString()).append('&');
        }
        // The sign follows WeChat Pay's app format, MD5 of the six fields in key order as
        // key=value pairs with key= appended, upper-cased, but the key is fixed and the prepayid
        // is built from the order id instead of coming from WeChat Pay's unified order.
        r.addProperty("sign", digest("MD5", signed + "key=hospital").toUpperCase());
        r.addProperty("orderId", o.orderId);
        return plain(1, "", r);
    }

    private JsonObject uploadAvatar(User u, String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) {
                    continue;
                }
                String headers = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find() && name.group(1).equals("out") && file.find()) {
                    String f = file.group(1);
                    String image = "/upload/avatar" + nextId++ + (f.contains(".") ? f.substring(f.lastIndexOf('.')) : "");
                    uploads.put(image, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    u.avatar = image;
                    return plain(1, "上传成功", obj("image", image));
                }
            }
        }
        return plain(0, "未收到文件", null);
    }

    // ---- helpers for records

    private static JsonObject patient(User u, String pid) {
        for (JsonObject pt : u.patients) {
            if (pt.get("id").getAsString().equals(pid)) {
                return pt;
            }
        }
        return null;
    }

    /** Items of listKey from the holders matching the given query keys (empty = any), dated within from..to, newest first. */
    private static List<JsonObject> collect(JsonArray holders, Map<String, String> q, String listKey, String dateKey,
                                            String from, String to, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : holders) {
            JsonObject h = e.getAsJsonObject();
            boolean match = true;
            for (String k : keys) {
                String v = q.getOrDefault(k, "");
                match &= v.isEmpty() || v.equals(h.get(k).getAsString());
            }
            for (JsonElement i : match ? h.getAsJsonArray(listKey) : new JsonArray()) {
                String d = i.getAsJsonObject().get(dateKey).getAsString().substring(0, 10);
                if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                    out.add(i.getAsJsonObject());
                }
            }
        }
        out.sort((a, b) -> b.get(dateKey).getAsString().compareTo(a.get(dateKey).getAsString()));
        return out;
    }

    private static List<JsonElement> page(Iterable<? extends JsonElement> items, String curPage, String pageSize) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : items) {
            all.add(e);
        }
        int size = pageSize == null || pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        int start = (curPage == null || curPage.isEmpty() ? 0 : Integer.parseInt(curPage) - 1) * size;
        return start < 0 || start >= all.size() ? new ArrayList<JsonElement>() : all.subList(start, Math.min(all.size(), start + size));
    }

    private static String digest(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
