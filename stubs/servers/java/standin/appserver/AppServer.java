/*
 * Stand-in for the app's server: the REST API under AppConstant.ApiUrl (BaseUrl + "/api/"), the
 * captcha images at api/generate_verify_image/<id>, and the plain web pages, images, uploads and
 * update APK under AppConstant.BaseUrl. Accounts, tokens, codes and uploads live in memory; messages,
 * videos, search entries, commodities, app style, update information and seed accounts come from
 * standin/appserver/data.json. SMS and e-mail codes are written to the log instead of being sent.
 * Passwords arrive RSA-encrypted with this server's own public key (setting myzce.rsaPublicKey).
 */
package standin.appserver;

import com.google.gson.Gson;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

public class AppServer {
    /** A token is refused this long after it was issued; past half of it, updateToken renews it. */
    public static final long TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;
    static final int ERR = 1, ERR_TOKEN = 401, ERR_UNBOUND = 2, TOKEN_KEPT = 100;

    private static AppServer shared;

    private final HttpServer http;
    private final String baseUrl;
    private final KeyPair keys;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, String> captchaCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextId = 1;

    static class Account {
        int id;
        String uuid, phone, nickName, userName, password, email, headUrl, realName, idCard, openId, pushId;
        String realNameState = "N", exchangeUser = "N", department, registerTime, lastLoginTime, countryNo;
    }

    static class Token {
        Account account;
        long issued;
    }

    /** A refused request: code (never 0) and errorMsg go back to the app. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once for this JVM (127.0.0.1, a free port) and points the app's settings at it. */
    public static synchronized AppServer startShared() {
        if (shared == null) {
            try {
                shared = new AppServer(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("myzce.baseUrl", shared.baseUrl);
            System.setProperty("myzce.rsaPublicKey", shared.publicKey());
        }
        return shared;
    }

    /** java standin.appserver.AppServer [port]: serves until killed and prints the settings to run the app with. */
    public static void main(String[] args) throws Exception {
        AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dmyzce.baseUrl=" + s.baseUrl + " -Dmyzce.rsaPublicKey=" + s.publicKey());
        Thread.currentThread().join();
    }

    public AppServer(int port) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(s(o, "Phone"), s(o, "NickName"), s(o, "Password"), "Y".equals(s(o, "ExchangeUser")));
            a.userName = s(o, "UserName");
            a.email = o.has("Email") ? s(o, "Email") : null;
            if (a.exchangeUser.equals("Y")) a.department = s(o, "DepartMent");
            if (o.has("RealName")) {
                a.realName = s(o, "RealName");
                a.realNameState = "Y";
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        log("serving " + baseUrl);
    }

    // ---- for tests (same JVM) ----

    public String baseUrl() {
        return baseUrl;
    }

    /** X.509 public key, Base64, as RsaUtils reads it from myzce.rsaPublicKey. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The last SMS code sent to phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The last e-mail code sent to email and not yet used, or null. */
    public synchronized String lastEmailCode(String email) {
        return emailCodes.get(email);
    }

    /** The code that the captcha image of imageId shows (made now if the image was not fetched yet). */
    public synchronized String captchaCode(String imageId) {
        return captchaCodes.computeIfAbsent(imageId, k -> digits(4));
    }

    /** Adds an account as register would (without codes); password in plain text. */
    public synchronized void createAccount(String phone, String nickName, String password, boolean exchangeUser) {
        newAccount(phone, nickName, password, exchangeUser);
    }

    private Account newAccount(String phone, String nickName, String password, boolean exchangeUser) {
        Account a = new Account();
        a.id = nextId++;
        a.uuid = UUID.randomUUID().toString();
        a.phone = phone;
        a.nickName = nickName;
        a.userName = nickName;
        a.password = password;
        a.exchangeUser = exchangeUser ? "Y" : "N";
        a.registerTime = now();
        accounts.add(a);
        return a;
    }

    /** A fresh token for the account of phone, as login would issue (null if there is none). */
    public synchronized String issueToken(String phone) {
        Account a = byPhone(phone);
        return a == null ? null : issue(a);
    }

    /** Makes token older by millis (TOKEN_LIFETIME expires it; half of it makes updateToken renew it). */
    public synchronized void ageToken(String token, long millis) {
        Token t = tokens.get(token);
        if (t != null) t.issued -= millis;
    }

    /** The user data userInfo would send for the account of phone, or null. */
    public synchronized Map<String, Object> userInfo(String phone) {
        Account a = byPhone(phone);
        return a == null ? null : user(a, null);
    }

    /** The push id last sent through sendCIDCode by the account of phone. */
    public synchronized String pushId(String phone) {
        Account a = byPhone(phone);
        return a == null ? null : a.pushId;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/generate_verify_image/")) {
                send(ex, 200, "image/png", captchaPng(captchaCode(path.substring(27))));
            } else if (path.startsWith("/api/")) {
                Object rsp;
                try {
                    synchronized (this) {
                        rsp = api(path.substring(5), ex, body);
                    }
                } catch (Fail f) {
                    rsp = result(f.code, f.getMessage(), null);
                    log(path + " -> " + f.code + " " + f.getMessage());
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(rsp).getBytes(StandardCharsets.UTF_8));
            } else {
                web(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String name, HttpExchange ex, byte[] body) {
        if (name.equals("androidUpdate")) {
            return update(ex.getRequestURI().getRawQuery());
        }
        if (name.equals("headImgMod") || name.equals("getFriendImg")) {
            Account a = auth(ex);
            byte[] img = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body).get("HeadImg");
            if (img == null || img.length == 0) throw new Fail(ERR, "请上传图片");
            String url = baseUrl + "/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            uploads.put(url.substring(baseUrl.length()), img);
            if (name.equals("headImgMod")) a.headUrl = url;
            log(name + " " + a.phone + " " + img.length + " bytes -> " + url);
            return ok(url);
        }
        JsonObject req;
        try {
            req = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(ERR, "请求格式错误");
        }
        switch (name) {
            case "sms_auth_code": {
                String phone = s(req, "Mobile");
                checkPhone(phone);
                String code = digits(6);
                smsCodes.put(phone, code);
                log("SMS code for +" + s(req, "CountryNo") + " " + phone + ": " + code);
                return ok(null);
            }
            case "email_auth_code": {
                String email = s(req, "Email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(ERR, "邮箱格式不正确");
                String code = digits(6);
                emailCodes.put(email, code);
                log("E-mail code for " + email + ": " + code);
                return ok(null);
            }
            case "register": {
                String phone = s(req, "Phone");
                checkPhone(phone);
                checkCaptcha(req);
                if (byPhone(phone) != null) throw new Fail(ERR, "该手机号已注册");
                if (s(req, "NickName").trim().isEmpty()) throw new Fail(ERR, "请输入昵称");
                String pwd = decrypt(s(req, "Password"));
                useCode(smsCodes, phone, s(req, "AuthCode"), "短信验证码错误");
                newAccount(phone, s(req, "NickName").trim(), pwd, false).countryNo = s(req, "CountryNo");
                captchaCodes.remove(s(req, "ImgID"));
                return ok(null);
            }
            case "findPwd": {
                String phone = s(req, "Phone");
                checkCaptcha(req);
                Account a = byPhone(phone);
                if (a == null) throw new Fail(ERR, "该手机号未注册");
                String pwd = decrypt(s(req, "Password"));
                useCode(smsCodes, phone, s(req, "AuthCode"), "短信验证码错误");
                a.password = pwd;
                captchaCodes.remove(s(req, "ImgID"));
                return ok(null);
            }
            case "login": {
                String name0 = s(req, "UserName");
                Account a = null;
                for (Account c : accounts) {
                    if (name0.equals(c.phone) || name0.equals(c.userName) || name0.equals(c.nickName)) a = c;
                }
                String pwd = decrypt(s(req, "Pwd"));
                if (a == null || !a.password.equals(pwd)) throw new Fail(ERR, "用户名或密码错误");
                return login(a);
            }
            case "wechatLogin": {
                String openId = openId(s(req, "OpenId"));
                for (Account c : accounts) {
                    if (openId.equals(c.openId)) return login(c);
                }
                throw new Fail(ERR_UNBOUND, "该微信尚未绑定手机号");
            }
            case "wechatLink": {
                String openId = openId(s(req, "OpenId"));
                String phone = s(req, "Phone");
                checkPhone(phone);
                useCode(smsCodes, phone, s(req, "AuthCode"), "短信验证码错误");
                Account a = byPhone(phone);
                if (a == null) {
                    String nick = s(req, "NickName").isEmpty() ? phone : s(req, "NickName");
                    a = newAccount(phone, nick, digits(12), false);
                }
                a.openId = openId;
                if (a.headUrl == null && !s(req, "HeadUrl").isEmpty()) a.headUrl = s(req, "HeadUrl");
                return login(a);
            }
            case "commodityList":
                return ok(data.get("commodities"));
            case "appStyle": {
                JsonObject style = data.getAsJsonObject("appStyle").deepCopy();
                style.addProperty("HomeImg", baseUrl + s(style, "HomeImg"));
                return ok(style);
            }
            case "search": {
                String content = s(req, "Content"), type = s(req, "SearchType");
                List<Object> out = new ArrayList<>();
                if (type.equals("2")) {
                    for (JsonObject m : visible("messages", "E".equals(userType(ex)))) {
                        if (matches(m, content)) out.add(item("Title", s(m, "Title"), "Url", "/articleInfo/centernot/" + s(m, "Id")));
                    }
                } else {
                    for (JsonElement e : data.getAsJsonArray("search")) {
                        JsonObject o = e.getAsJsonObject();
                        if (type.equals(s(o, "SearchType")) && matches(o, content)) out.add(item("Title", s(o, "Title"), "Url", s(o, "Url")));
                    }
                }
                return ok(out);
            }
            case "searchFullText": {
                String q = s(req, "QueryStr");
                boolean exchange = "E".equals(userType(ex));
                List<Object> hits = new ArrayList<>();
                for (JsonObject m : visible("messages", exchange)) {
                    if (matches(m, q)) hits.add(item("toUrl", "/articleInfo/centernot/", "_source", item("Title", s(m, "Title"), "SerialId", s(m, "Id"))));
                }
                for (JsonObject v : visible("videos", exchange)) {
                    if (matches(v, q)) hits.add(item("toUrl", "/videoPlay/", "_source", item("Title", s(v, "Title"), "SerialId", s(v, "Id"))));
                }
                return ok(page(hits, req));
            }
            case "updateToken": {
                Token t = token(ex);
                if (System.currentTimeMillis() - t.issued > TOKEN_LIFETIME / 2) {
                    return ok(issue(t.account));
                }
                return result(TOKEN_KEPT, "", bearer(ex));
            }
            case "userInfo":
                return ok(user(auth(ex), null));
            case "modEmail": {
                Account a = auth(ex);
                String email = s(req, "Email");
                useCode(emailCodes, email, s(req, "AuthCode"), "邮箱验证码错误");
                a.email = email;
                return ok(null);
            }
            case "modPhone": {
                Account a = auth(ex);
                String phone = s(req, "Phone");
                checkPhone(phone);
                Account other = byPhone(phone);
                if (other != null && other != a) throw new Fail(ERR, "该手机号已被使用");
                useCode(smsCodes, phone, s(req, "AuthCode"), "短信验证码错误");
                a.phone = phone;
                return ok(null);
            }
            case "modifyPwd": {
                Account a = auth(ex);
                if (!a.password.equals(decrypt(s(req, "OldPwd")))) throw new Fail(ERR, "原密码错误");
                a.password = decrypt(s(req, "NewPwd"));
                return ok(null);
            }
            case "modUserName": {
                Account a = auth(ex);
                String userName = s(req, "UserName").trim();
                if (userName.isEmpty()) throw new Fail(ERR, "用户名不能为空");
                for (Account c : accounts) {
                    if (c != a && userName.equals(c.userName)) throw new Fail(ERR, "该用户名已被使用");
                }
                a.userName = userName;
                return ok(null);
            }
            case "msgRemind": {
                auth(ex);
                for (JsonElement e : data.getAsJsonArray("reminders")) {
                    if (e.getAsString().equals(s(req, "Type"))) return ok(null);
                }
                throw new Fail(ERR, "暂无新消息");
            }
            case "acountNotice":
            case "acountVideo": {
                auth(ex);
                List<Object> list = new ArrayList<>();
                for (JsonObject o : visible(name.equals("acountNotice") ? "messages" : "videos", "E".equals(s(req, "UserType")))) {
                    JsonObject c = o.deepCopy();
                    c.remove("Content");
                    c.remove("UserType");
                    if (!s(c, "Img").isEmpty()) c.addProperty("Img", baseUrl + s(c, "Img"));
                    list.add(c);
                }
                return ok(page(list, req));
            }
            case "acountNoticeDetail": {
                Account a = auth(ex);
                for (JsonObject m : visible("messages", a.exchangeUser.equals("Y"))) {
                    if (s(m, "Id").equals(s(req, "NoticeId"))) {
                        JsonObject c = m.deepCopy();
                        if (s(c, "Content").startsWith("/")) c.addProperty("Content", baseUrl + s(c, "Content"));
                        c.remove("UserType");
                        return ok(c);
                    }
                }
                throw new Fail(ERR, "消息不存在");
            }
            case "realNameAuth": {
                Account a = auth(ex);
                String realName = s(req, "UserName").trim(), idCard = s(req, "UserCode").trim().toUpperCase(Locale.ROOT);
                if (realName.length() < 2 || !idCardValid(idCard)) throw new Fail(ERR, "实名认证失败：姓名或身份证号码有误");
                a.realName = realName;
                a.idCard = idCard;
                a.realNameState = "Y";
                return ok(null);
            }
            case "sendCIDCode": {
                Account a = auth(ex);
                if (s(req, "CIDCode").isEmpty()) throw new Fail(ERR, "CID为空");
                a.pushId = s(req, "CIDCode");
                log("push id of " + a.phone + " (" + s(req, "PhoneVersion") + "): " + a.pushId);
                return ok("CID已保存");
            }
            default:
                throw new Fail(404, "接口不存在: " + name);
        }
    }

    private Object update(String query) {
        int cur = 0;
        Matcher m = Pattern.compile("(?:^|&)curVersion=(\\d+)").matcher(query == null ? "" : query);
        if (m.find()) cur = Integer.parseInt(m.group(1));
        JsonObject u = data.getAsJsonObject("update").deepCopy();
        if (cur >= u.get("VersionCode").getAsInt()) throw new Fail(ERR, "已是最新版本");
        u.addProperty("ApkPath", baseUrl + s(u, "ApkPath"));
        return ok(u);
    }

    private void web(HttpExchange ex, String path) throws IOException {
        byte[] upload = uploads.get(path);
        if (upload != null) {
            send(ex, 200, "image/jpeg", upload);
            return;
        }
        if (path.startsWith("/static/") && path.endsWith(".png")) {
            int h = path.hashCode();
            send(ex, 200, "image/png", png(48, 48, new int[48 * 48], 0xFF000000 | (h & 0x7F7F7F) + 0x404040));
            return;
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            // The body is a short line of text sent under the APK content type, so unlike a real
            // Android package, which is a zip archive, it cannot be installed; a client only sees
            // these bytes arrive and get saved.
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = null, text = "";
        JsonObject pages = data.getAsJsonObject("pages");
        if (path.equals("/")) path = "/home";
        if (pages.has(path)) {
            title = s(pages, path);
        } else if (path.startsWith("/articleInfo/centernot/") || path.startsWith("/videoPlay/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            for (String list : new String[]{"messages", "videos"}) {
                for (JsonElement e : data.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    if (s(o, "Id").equals(id)) {
                        title = s(o, "Title");
                        text = s(o, "Source") + " " + s(o, "PublishTime");
                    }
                }
            }
        } else if (path.equals("/coursedetails")) {
            String q = ex.getRequestURI().getRawQuery();
            title = "课程 " + (q == null ? "" : URLDecoder.decode(q.replaceFirst("^.*?id=([^&]*).*$", "$1"), "UTF-8"));
            for (JsonElement e : data.getAsJsonArray("messages")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "Type").equals("C") && title.equals("课程 " + s(o, "TypeId"))) title = s(o, "Title");
            }
        }
        if (title == null) {
            send(ex, 404, "text/html;charset=UTF-8", page("404", "页面不存在: " + path, "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String links = path.equals("/home")
                ? "<p><a href=\"" + baseUrl + "/commodities\">产品</a> <a href=\"" + baseUrl + "/educationIndex\">教育中心</a></p>" : "";
        send(ex, 200, "text/html;charset=UTF-8", page(title, text, links).getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String text, String links) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p>" + links + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---- store helpers ----

    private Account byPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) return a;
        }
        return null;
    }

    private String issue(Account a) {
        Token t = new Token();
        t.account = a;
        t.issued = System.currentTimeMillis();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    private Object login(Account a) {
        a.lastLoginTime = now();
        return ok(user(a, issue(a)));
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h == null ? "" : h.replaceFirst("^Bearer\\s*", "");
    }

    private Token token(HttpExchange ex) {
        Token t = tokens.get(bearer(ex));
        if (t == null) throw new Fail(ERR_TOKEN, "登录已失效，请重新登录");
        if (System.currentTimeMillis() - t.issued > TOKEN_LIFETIME) {
            tokens.remove(bearer(ex));
            throw new Fail(ERR_TOKEN, "登录已过期，请重新登录");
        }
        return t;
    }

    private Account auth(HttpExchange ex) {
        return token(ex).account;
    }

    /** "E" when the request carries a valid token of an exchange user. */
    private String userType(HttpExchange ex) {
        Token t = tokens.get(bearer(ex));
        return t != null && t.account.exchangeUser.equals("Y") ? "E" : "";
    }

    private Map<String, Object> user(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("Id", a.id);
        u.put("UUID", a.uuid);
        u.put("CountryNo", a.countryNo);
        u.put("Mobile", a.phone);
        u.put("NickName", a.nickName);
        u.put("UserName", a.userName);
        u.put("Email", a.email);
        u.put("HeadUrl", a.headUrl);
        u.put("RealName", a.realName);
        u.put("RealNameState", a.realNameState);
        u.put("ExchangeUser", a.exchangeUser);
        u.put("DepartMent", a.department);
        u.put("RegisterTime", a.registerTime);
        u.put("LastLoginTime", a.lastLoginTime);
        if (a.exchangeUser.equals("Y")) {
            JsonArray fl = data.getAsJsonArray("functions").deepCopy();
            for (JsonElement e : fl) {
                e.getAsJsonObject().addProperty("ImgUrl", baseUrl + s(e.getAsJsonObject(), "ImgUrl"));
            }
            u.put("FunctionList", fl);
        }
        if (token != null) u.put("AccessToken", token);
        return u;
    }

    private List<JsonObject> visible(String list, boolean exchange) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (exchange || !"E".equals(s(o, "UserType"))) out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject o, String q) {
        return !q.trim().isEmpty() && s(o, "Title").toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT));
    }

    private static List<Object> page(List<Object> all, JsonObject req) {
        int page = num(s(req, "Page"), 1), per = num(s(req, "Per_page"), 20);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * per));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private static int num(String s, int dflt) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(ERR, "手机号码格式不正确");
    }

    private void checkCaptcha(JsonObject req) {
        String code = captchaCodes.get(s(req, "ImgID"));
        if (code == null || !code.equalsIgnoreCase(s(req, "ImgCode").trim())) throw new Fail(ERR, "图形验证码错误");
    }

    /** A code is good once: the right one is used up, a wrong one leaves it in place. */
    private static void useCode(Map<String, String> codes, String key, String code, String msg) {
        if (code == null || !code.trim().equals(codes.get(key))) throw new Fail(ERR, msg);
        codes.remove(key);
    }

    private String decrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(ERR, "密码解密失败");
        }
    }

    /** The sign-in screens differ: one RSA-encrypts the WeChat id, the other sends it plain. */
    private String openId(String v) {
        if (v.isEmpty()) throw new Fail(ERR, "OpenId为空");
        try {
            return decrypt(v);
        } catch (Fail f) {
            return v;
        }
    }

    /** GB 11643 18-digit ID number: date part and check digit. */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return result(0, "", data);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return item("code", code, "errorMsg", msg, "data", data);
    }

    private static void log(String s) {
        System.out.println("[AppServer] " + s);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parts of a multipart/form-data body by their name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) throw new Fail(ERR, "请求格式错误");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (nm.find()) parts.put(nm.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- images ----

    private static final String[] SEGMENTS = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};

    /** The code drawn as seven-segment digits, dark on light. */
    static byte[] captchaPng(String code) {
        int w = 8 + 22 * code.length(), h = 40;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xFFF0EEE0);
        for (int i = 0; i < code.length(); i++) {
            int x = 8 + 22 * i, y = 6, c = 0xFF1A237E;
            for (char s : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': rect(px, w, x, y, 14, 3, c); break;
                    case 'b': rect(px, w, x + 11, y, 3, 15, c); break;
                    case 'c': rect(px, w, x + 11, y + 13, 3, 15, c); break;
                    case 'd': rect(px, w, x, y + 25, 14, 3, c); break;
                    case 'e': rect(px, w, x, y + 13, 3, 15, c); break;
                    case 'f': rect(px, w, x, y, 3, 15, c); break;
                    default: rect(px, w, x, y + 12, 14, 3, c); break;
                }
            }
        }
        return png(w, h, px, 0);
    }

    private static void rect(int[] px, int w, int x, int y, int rw, int rh, int c) {
        for (int j = y; j < y + rh; j++) {
            for (int i = x; i < x + rw; i++) px[j * w + i] = c;
        }
    }

    /** An RGB PNG of the pixels (0xAARRGGBB), or of one colour when fill is not 0. */
    static byte[] png(int w, int h, int[] px, int fill) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = fill != 0 ? fill : px[y * w + x];
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (d.length >> 24), (byte) (d.length >> 16), (byte) (d.length >> 8), (byte) d.length});
        out.write(t);
        out.write(d);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }
}
