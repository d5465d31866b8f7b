// Stand-in for the platform server (which can't be had here): see the class comment below.
package com.valratec.mobile.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform server (which can't be had here): a small working replacement on
 * 127.0.0.1 that follows the platform server protocol (accounts, codes, orders, gifts, rewards,
 * events, logs, tickets, role data). It cannot mail or text: each code is logged and kept for a test.
 */
public class PlatformServer {

    /** Plain values the server is started with; defaults are empty / off. */
    public static class Settings {
        public String appId = "";
        public String appKey = "";
        public List<String> products = new ArrayList<>();
        public List<Gift> gifts = new ArrayList<>();
        public String fbShareUrl = "";
        public String fbUrl = "";
        /** Role level from which web pay opens (state.php); the default keeps it off. */
        public int webPayLevel = Integer.MAX_VALUE;
    }

    public static class Gift {
        public String id, name, remark, remain, limitUsetime, icon = "";

        public Gift(String id, String name, String remark, String remain, String limitUsetime) {
            this.id = id;
            this.name = name;
            this.remark = remark;
            this.remain = remain;
            this.limitUsetime = limitUsetime;
        }
    }

    /** Account and Order records are the server's own: a test reads them only. */
    public static class Account {
        public String uid, uname, pwdMd5, type, email = "", mobile = "", token = "";
    }

    public static class Order {
        public String orderId, uid, productId, channel;
        public boolean paid;
    }

    /** A code waiting for its check: what it is for, whose account, and the mail or phone. */
    private static class Pending {
        String purpose, uid, value, code;
        boolean verified;
    }

    private static final String SIGN_ERROR = "sign error";
    private static final String DIGITS = "0123456789", KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** Paths whose requests carry sign = md5(appid + time + appkey), or + "3" for state.php. */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList("/ios/account.php", "/ios/ck.php",
            "/ios/state.php", "/ios/notify_gp.php", "/ios/service.php", "/user/point.php", "/ios/error_log.php", "/ios/reward.php"));

    private final Settings s;
    private HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    private int nextUid = 100001;
    private int nextOrder = 1;
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uid
    private final Map<String, String> thirdUids = new HashMap<>(); // channel:id -> uid
    private final Map<String, Pending> codes = new HashMap<>(); // by udid
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> claims = new HashMap<>(); // uname -> gift id -> key
    private final Set<String> rewards = new HashSet<>(); // uid/type
    private final List<String> events = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<Map<String, String>> tickets = new ArrayList<>();
    private final Map<String, Map<String, String>> roleData = new HashMap<>(); // by uid

    private PlatformServer(Settings settings) {
        s = settings;
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static PlatformServer start(Settings settings) throws IOException {
        PlatformServer server = new PlatformServer(settings);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- views for a test ----

    public synchronized String pendingCode(String udid) {
        Pending p = codes.get(udid);
        return p == null ? null : p.code;
    }

    public synchronized Account account(String uname) {
        return byName(uname);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Entries "event:&lt;event&gt;" and "adjust:&lt;type&gt;" in arrival order. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** Each ticket's uname and content. */
    public synchronized List<Map<String, String>> tickets() {
        return new ArrayList<>(tickets);
    }

    /** The last role data reported for uid, or null. */
    public synchronized Map<String, String> roleData(String uid) {
        Map<String, String> m = roleData.get(uid);
        return m == null ? null : new HashMap<>(m);
    }

    /** Gift id -> key of each gift uname claimed. */
    public synchronized Map<String, String> claims(String uname) {
        Map<String, String> m = claims.get(uname);
        return m == null ? new HashMap<>() : new HashMap<>(m);
    }

    public synchronized boolean rewarded(String uid, String type) {
        return rewards.contains(uid + "/" + type);
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        String body;
        try {
            if (SIGNED.contains(path) && !signed(p, path.equals("/ios/state.php") ? "3" : s.appKey)) {
                body = fail(SIGN_ERROR);
            } else {
                switch (path) {
                    case "/ios/account.php": body = account(p); break;
                    case "/ios/ck.php": body = gifts(p); break;
                    case "/ios/state.php": body = payState(p); break;
                    case "/ios/get_o_id.php": body = newOrder(p); break;
                    case "/ios/notify_gp.php": body = notifyPaid(p); break;
                    case "/ios/service.php": body = ticket(p); break;
                    case "/user/point.php": body = log(p); break;
                    case "/ios/error_log.php": body = event(p); break;
                    case "/ios/fb_gg.php": body = thirdLogin(p); break;
                    case "/ios/reward.php": body = reward(p); break;
                    case "/ios/p_s_c.php":
                        type = "text/html; charset=utf-8";
                        body = webPay(p);
                        break;
                    default: body = ok(); // the client's reachability probe
                }
            }
        } catch (Exception e) {
            body = fail("server error: " + e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String account(Map<String, String> p) throws Exception {
        String act = str(p, "do");
        String uname = str(p, "uname");
        String udid = str(p, "udid");
        Account a = byName(uname);
        switch (act) {
            case "init":
                return reply(1, "ok", new JSONObject().put("fb_share_url", s.fbShareUrl).put("fb_url", s.fbUrl));
            case "reg": {
                String pwd = str(p, "pwd");
                if (uname.isEmpty() || pwd.isEmpty()) return fail("uname or pwd empty");
                if (a != null) return fail("account already exists");
                return loginReply(newAccount(uname, md5(pwd), "1"), null);
            }
            case "login": {
                if (a == null) return fail("account not found");
                String pwd = str(p, "pwd");
                String given = "2".equals(p.get("type")) ? pwd.toLowerCase() : md5(pwd);
                if (!given.equals(a.pwdMd5)) return fail("password error");
                return loginReply(a, null);
            }
            case "fastreg": {
                String pwd = random(DIGITS, 8);
                return loginReply(newAccount(freeName("guest"), md5(pwd), "2"), pwd);
            }
            case "get_user_info_nologin":
            case "get_user_info": {
                if (a == null) return fail("account not found");
                JSONObject d = new JSONObject().put("uid", a.uid).put("uname", a.uname)
                        .put("email", a.email).put("mobile", a.mobile);
                if (act.equals("get_user_info")) d.put("type", a.type);
                return reply(1, "ok", d);
            }
            case "password":
                if (a == null) return fail("account not found");
                if (!md5(str(p, "pwd")).equals(a.pwdMd5)) return fail("password error");
                if (str(p, "newpwd").isEmpty()) return fail("new password empty");
                a.pwdMd5 = md5(str(p, "newpwd"));
                return reply(1, "password changed", null);
            case "getpwd_mail_check": {
                Pending c = codeFor(udid, "getpwd", str(p, "code"));
                if (c == null) return fail("code error");
                c.verified = true;
                return ok();
            }
            case "getpwd_mail_reset": {
                Pending c = codes.get(udid);
                if (c == null || !c.purpose.equals("getpwd") || !c.verified) return fail("code error");
                if (str(p, "newpwd").isEmpty()) return fail("new password empty");
                codes.remove(udid);
                accounts.get(c.uid).pwdMd5 = md5(str(p, "newpwd"));
                return reply(1, "password reset", null);
            }
            case "bind_mail_code":
            case "bind_phone_code":
                if (a == null) return fail("account not found");
                return sendCode(udid, act.replace("_code", ""), a, str(p, act.contains("mail") ? "mail" : "phone"));
            case "getpwd_mail_code": // these need the address that is bound to the account
            case "unbind_mail_code":
            case "unbind_phone_code": {
                String bound = a == null ? "" : act.contains("mail") ? a.email : a.mobile;
                if (bound.isEmpty() || !bound.equalsIgnoreCase(str(p, act.contains("mail") ? "mail" : "phone"))) {
                    return fail("address not bound to this account");
                }
                return sendCode(udid, act.startsWith("getpwd") ? "getpwd" : act.replace("_code", ""), a, bound);
            }
            case "bind_mail":
            case "bind_phone":
            case "unbind_mail":
            case "unbind_phone": {
                Pending c = codeFor(udid, act, str(p, "code"));
                if (c == null) return fail("code error");
                codes.remove(udid);
                Account owner = accounts.get(c.uid);
                String value = act.startsWith("unbind") ? "" : c.value;
                if (act.endsWith("mail")) owner.email = value; else owner.mobile = value;
                return ok();
            }
            case "update_account": {
                Account guest = accounts.get(str(p, "uid"));
                if (guest == null || !guest.type.equals("2")) return fail("not a guest account");
                if (uname.isEmpty() || str(p, "pwd").isEmpty()) return fail("uname or pwd empty");
                if (a != null) return fail("account already exists");
                guest.uname = uname;
                guest.pwdMd5 = md5(str(p, "pwd"));
                guest.type = "1";
                return loginReply(guest, null);
            }
            case "roledata": {
                Map<String, String> r = new HashMap<>();
                for (String k : new String[]{"datatype", "serverid", "servername", "roleid", "rolename", "rolelevel", "money"}) {
                    r.put(k, str(p, k));
                }
                roleData.put(str(p, "uid"), r);
                return ok();
            }
            default:
                return fail("unknown do");
        }
    }

    private String gifts(Map<String, String> p) throws Exception {
        String uname = str(p, "uname");
        Map<String, String> mine = claims.get(uname);
        switch (str(p, "do")) {
            case "typelist": {
                JSONArray list = new JSONArray();
                for (Gift g : s.gifts) {
                    list.put(gift(g, mine != null && mine.containsKey(g.id), ""));
                }
                return reply(1, "ok", list);
            }
            case "get": {
                Gift g = null;
                for (Gift x : s.gifts) if (x.id.equals(str(p, "type_id"))) g = x;
                if (g == null) return fail("gift not found");
                if (byName(uname) == null) return fail("account not found");
                if (mine != null && mine.containsKey(g.id)) return fail("gift already received");
                String key = random(KEY_CHARS, 12);
                if (mine == null) claims.put(uname, mine = new LinkedHashMap<>());
                mine.put(g.id, key);
                return reply(1, "ok", new JSONObject().put("key", key));
            }
            case "recordlist": {
                JSONArray list = new JSONArray();
                for (Gift g : s.gifts) {
                    if (mine != null && mine.containsKey(g.id)) list.put(gift(g, true, mine.get(g.id)));
                }
                return reply(1, "ok", list);
            }
            default:
                return fail("unknown do");
        }
    }

    private static JSONObject gift(Gift g, boolean got, String key) throws Exception {
        return new JSONObject().put("id", g.id).put("name", g.name).put("remark", g.remark)
                .put("remain", g.remain).put("limit_usetime", g.limitUsetime).put("icon", g.icon)
                .put("is_get", got ? "1" : "0").put("key", key);
    }

    private String payState(Map<String, String> p) {
        int level;
        try {
            level = Integer.parseInt(str(p, "level"));
        } catch (NumberFormatException e) {
            level = 0;
        }
        return level >= s.webPayLevel ? reply(1, "web pay on", null) : fail("web pay off");
    }

    private String newOrder(Map<String, String> p) throws Exception {
        Account a = accounts.get(str(p, "uid"));
        if (a == null) return fail("user not found");
        String product = field(str(p, "cp_data"), "productID");
        if (!s.products.contains(product)) return fail("product not found");
        Order o = addOrder(a.uid, product, str(p, "channelID"));
        return reply(1, "ok", new JSONObject().put("orderID", o.orderId).put("pkey", md5(o.orderId + s.appKey)));
    }

    private String notifyPaid(Map<String, String> p) {
        Order o = orders.get(str(p, "orderID"));
        if (o == null) return fail("order not found");
        if (o.paid) return fail("order already paid");
        if (!field(str(p, "signedData"), "productId").equals(o.productId)) return fail("product mismatch");
        o.paid = true;
        return ok();
    }

    private String ticket(Map<String, String> p) {
        if (!"question".equals(p.get("do"))) return fail("unknown do");
        if (str(p, "content").trim().isEmpty()) return fail("content empty");
        Map<String, String> t = new HashMap<>();
        t.put("uname", str(p, "uname"));
        t.put("content", str(p, "content"));
        tickets.add(t);
        return ok();
    }

    private String log(Map<String, String> p) {
        if (!"log".equals(p.get("do"))) return fail("unknown do");
        logs.add(str(p, "msg"));
        return ok();
    }

    private String event(Map<String, String> p) {
        String act = str(p, "do");
        if (act.equals("event")) events.add("event:" + str(p, "event"));
        else if (act.equals("adjust")) events.add("adjust:" + str(p, "type"));
        else return fail("unknown do");
        return ok();
    }

    private String thirdLogin(Map<String, String> p) throws Exception {
        String channel = str(p, "channelID");
        String ext = str(p, "extension");
        String sign = md5("appID=" + s.appId + "channelID=" + channel + "extension=" + ext + s.appKey);
        if (!sign.equals(str(p, "sign").toLowerCase())) return fail(SIGN_ERROR);
        if (!channel.equals("fb") && !channel.equals("gg")) return fail("unknown channel");
        String thirdId = field(ext, "uid");
        if (thirdId.isEmpty()) return fail("extension error");
        String uid = thirdUids.get(channel + ":" + thirdId);
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            a = newAccount(freeName(channel + "_"), md5(random(KEY_CHARS, 12)), "1");
            thirdUids.put(channel + ":" + thirdId, a.uid);
        }
        return loginReply(a, null);
    }

    private String reward(Map<String, String> p) {
        if (!"reward".equals(p.get("do"))) return fail("unknown do");
        String uid = str(p, "uid");
        if (!accounts.containsKey(uid)) return fail("user not found");
        if (!rewards.add(uid + "/" + str(p, "type"))) return fail("already received");
        return ok();
    }

    /** The web-pay page: records an order and names its product. */
    private String webPay(Map<String, String> p) {
        if (!signed(p, s.appKey)) return page(SIGN_ERROR);
        Account a = accounts.get(str(p, "uid"));
        if (a == null) return page("user not found");
        String product = str(p, "productID");
        if (!s.products.contains(product)) return page("product not found");
        Order o = addOrder(a.uid, product, "web");
        return page("Product: " + escape(product) + "<br>Order: " + o.orderId + "<br>Account: " + escape(a.uname));
    }

    // ---- helpers ----

    private boolean signed(Map<String, String> p, String key) {
        return md5(s.appId + str(p, "time") + key).equals(str(p, "sign").toLowerCase());
    }

    private Account byName(String uname) {
        for (Account a : accounts.values()) if (a.uname.equals(uname)) return a;
        return null;
    }

    private String freeName(String prefix) {
        String name = prefix + nextUid;
        while (byName(name) != null) name += "_";
        return name;
    }

    private Account newAccount(String uname, String pwdMd5, String type) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwdMd5 = pwdMd5;
        a.type = type;
        accounts.put(a.uid, a);
        return a;
    }

    /** Login-like reply with a fresh token; a guest's reply also carries its plain password. */
    private String loginReply(Account a, String plainPwd) throws Exception {
        a.token = md5(random(KEY_CHARS, 12) + a.uid);
        JSONObject d = new JSONObject().put("uid", a.uid).put("uname", a.uname).put("token", a.token).put("type", a.type);
        if (plainPwd != null) d.put("pwd", plainPwd);
        return reply(1, "ok", d);
    }

    private String sendCode(String udid, String purpose, Account a, String value) {
        if (udid.isEmpty() || value.isEmpty()) return fail("missing udid or address");
        Pending c = new Pending();
        c.purpose = purpose;
        c.uid = a.uid;
        c.value = value;
        c.code = random(DIGITS, 6);
        codes.put(udid, c);
        System.out.println("PlatformServer: code " + c.code + " for " + purpose + " of " + a.uname + " to " + value + " (udid " + udid + ")");
        return reply(1, "code sent", null);
    }

    private Pending codeFor(String udid, String purpose, String code) {
        Pending c = codes.get(udid);
        return c != null && c.purpose.equals(purpose) && c.code.equals(code) ? c : null;
    }

    private Order addOrder(String uid, String product, String channel) {
        Order o = new Order();
        o.orderId = s.appId + "-" + System.currentTimeMillis() / 1000 + "-" + nextOrder++;
        o.uid = uid;
        o.productId = product;
        o.channel = channel;
        orders.put(o.orderId, o);
        return o;
    }

    private static String reply(int ret, String msg, Object data) {
        try {
            JSONObject o = new JSONObject().put("ret", ret).put("msg", msg);
            if (data != null) o.put("data", data);
            return o.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fail(String msg) {
        return reply(0, msg, null);
    }

    private static String ok() {
        return reply(1, "ok", null);
    }

    private static String page(String text) {
        return "<html><head><meta charset=\"utf-8\"><title>Pay</title></head><body><h1>Pay</h1><p>" + text + "</p></body></html>";
    }

    private static String escape(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A string field of a JSON object given as text ("" when absent or not JSON). */
    private static String field(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private String random(String alphabet, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return b.toString();
    }

    private static String md5(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
