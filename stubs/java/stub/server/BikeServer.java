/*
 * Stand-in for the app's server (POST /Handle, the address ApiConfig.SERVER_URL points at), used by
 * runs (README) and tests. It keeps riders, bikes, orders, payments and rides in memory, seeded
 * from stubs/server-seed.json, and computes every answer from them: {"status":"ok","result":...},
 * {"status":"error","msg":...} for bad input, {"status":"relogin","msg":...} for an unknown token.
 * Pay requests answer a pay order for the SDK and never mark anything paid; GPS_OPEN only records
 * the request (the lock's result reaches the app as a push, see lockResult). It also stands in for
 * the H5 host (ApiConfig.H5_URL): /Html/help.html is the guide page stubs/Html/help.html. Plain
 * Java 8 + gson.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BikeServer {

    private static final long DAY = 24L * 3600 * 1000;

    /** A rider as in the seed; payments and rides are the answer entries ("date"/"usedate" sorts them). */
    static class Rider {
        String phone, token, userstate = "no", username = "", idcard = "", nickname, picurl = "", pushId = "";
        BigDecimal balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO;
        List<JsonObject> payments = new ArrayList<>(), rides = new ArrayList<>();
        transient String order;
    }

    /** A bike as in the seed; key is the lock's 16-byte key in hex. */
    static class Bike {
        String barcode, lockmac, locktype, shebeiid, key;
        double lat, lng;
    }

    static class Order {
        String ordernum, phone, barcode, state;                  // prepare, using, ended, cancelled
        long created, start, end, minutes;
        BigDecimal cost = BigDecimal.ZERO;
        boolean gpsOpen;
    }

    /** An answer other than ok: status "error" or "relogin". */
    static class Fail extends Exception {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final int wantedPort;
    private HttpServer http;
    private final JsonObject seed;
    private final Map<String, Rider> riders = new LinkedHashMap<>();
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Random random = new Random();
    private long clockOffset;
    private int seq;

    public BikeServer(int port) {
        this(port, null);
    }

    /** @param seedPath the seed file; null: stubs/server-seed.json, else server-seed.json on the classpath */
    public BikeServer(int port, String seedPath) {
        wantedPort = port;
        seed = readSeed(seedPath);
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("riders")) {
            Rider r = gson.fromJson(e, Rider.class);
            r.nickname = r.phone;
            for (JsonObject o : r.payments) {
                o.addProperty("date", date(now() - o.remove("daysAgo").getAsLong() * DAY));
            }
            for (JsonObject o : r.rides) {
                o.addProperty("usedate", date(now() - o.remove("daysAgo").getAsLong() * DAY));
            }
            riders.put(r.phone, r);
        }
        for (JsonElement e : seed.getAsJsonArray("bikes")) {
            Bike b = gson.fromJson(e, Bike.class);
            bikes.put(b.barcode, b);
        }
        pictures.put("/pic/start.png", startPicture());
    }

    public static void main(String[] args) throws IOException {
        BikeServer server = new BikeServer(args.length > 0 ? Integer.parseInt(args[0]) : 16888,
                args.length > 1 ? args[1] : null);
        server.start();
        System.out.println("Server stand-in on http://127.0.0.1:" + server.getPort() + "/Handle");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks ----

    /** The sign-in code GET_CODE issued for phone (null when none is pending). */
    public synchronized String getCode(String phone) {
        return codes.get(phone);
    }

    /** The rider's current token (null for an unknown phone). */
    public synchronized String getToken(String phone) {
        return riders.containsKey(phone) ? riders.get(phone).token : null;
    }

    /** The push client id the rider's app sent with UP_CID ("" when none). */
    public synchronized String getPushId(String phone) {
        return riders.containsKey(phone) ? riders.get(phone).pushId : null;
    }

    /** The number of the rider's order that GPS_OPEN asked to open and its lock has not answered yet. */
    public synchronized String getPendingGpsOpen(String phone) {
        Order o = current(riders.get(phone));
        return o != null && o.gpsOpen ? o.ordernum : null;
    }

    /**
     * The GPRS lock of the order reports "using" (opened), "fail" (did not open) or "success"
     * (closed: the order ends). Applies it and answers the push payload the app gets (GpsStateBean
     * fields state, ordernum, endtime = minutes, money) for the Getui stand-in to deliver.
     */
    public synchronized String lockResult(String ordernum, String state) {
        Order o = orders.get(ordernum);
        JsonObject push = obj("state", state, "ordernum", ordernum);
        if (o != null) {
            o.gpsOpen = false;
            if ("using".equals(state) && "prepare".equals(o.state)) {
                startOrder(o);
            } else if ("success".equals(state) && "using".equals(o.state)) {
                endOrder(o, "", "");
            } else if ("fail".equals(state) && "prepare".equals(o.state)) {
                cancelOrder(o);
            }
            push.addProperty("endtime", String.valueOf(o.minutes));
            push.addProperty("money", money(o.cost));
        }
        return push.toString();
    }

    /** Moves the server's clock on, e.g. to make a ride last some minutes. */
    public synchronized void passTime(long millis) {
        clockOffset += millis;
    }

    /** The bodies of the requests received with this "message", oldest first. */
    public synchronized List<String> getRequests(String message) {
        List<String> list = new ArrayList<>();
        for (JsonObject o : requests) {
            if (message.equals(str(o, "message"))) {
                list.add(o.toString());
            }
        }
        return list;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if ("/Handle".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = answer(readAll(exchange.getRequestBody()), base).getBytes(StandardCharsets.UTF_8);
        } else if ("/Html/help.html".equals(path)) {
            body = Files.readAllBytes(Paths.get("stubs/Html/help.html"));
            type = "text/html; charset=utf-8";
        } else {
            synchronized (this) {
                body = pictures.get(path);
            }
            if (body == null) {
                code = 404;
                body = new byte[0];
            } else {
                type = (body[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String answer(byte[] request, String base) {
        JsonObject answer = new JsonObject();
        try {
            JsonObject req;
            try {
                req = JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("error", "请求格式错误");
            }
            requests.add(req);
            String message = str(req, "message");
            Rider rider = null;
            if (!"GET_CODE".equals(message) && !"LOGIN".equals(message) && !"GET_START_PIC".equals(message)) {
                rider = riders.get(str(req, "userid"));
                if (rider == null || rider.token == null || !rider.token.equals(str(req, "appcode"))) {
                    throw new Fail("relogin", "登录已失效，请重新登录");
                }
            }
            JsonElement result;
            switch (message) {
                case "GET_CODE": result = getCode(req); break;
                case "LOGIN": result = login(req); break;
                case "GET_START_PIC": result = obj("url", base + "/pic/start.png"); break;
                case "GET_INFO": result = getInfo(rider, base); break;
                case "GEt_CAR": result = getCar(req); break;
                case "GET_MAC": result = getMac(rider, req); break;
                case "UP_BLE_STATE": result = upBleState(rider, req); break;
                case "GPS_OPEN": result = gpsOpen(rider, req); break;
                case "UP_CID": result = upCid(rider, req); break;
                case "UP_ERROR_MEG": result = upErrorMeg(req); break;
                case "UP_PIC": result = upPic(rider, req, base); break;
                case "UP_REFUND": result = upRefund(rider); break;
                case "WX_PAY": result = wxPay(rider, req); break;
                case "ZFB_PAY": result = zfbPay(rider, req); break;
                case "GET_PAY": result = getPay(rider, req); break;
                case "GET_STROKE": result = newestFirst(rider.rides, "usedate"); break;
                case "UP_REAL_NAME": result = upRealName(rider, req); break;
                default: throw new Fail("error", "未知请求: " + message);
            }
            answer.addProperty("status", "ok");
            answer.add("result", result);
        } catch (Fail f) {
            answer.addProperty("status", f.status);
            answer.addProperty("msg", f.getMessage());
        }
        return answer.toString();
    }

    // ---- one handler per request ----

    /** {"phone"} -> "验证码已发送"; the code is the seed's "code". */
    private JsonElement getCode(JsonObject req) throws Fail {
        String phone = str(req, "phone");
        check(phone.matches("1\\d{10}"), phone.isEmpty() ? "手机号不能为空" : "手机号格式错误");
        codes.put(phone, str(seed, "code"));
        return new JsonPrimitive("验证码已发送");
    }

    /** {"phone","code"} -> {"token","phone"}; a new phone becomes a new rider; each sign-in gets a new token. */
    private JsonElement login(JsonObject req) throws Fail {
        String phone = str(req, "phone");
        String code = str(req, "code");
        check(!phone.isEmpty() && !code.isEmpty(), "手机号和验证码不能为空");
        check(code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
        Rider r = riders.get(phone);
        if (r == null) {
            r = new Rider();
            r.phone = phone;
            r.nickname = phone;
            riders.put(phone, r);
        }
        r.token = UUID.randomUUID().toString().replace("-", "");
        return obj("token", r.token, "phone", phone);
    }

    /** {"lat","lng"} -> the rider's account and current order (UserInfo). */
    private JsonElement getInfo(Rider r, String base) {
        Order o = current(r);
        Bike b = o == null ? null : bikes.get(o.barcode);
        boolean using = o != null && "using".equals(o.state);
        JsonObject res = obj("username", r.username, "nickname", r.nickname, "balance", money(r.balance),
                "deposit", money(r.deposit), "depositDefault", str(seed, "depositDefault"),
                "userstate", r.userstate, "idcard", r.idcard, "picurl", r.picurl.isEmpty() ? "" : base + r.picurl,
                "state", o == null ? "none" : o.state, "endtime", "",
                "money", money(using ? cost(minutes(o.start, now())) : BigDecimal.ZERO));
        if (o == null) {
            for (String key : new String[]{"lockid", "barcode", "ordernum", "starttime", "lockmac", "locktype", "shebeiid", "data"}) {
                res.addProperty(key, "");
            }
        } else {
            res.addProperty("lockid", b.barcode);
            res.addProperty("starttime", String.valueOf((using ? o.start : o.created) / 1000));
            for (Map.Entry<String, JsonElement> e : lock(o, b).entrySet()) {
                res.add(e.getKey(), e.getValue());
            }
        }
        return res;
    }

    /** {"lat","lng"} -> [{"lat","lng","lockid"}] of the free bikes within the seed's nearKm. */
    private JsonElement getCar(JsonObject req) throws Fail {
        double lat = number(req, "lat");
        double lng = number(req, "lng");
        JsonArray list = new JsonArray();
        for (Bike b : bikes.values()) {
            if (busy(b) == null && km(lat, lng, b.lat, b.lng) <= seed.get("nearKm").getAsDouble()) {
                list.add(obj("lat", String.valueOf(b.lat), "lng", String.valueOf(b.lng), "lockid", b.barcode));
            }
        }
        return list;
    }

    /** {"barcode","lat","lng"} -> a new "prepare" order: {"ordernum","barcode","lockmac","locktype","shebeiid","data"}. */
    private JsonElement getMac(Rider r, JsonObject req) throws Fail {
        String barcode = str(req, "barcode").trim();
        Bike b = bikes.get(barcode);
        check(b != null, barcode.isEmpty() ? "车辆编号不能为空" : "车辆不存在: " + barcode);
        check("yes".equals(r.userstate), "您还没有实名认证");
        check(r.deposit.signum() > 0, "押金不足，请充值");
        check(r.balance.signum() >= 0, "余额不足");
        Order current = current(r);
        check(current == null || !"using".equals(current.state), "已有订单在进行中");
        check(busy(b) == null || busy(b) == current, "车辆正在使用中，请更换车辆");
        if (current != null) {
            cancelOrder(current);
        }
        Order o = new Order();
        o.ordernum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now())) + String.format("%04d", ++seq);
        o.phone = r.phone;
        o.barcode = b.barcode;
        o.state = "prepare";
        o.created = now();
        orders.put(o.ordernum, o);
        r.order = o.ordernum;
        return lock(o, b);
    }

    /**
     * {"ordernum","lockstate":"open"|"close","result":"ok"|"fail","lat","lng",...} -> open ok: the
     * order is in use; open fail: cancelled; close: ended. Answers {"ordernum","state","starttime",
     * "endtime" = minutes,"money" = cost,"balance"}.
     */
    private JsonElement upBleState(Rider r, JsonObject req) throws Fail {
        Order o = orders.get(str(req, "ordernum"));
        check(o != null && o.phone.equals(r.phone), "订单不存在");
        String lockstate = str(req, "lockstate");
        boolean opened = "open".equals(lockstate) && "ok".equals(str(req, "result"));
        check("open".equals(lockstate) || "close".equals(lockstate), "锁状态错误");
        check(!opened || "prepare".equals(o.state) || "using".equals(o.state), "订单已结束");
        if ("prepare".equals(o.state) && opened) {
            startOrder(o);
        } else if ("prepare".equals(o.state)) {
            cancelOrder(o);                                      // the lock did not open, or closed unopened
        } else if ("using".equals(o.state) && "close".equals(lockstate)) {
            endOrder(o, str(req, "lat"), str(req, "lng"));
        }
        return obj("ordernum", o.ordernum, "state", o.state, "starttime", String.valueOf(o.start / 1000),
                "endtime", String.valueOf(o.minutes), "money", money(o.cost), "balance", money(r.balance));
    }

    /** {"ordernum","barcode","shebeiid"} -> records the GPRS open of the rider's order: {"ordernum","state":"wait"}. */
    private JsonElement gpsOpen(Rider r, JsonObject req) throws Fail {
        Order o = current(r);
        check(o != null && o.ordernum.equals(str(req, "ordernum")), "订单不存在");
        o.gpsOpen = true;
        return obj("ordernum", o.ordernum, "state", "wait");
    }

    /** {"cid"} -> keeps the push client id: "ok". */
    private JsonElement upCid(Rider r, JsonObject req) throws Fail {
        check(!str(req, "cid").isEmpty(), "cid不能为空");
        r.pushId = str(req, "cid");
        return new JsonPrimitive("ok");
    }

    /** {"barcode","ordernum","shebeiid","apptype","data","code"} -> recorded (see getRequests): "ok". */
    private JsonElement upErrorMeg(JsonObject req) throws Fail {
        check(!str(req, "code").isEmpty(), "code不能为空");
        return new JsonPrimitive("ok");
    }

    /**
     * {"event":"infoPic","picdata"} -> the avatar is kept and served here: its url;
     * {"event":"failPic","barcode","picdata","remark"} -> a fault report: the picture's url or "".
     */
    private JsonElement upPic(Rider r, JsonObject req, String base) throws Fail {
        String event = str(req, "event");
        String pic = str(req, "picdata");
        String barcode = str(req, "barcode");
        if ("failPic".equals(event)) {
            check(!str(req, "remark").isEmpty(), "请输入故障信息");
            check(barcode.isEmpty() || bikes.containsKey(barcode), "车辆不存在: " + barcode);
        } else {
            check("infoPic".equals(event) && !pic.isEmpty(), "图片不能为空");
        }
        String path = "";
        if (!pic.isEmpty()) {
            try {
                path = "/pic/" + event + "-" + (++seq) + ".jpg";
                pictures.put(path, Base64.getMimeDecoder().decode(pic));
            } catch (IllegalArgumentException e) {
                throw new Fail("error", "图片数据错误");
            }
        }
        if ("infoPic".equals(event)) {
            r.picurl = path;
        }
        return new JsonPrimitive(path.isEmpty() ? "" : base + path);
    }

    /** {} -> the deposit is refunded (set to zero, a refund payment kept): {"money"}. */
    private JsonElement upRefund(Rider r) throws Fail {
        check(r.deposit.signum() > 0, "押金为0，不可退款");
        check(r.balance.signum() >= 0, "余额为负，不能退押金，请充值");
        check(r.order == null, "已有订单进行中，不可退款");
        addPayment(r, "退押金", r.deposit, "退款中", "押金");
        JsonObject res = obj("money", money(r.deposit));
        r.deposit = BigDecimal.ZERO;
        return res;
    }

    /** {"money","state":"cost"|"deposit"} -> the WeChat pay request fields; the payment stays unpaid. */
    private JsonElement wxPay(Rider r, JsonObject req) throws Fail {
        BigDecimal amount = payAmount(r, req, "微信");
        JsonObject res = obj("appid", str(seed, "wxAppId"), "noncestr", Long.toHexString(random.nextLong()),
                "package", "Sign=WXPay", "partnerid", str(seed, "wxPartnerId"),
                "prepayid", "wx" + Long.toHexString(now()) + seq, "timestamp", String.valueOf(now() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : res.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        }
        res.addProperty("sign", String.format("%032X", new BigInteger(1, digest("MD5", signed + "key=" + str(seed, "wxKey")))));
        res.addProperty("money", money(amount));
        return res;
    }

    /** {"money","state":"cost"|"deposit"} -> the Alipay order string (its biz_content); the payment stays unpaid. */
    private JsonElement zfbPay(Rider r, JsonObject req) throws Fail {
        BigDecimal amount = payAmount(r, req, "支付宝");
        // A real Alipay order string also carries app_id, method, sign and other fields; here only
        // biz_content is given.
        String content = obj("out_trade_no", "ZFB" + now() + seq, "total_amount", money(amount),
                "subject", "deposit".equals(str(req, "state")) ? "押金" : "充值", "product_code", "QUICK_MSECURITY_PAY").toString();
        try {
            return new JsonPrimitive("biz_content=" + URLEncoder.encode(content, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"startdate","enddate"} (seconds) -> [{"type","date","money","state","source"}] between them, newest first. */
    private JsonElement getPay(Rider r, JsonObject req) throws Fail {
        String start = date((long) number(req, "startdate") * 1000);
        String end = date((long) number(req, "enddate") * 1000);
        JsonArray list = new JsonArray();
        for (JsonElement p : newestFirst(r.payments, "date")) {
            String date = str(p.getAsJsonObject(), "date");
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                list.add(p);
            }
        }
        return list;
    }

    /** {"name","idcard"} -> the rider is verified ("yes") with that name and ID: "ok". */
    private JsonElement upRealName(Rider r, JsonObject req) throws Fail {
        String name = str(req, "name").trim();
        String id = str(req, "idcard").trim().toUpperCase(Locale.US);
        check(!name.isEmpty() && !id.isEmpty(), "姓名和身份证号不能为空");
        check(id.matches("\\d{15}|\\d{17}[\\dX]"), "身份证号格式错误");
        r.username = name;
        r.idcard = id;
        r.userstate = "yes";
        return new JsonPrimitive("ok");
    }

    // ---- state ----

    private Order current(Rider r) {
        return r == null || r.order == null ? null : orders.get(r.order);
    }

    /** The prepare/using order holding the bike, or null. */
    private Order busy(Bike b) {
        for (Order o : orders.values()) {
            if (o.barcode.equals(b.barcode) && ("prepare".equals(o.state) || "using".equals(o.state))) {
                return o;
            }
        }
        return null;
    }

    /** The order's lock: ordernum, barcode, lockmac, locktype, shebeiid and data = base64(16 key bytes + 6 MAC bytes). */
    private static JsonObject lock(Order o, Bike b) {
        byte[] key = hex(b.key);
        byte[] mac = hex(b.lockmac.replace(":", ""));
        byte[] data = new byte[key.length + mac.length];
        System.arraycopy(key, 0, data, 0, key.length);
        System.arraycopy(mac, 0, data, key.length, mac.length);
        return obj("ordernum", o.ordernum, "barcode", b.barcode, "lockmac", b.lockmac, "locktype", b.locktype,
                "shebeiid", b.shebeiid, "data", Base64.getEncoder().encodeToString(data));
    }

    private void startOrder(Order o) {
        o.state = "using";
        o.start = now();
        o.gpsOpen = false;
    }

    private void cancelOrder(Order o) {
        o.state = "cancelled";
        o.gpsOpen = false;
        riders.get(o.phone).order = null;
    }

    /** Ends a ride: whole minutes (at least 1), cost per started half hour, debited, ride kept; the bike stays at lat/lng when sent. */
    private void endOrder(Order o, String lat, String lng) {
        Rider r = riders.get(o.phone);
        o.end = now();
        o.minutes = minutes(o.start, o.end);
        o.cost = cost(o.minutes);
        o.state = "ended";
        r.order = null;
        r.balance = r.balance.subtract(o.cost);
        r.rides.add(obj("usedate", date(o.start), "lockid", o.barcode, "minute", String.valueOf(o.minutes), "money", money(o.cost)));
        addPayment(r, "骑行", o.cost, "已支付", "余额");
        if (!lat.isEmpty() && !lng.isEmpty()) {
            bikes.get(o.barcode).lat = Double.parseDouble(lat);
            bikes.get(o.barcode).lng = Double.parseDouble(lng);
        }
    }

    /** Checks a pay request and keeps it as an unpaid payment. */
    private BigDecimal payAmount(Rider r, JsonObject req, String source) throws Fail {
        String state = str(req, "state");
        check("cost".equals(state) || "deposit".equals(state), "支付类型错误");
        BigDecimal amount = BigDecimal.ZERO;
        try {
            amount = new BigDecimal(str(req, "money"));
        } catch (NumberFormatException e) {
            // stays zero: refused below
        }
        check(amount.signum() > 0, "金额错误");
        ++seq;
        addPayment(r, "deposit".equals(state) ? "押金" : "充值", amount, "未支付", source);
        return amount;
    }

    private void addPayment(Rider r, String type, BigDecimal amount, String state, String source) {
        r.payments.add(obj("type", type, "date", date(now()), "money", money(amount), "state", state, "source", source));
    }

    /** The entries sorted by their date field, newest first (the later added first on the same second). */
    private static JsonArray newestFirst(List<JsonObject> entries, final String dateKey) {
        List<JsonObject> list = new ArrayList<>(entries);
        Collections.reverse(list);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, dateKey).compareTo(str(a, dateKey));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static long minutes(long start, long end) {
        return Math.max(1, (end - start) / 60000);
    }

    private BigDecimal cost(long minutes) {
        return new BigDecimal(str(seed, "halfHourPrice")).multiply(BigDecimal.valueOf((minutes + 29) / 30));
    }

    // ---- helpers ----

    /** Refuses the request with status "error" and msg unless ok. */
    private static void check(boolean ok, String msg) throws Fail {
        if (!ok) {
            throw new Fail("error", msg);
        }
    }

    /**
     * Wall-clock time plus passTime. new Date() rather than System.currentTimeMillis(), which
     * Robolectric replaces with its paused clock in the code it loads.
     */
    private long now() {
        return new Date().getTime() + clockOffset;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An object of string fields from key, value pairs. */
    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** The field as a string; "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject o, String key) throws Fail {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            throw new Fail("error", "参数错误: " + key);
        }
    }

    /** Distance in km (equirectangular, fine for a few km). */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return 6371 * Math.hypot(x, Math.toRadians(lat2 - lat1));
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static JsonObject readSeed(String path) {
        File file = new File(path != null ? path : "stubs/server-seed.json");
        try (InputStream in = file.exists() ? new FileInputStream(file) : BikeServer.class.getResourceAsStream("/server-seed.json")) {
            if (in == null) {
                throw new IOException("no " + file + " and no server-seed.json on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server seed: " + e.getMessage(), e);
        }
    }

    /** A small generated start picture (a 72x128 gradient) as PNG. */
    private static byte[] startPicture() {
        BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 72 * 128; i++) {
            image.setRGB(i % 72, i / 72, 0x200000 | (0x60 + i / 72) << 8 | (0xC0 - i % 72));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
