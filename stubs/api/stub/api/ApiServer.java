// Stand-in for the app's API server (AbsAction's https://api.example/app/index) and for the host of the files its answers point at (covers, avatars, article pages, the update package).
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The API the app posts to, run on this machine. Request: POST /app/index with the JSON body
 * {"action": n, "version": 2, "encrypt": mode, "params": {fields}} (a user action's params carry
 * "access_token"). Answer: {"code": 0, ...keys} or {"code": ResultCode code, "error": text}.
 * Accounts, tokens and SMS codes live in memory; an SMS code is "sent" by a log line
 * "[sms] mobile=... type=... code=...". Content comes from content.json and update information
 * from update.properties in the data directory (system property api.stub.dir, default stubs/api).
 */
public class ApiServer {
    private static final int OK = 0;
    private static final int INVALID_ACTION = 3;
    private static final int LOGIN_FAILED = 8;
    private static final int INVALID_DATA = 10;
    private static final int INVALID_VERIFICATION_CODE = 21;
    private static final int PLEASE_LOGIN = 20000;
    private static final int INVALID_PARAMETER = 20005;
    private static final int INVALID_USER = 20014;
    private static final int EMPTY_KEYWORD = 20035;
    private static final int INVALID_PICTURE = 20037;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private static class Account {
        int uid;
        String username;
        String mobile = "";
        String email = "";
        String password;
        byte[] avatar;
    }

    /** An answer with an error code. */
    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final PrintStream log;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> wechatAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JSONObject> entries = new ArrayList<>();
    private final Properties update = new Properties();
    private File updatePackage;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ApiServer(int port, PrintStream log) throws IOException {
        this.log = log;
        this.dataDir = new File(System.getProperty("api.stub.dir", "stubs/api"));
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "update.properties").toPath(), StandardCharsets.UTF_8)) {
            update.load(reader);
        }
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "content.json").toPath()),
                    StandardCharsets.UTF_8)).getJSONArray("entries");
            for (int i = 0; i < list.length(); i++) {
                entries.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("content.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, System.out);
    }

    /** Starts on the port (0 = a free one), writing its log (SMS codes included) to log. */
    public static ApiServer start(int port, PrintStream log) throws IOException {
        return new ApiServer(port, log);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (system property api.base.url). */
    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Changes an update setting while running (keys as in update.properties, and "softsize" to
     * answer that size instead of the package's); null removes it. Returns the previous value.
     * The package itself is built once, with the version_code of the first check or download.
     */
    public String setUpdate(String key, String value) {
        return (String) (value == null ? update.remove(key) : update.setProperty(key, value));
    }

    /** Serves this file as the update package instead of one built with aapt. */
    public synchronized void setPackage(File apk) {
        updatePackage = apk;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new PrintStream(System.out, true, "UTF-8"));
        System.out.println("API stand-in listening at " + server.url() + " (POST /app/index)");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app/index") && "POST".equals(exchange.getRequestMethod())) {
                handleApi(exchange);
            } else if (path.startsWith("/img/cover/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", cover(path));
            } else if (path.startsWith("/img/avatar/") && path.endsWith(".png")) {
                byte[] avatar = avatar(path);
                if (avatar == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", avatar);
                }
            } else if (path.startsWith("/article/")) {
                article(exchange, path.substring("/article/".length()));
            } else if (path.startsWith("/download/")) {
                download(exchange);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log.println("[api] " + exchange.getRequestURI() + " failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + port());
    }

    private void handleApi(HttpExchange exchange) throws IOException, JSONException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        JSONObject answer;
        int action = 0;
        try {
            JSONObject request;
            try {
                request = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new ApiError(INVALID_DATA, "数据不完整");
            }
            action = request.optInt("action");
            JSONObject params = request.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            log.println("[api] action=" + action + " version=" + request.optInt("version")
                    + " encrypt=" + request.optInt("encrypt") + " params=" + masked(params));
            synchronized (this) {
                answer = answer(action, params, base(exchange));
            }
            answer.put("code", OK);
        } catch (ApiError e) {
            answer = new JSONObject();
            answer.put("code", e.code);
            answer.put("error", e.getMessage());
        }
        log.println("[api] action=" + action + " -> code " + answer.optInt("code")
                + (answer.has("error") ? " " + answer.optString("error") : ""));
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String masked(JSONObject params) throws JSONException {
        JSONObject copy = new JSONObject(params.toString());
        if (copy.has("password")) {
            copy.put("password", "***");
        }
        if (copy.has("image")) {
            copy.put("image", copy.optString("image").length() + " chars");
        }
        return copy.toString();
    }

    // ---- actions ----

    private JSONObject answer(int action, JSONObject params, String base) throws ApiError, JSONException, IOException {
        switch (action) {
            case 1001:
                return checkUpdate(params, base);
            case 1002:
                return contentList(params, base);
            case 60001:
                return new JSONObject().put("data", login(params, base));
            case 60003:
                return register(params);
            case 60004:
            case 60005:
            case 60011:
                return sendCode(action, params);
            case 60006:
                return wechatLogin(params, base);
            case 60007:
                return bindMobile(params);
            case 60008:
                return bindInfo(params);
            case 60010:
                return uploadAvatar(params);
            case 60012:
                return resetPassword(params);
            default:
                throw new ApiError(INVALID_ACTION, "无效的接口编号");
        }
    }

    private JSONObject checkUpdate(JSONObject params, String base) throws JSONException, IOException {
        int latest = Integer.parseInt(update.getProperty("version_code", "1").trim());
        int installed = params.optInt("versioncode");
        int status = installed >= latest ? 0 : Boolean.parseBoolean(update.getProperty("forced", "false").trim()) ? 2 : 1;
        File apk = updatePackage();
        return new JSONObject()
                .put("versionname", update.getProperty("version_name", ""))
                .put("version", latest)
                .put("downurl", base + "/download/update-" + latest + ".apk")
                .put("softinfo", update.getProperty("notes", ""))
                .put("softsize", update.containsKey("softsize") ? Long.parseLong(update.getProperty("softsize").trim())
                        : apk != null ? apk.length() : 0)
                .put("pagename", packageName())
                .put("status", status)
                .put("litpic", base + "/img/cover/update.png");
    }

    private JSONObject contentList(JSONObject params, String base) throws ApiError, JSONException {
        int page = Math.max(1, params.optInt("page", 1));
        int pageSize = Math.max(1, params.optInt("page_size", 20));
        String cateIds = params.optString("cate_ids");
        boolean search = cateIds.equals("1227");
        String query = params.optString("q").trim();
        if (search && query.isEmpty()) {
            throw new ApiError(EMPTY_KEYWORD, "关键字不能为空");
        }
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (search ? entry.getString("title").toLowerCase().contains(query.toLowerCase())
                    : ("," + cateIds.replace(" ", "") + ",").contains("," + entry.getInt("cate") + ",")) {
                matches.add(entry);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
            JSONObject entry = matches.get(i);
            JSONArray cover = new JSONArray();
            JSONArray paths = entry.getJSONArray("cover");
            for (int j = 0; j < paths.length(); j++) {
                cover.put(base + paths.getString(j));
            }
            JSONObject item = new JSONObject()
                    .put("title", entry.getString("title"))
                    .put("cover", cover)
                    .put("web_url", base + entry.getString("web_url"));
            if (search) {
                item.put("app_id", 1)
                        .put("content_id", entry.getInt("id"))
                        .put("publish_at", entry.getLong("publish_at"))
                        .put("author", entry.getString("author"))
                        .put("tag", entry.getJSONArray("tag"))
                        .put("content_type", entry.getInt("content_type"))
                        .put("rel_type", "1")
                        .put("desc", entry.getString("desc"))
                        .put("comment_status", 1)
                        .put("from", entry.getString("from"))
                        .put("type_str", entry.getString("type_str"));
            }
            list.put(item);
        }
        return new JSONObject().put("data", new JSONObject().put("list", list));
    }

    private JSONObject login(JSONObject params, String base) throws ApiError, JSONException {
        String login = params.optString("login").trim();
        String password = params.optString("password");
        if (login.isEmpty() || password.isEmpty()) {
            throw new ApiError(INVALID_DATA, "请输入账号和密码");
        }
        for (Account account : accounts) {
            if ((login.equals(account.username) || login.equals(account.mobile)) && password.equals(account.password)) {
                return accountJson(account, base);
            }
        }
        throw new ApiError(LOGIN_FAILED, "账号或密码错误");
    }

    private JSONObject register(JSONObject params) throws ApiError, JSONException {
        String mobile = params.optString("login").trim();
        String password = params.optString("password");
        if (!MOBILE.matcher(mobile).matches() || password.isEmpty()) {
            throw new ApiError(INVALID_DATA, "请填写手机号和密码");
        }
        if (byMobile(mobile) != null) {
            throw new ApiError(INVALID_PARAMETER, "该手机号已注册");
        }
        takeCode(mobile, 60004, params.optString("mobileCode"));
        Account account = newAccount();
        account.mobile = mobile;
        account.password = password;
        log.println("[api] registered uid=" + account.uid + " mobile=" + mobile);
        return new JSONObject().put("uid", account.uid);
    }

    private JSONObject sendCode(int type, JSONObject params) throws ApiError, JSONException {
        String mobile = params.optString("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiError(INVALID_PARAMETER, "手机号格式不正确");
        }
        Account owner = byMobile(mobile);
        if (type == 60004 && owner != null) {
            throw new ApiError(INVALID_PARAMETER, "该手机号已注册");
        } else if (type == 60005 && owner != null) {
            throw new ApiError(INVALID_PARAMETER, "该手机号已被绑定");
        } else if (type == 60011 && owner == null) {
            throw new ApiError(INVALID_USER, "该手机号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile + "/" + type, code);
        log.println("[sms] mobile=" + mobile + " type=" + type + " code=" + code);
        return new JSONObject().put("ret", "1");
    }

    private JSONObject wechatLogin(JSONObject params, String base) throws ApiError, JSONException {
        String code = params.optString("code").trim();
        if (code.isEmpty() || !"wxand".equals(params.optString("authclient"))) {
            throw new ApiError(INVALID_DATA, "微信授权信息不完整");
        }
        Account account = wechatAccounts.get(code);
        if (account == null) {
            account = newAccount();
            account.username = "微信用户" + account.uid;
            wechatAccounts.put(code, account);
            log.println("[api] WeChat account uid=" + account.uid + " for code " + code);
        }
        return accountJson(account, base);
    }

    private JSONObject bindMobile(JSONObject params) throws ApiError, JSONException {
        Account account = loggedIn(params);
        String mobile = params.optString("mobile").trim();
        String password = params.optString("password");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiError(INVALID_PARAMETER, "手机号格式不正确");
        }
        Account owner = byMobile(mobile);
        if (owner != null && owner != account) {
            throw new ApiError(INVALID_PARAMETER, "该手机号已被绑定");
        }
        takeCode(mobile, 60005, params.optString("mobileCode"));
        account.mobile = mobile;
        if (!password.isEmpty()) {
            account.password = password;
        }
        return new JSONObject();
    }

    private JSONObject bindInfo(JSONObject params) throws ApiError, JSONException {
        Account account = loggedIn(params);
        return new JSONObject()
                .put("mobile", account.mobile)
                .put("uid", account.uid)
                .put("username", account.username)
                .put("namestatus", false)
                .put("email", account.email)
                .put("pwdstatus", String.valueOf(account.password == null));
    }

    private JSONObject uploadAvatar(JSONObject params) throws ApiError, IOException {
        Account account = loggedIn(params);
        byte[] image;
        try {
            image = Base64.getDecoder().decode(params.optString("image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0 || ImageIO.read(new java.io.ByteArrayInputStream(image)) == null) {
            throw new ApiError(INVALID_PICTURE, "图片流数据保存失败");
        }
        account.avatar = image;
        log.println("[api] avatar of uid=" + account.uid + " stored (" + image.length + " bytes)");
        return new JSONObject();
    }

    private JSONObject resetPassword(JSONObject params) throws ApiError {
        String mobile = params.optString("mobile").trim();
        String password = params.optString("password");
        Account account = byMobile(mobile);
        if (account == null) {
            throw new ApiError(INVALID_USER, "该手机号未注册");
        }
        if (password.isEmpty()) {
            throw new ApiError(INVALID_DATA, "请输入新密码");
        }
        takeCode(mobile, 60011, params.optString("mobileCode"));
        account.password = password;
        return new JSONObject();
    }

    // ---- accounts ----

    private Account newAccount() {
        Account account = new Account();
        account.uid = 10001 + accounts.size();
        account.username = "玩家" + account.uid;
        accounts.add(account);
        return account;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts) {
            if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private Account loggedIn(JSONObject params) throws ApiError {
        Account account = tokens.get(params.optString("access_token"));
        if (account == null) {
            throw new ApiError(PLEASE_LOGIN, "请登陆");
        }
        return account;
    }

    // A code is good for one use
    private void takeCode(String mobile, int type, String code) throws ApiError {
        String key = mobile + "/" + type;
        if (code.isEmpty() || !code.trim().equals(smsCodes.get(key))) {
            throw new ApiError(INVALID_VERIFICATION_CODE, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private JSONObject accountJson(Account account, String base) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return new JSONObject()
                .put("access_token", token)
                .put("avatar", base + "/img/avatar/" + account.uid + ".png")
                .put("uid", account.uid)
                .put("pwdstatus", account.password == null)
                .put("namestatus", false)
                .put("mobile", account.mobile)
                .put("email", account.email)
                .put("username", account.username)
                .put("popinfo", "");
    }

    // ---- files ----

    private byte[] cover(String path) throws IOException {
        String name = path.substring("/img/cover/".length(), path.length() - ".png".length());
        synchronized (images) {
            byte[] png = images.get(path);
            if (png == null) {
                png = picture(320, 180, Math.abs(name.hashCode()), false);
                images.put(path, png);
            }
            return png;
        }
    }

    private synchronized byte[] avatar(String path) throws IOException {
        String uid = path.substring("/img/avatar/".length(), path.length() - ".png".length());
        for (Account account : accounts) {
            if (String.valueOf(account.uid).equals(uid)) {
                return account.avatar != null ? account.avatar : picture(120, 120, account.uid, true);
            }
        }
        return null;
    }

    // A plain picture: a colour field with a few shapes (no text)
    private static byte[] picture(int width, int height, int seed, boolean round) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (seed * 0.137f) % 1f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.55f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
        if (round) {
            g.fillOval(width / 4, height / 6, width / 2, height / 2);
            g.fillOval(width / 8, height * 2 / 3, width * 3 / 4, height * 2 / 3);
        } else {
            for (int i = 0; i < 4; i++) {
                int size = height / 3 + ((seed >> i) & 7) * 6;
                g.fillOval(i * width / 4 + 8, height / 2 - size / 2 + ((seed >> (i + 3)) & 15) - 8, size, size);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void article(HttpExchange exchange, String id) throws IOException, JSONException {
        for (JSONObject entry : entries) {
            if (String.valueOf(entry.getInt("id")).equals(id)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + entry.getString("title")
                        + "</title></head><body><h1>" + entry.getString("title") + "</h1><p>" + entry.getString("author")
                        + "</p><img src=\"" + entry.getJSONArray("cover").getString(0) + "\"><p>" + entry.getString("desc")
                        + "</p></body></html>";
                send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // The package at downurl, honouring "Range: bytes=start-[end]"
    private void download(HttpExchange exchange) throws IOException {
        File apk = updatePackage();
        if (apk == null) {
            send(exchange, 404, "text/plain", "no package".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = apk.length();
        long start = 0;
        long end = total - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        boolean partial = m != null && m.matches();
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start >= total || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = end - start + 1;
        exchange.sendResponseHeaders(partial ? 206 : 200, length);
        log.println("[api] download " + (partial ? "bytes " + start + "-" + end : "whole") + " of " + total);
        try (RandomAccessFile file = new RandomAccessFile(apk, "r"); OutputStream out = exchange.getResponseBody()) {
            file.seek(start);
            byte[] buf = new byte[8192];
            while (length > 0) {
                int n = file.read(buf, 0, (int) Math.min(buf.length, length));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                length -= n;
            }
        }
    }

    private String packageName() throws IOException {
        String manifest = new String(Files.readAllBytes(new File(update.getProperty("manifest",
                "src/main/AndroidManifest.xml").trim()).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        return m.find() ? m.group(1) : "";
    }

    // Built once with aapt: a package of the app's name with the latest version code
    private synchronized File updatePackage() throws IOException {
        if (updatePackage == null) {
            File dir = Files.createTempDirectory("api-stub").toFile();
            String versionCode = update.getProperty("version_code", "1").trim();
            File manifest = new File(dir, "AndroidManifest.xml");
            Files.write(manifest.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName()
                    + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\""
                    + update.getProperty("version_name", "").trim() + "\">\n    <application />\n</manifest>\n")
                    .getBytes(StandardCharsets.UTF_8));
            File apk = new File(dir, "update-" + versionCode + ".apk");
            Process aapt = new ProcessBuilder(update.getProperty("aapt", "aapt").trim(), "package", "-f",
                    "-M", manifest.getPath(), "-I", update.getProperty("framework_res").trim(), "-F", apk.getPath())
                    .redirectErrorStream(true).start();
            String output = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (aapt.waitFor() != 0 || !apk.isFile()) {
                    log.println("[api] aapt failed: " + output);
                    return null;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            log.println("[api] update package built: " + apk + " (" + apk.length() + " bytes)");
            updatePackage = apk;
        }
        return updatePackage;
    }
}
