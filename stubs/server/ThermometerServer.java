// Stand-in for the thermometer app's backend, not the real server: it answers the app's API on 127.0.0.1 only.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working backend for the app (the real one can't be had here). It serves the Retrofit
 * interfaces in app.network.api under {@link #BASE}: accounts kept by phone number, verification
 * codes, access and refresh tokens, WeChat users, push ids, policy agreement and the upgrade
 * file. Every answer is {"code":int,"msg":str,"data":...}; the codes are the ones
 * ResultCodeTransformer and the other transformers know. No SMS can be sent, so each issued
 * verification code is printed to stdout and kept for {@link #lastCode}.
 */
public class ThermometerServer {

    /** The app's base URL is server + BASE. */
    public static final String BASE = "/pettrackerserver/";

    public static final int OK = 0;
    /** Request body or header missing or malformed (not a code the client maps: "request failed (10001)"). */
    public static final int BAD_REQUEST = 10001;
    /** Access token unknown (never issued, logged out, replaced) or not issued to this appDeviceNo. */
    public static final int TOKEN_INVALID = 10012;
    /** Access token expired. */
    public static final int TOKEN_EXPIRED = 10013;
    /** The token's account has since logged in on another device. */
    public static final int LOGIN_ON_OTHER_DEVICE = 10020;
    public static final int ACCOUNT_REGISTERED = 20002;
    public static final int VERIFY_OVERFLOW = 20003;
    public static final int VERIFY_BAD = 20004;
    public static final int VERIFY_FREQUENCY = 20005;
    public static final int VERIFY_EXPIRED = 20009;
    /** Account does not exist; also a refresh token that is unknown or expired (the client then ends in login timeout). */
    public static final int ACCOUNT_NOT_EXIST = 20019;
    public static final int PASSWORD_ERROR = 20020;
    public static final int EMAIL_REGISTERED = 20043;
    public static final int NEW_PASSWORD_SAME = 20054;
    /** WeChat auth code or union id unknown (WeChat's own "invalid code" number). */
    public static final int WX_CODE_BAD = 40029;

    public static final int TYPE_REGISTER = 1, TYPE_RESET_PASSWORD = 2, TYPE_BIND_PHONE_NUMBER = 5;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<Long, Account> accountsById = new HashMap<>();
    private final Map<String, Session> sessionsByAccess = new HashMap<>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<>();
    private final Map<String, CodeState> codes = new HashMap<>();
    private final Map<String, WxUser> wxUsersByCode = new HashMap<>();
    private final Map<String, WxUser> wxUsersByUnionId = new HashMap<>();
    private final Map<String, Long> accountIdsByUnionId = new HashMap<>();
    private long nextAccountId = 10001;

    private long accessTokenLifetimeMs = 2 * 60 * 60 * 1000L;
    private long refreshTokenLifetimeMs = 30 * 24 * 60 * 60 * 1000L;
    private long codeCooldownMs = 60 * 1000L;
    private long codeLifetimeMs = 5 * 60 * 1000L;
    private int codesPerDay = 10;
    private UpgradeEntity upgrade;

    private HttpServer http;
    private ExecutorService executor;

    // ---- entities; field names are the JSON keys ----

    static class Account {
        long accountId;
        String phoneNumber, password, userName, email, icon, wxUnionId, alipushDeviceId;
        long birthday;
        int sex;
        boolean agreed;
    }

    static class Session {
        long accountId;
        String device, accessToken, refreshToken;
        long accessExpiry, refreshExpiry;
        boolean kicked;
    }

    static class CodeState {
        String code;
        long issuedAt, day;
        int count;
        boolean used;
    }

    static class WxUser {
        String unionId, nickname, icon;
    }

    static class TokenResult {
        long accountId;
        String accessToken, refreshToken;
    }

    static class LoginResult {
        TokenResult tokenResult;
        String aliyunPushId;
        boolean infoComplete, agreeAgreement;
        long expiredTime;
    }

    static class WXLoginResult extends LoginResult {
        String wxUnionId, wxHeadimg, wxNickName, phoneNumber;
    }

    static class UserEntity {
        long accountId;
        String userName, phoneNumber, email, accountIcon;
        int sex;
        long birthday;
    }

    static class AccountStatusEntity {
        String phoneNumber;
        boolean boundWX, registered;
    }

    static class UpgradeEntity {
        int upgradeType, versionCode, fileType;
        String versionName, fileUrl, fileSign, latestApkSign;
        transient File file;
    }

    /** A failed request: answered as {"code":code,"msg":message,"data":null}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- API for runs and tests ----

    /** Starts on 127.0.0.1 at port (0 = a free port). */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The server URL the app takes (without BASE), e.g. http://127.0.0.1:40123 */
    public synchronized String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last code issued for phone and type (used or not), or null. */
    public synchronized String lastCode(String phone, int type) {
        CodeState state = codes.get(phone + "#" + type);
        return state == null ? null : state.code;
    }

    /** Makes WeChat answer the auth code with this user. */
    public synchronized void addWeChatUser(String authCode, String unionId, String nickname, String icon) {
        WxUser user = new WxUser();
        user.unionId = unionId;
        user.nickname = nickname;
        user.icon = icon;
        wxUsersByCode.put(authCode, user);
        wxUsersByUnionId.put(unionId, user);
    }

    /**
     * Offers a version. upgradeType 1 force, 2 ask; fileType 1 apk, 2 patch. fileSign is the MD5 of
     * file; latestApkSign is the same for an apk, and for a patch the given MD5 of the full new APK
     * (see {@link #md5(File)}).
     */
    public synchronized void setUpgrade(int versionCode, String versionName, int upgradeType, int fileType,
                                        File file, String latestApkMd5) throws IOException {
        UpgradeEntity entity = new UpgradeEntity();
        entity.versionCode = versionCode;
        entity.versionName = versionName;
        entity.upgradeType = upgradeType;
        entity.fileType = fileType;
        entity.file = file;
        entity.fileSign = md5(file);
        if (fileType == 2 && latestApkMd5 == null) {
            throw new IllegalArgumentException("a patch needs the MD5 of the full new APK");
        }
        entity.latestApkSign = fileType == 2 ? latestApkMd5 : entity.fileSign;
        upgrade = entity;
    }

    public synchronized void clearUpgrade() {
        upgrade = null;
    }

    /** Lifetime of access tokens issued from now on. */
    public synchronized void setAccessTokenLifetime(long ms) {
        accessTokenLifetimeMs = ms;
    }

    /** Lifetime of refresh tokens issued from now on. */
    public synchronized void setRefreshTokenLifetime(long ms) {
        refreshTokenLifetimeMs = ms;
    }

    /** Time before another code may be issued for the same phone and type. */
    public synchronized void setCodeCooldown(long ms) {
        codeCooldownMs = ms;
    }

    /** The generated id of the account with this phone number, or -1. */
    public synchronized long accountIdOf(String phone) {
        Account account = accountsByPhone.get(phone);
        return account == null ? -1 : account.accountId;
    }

    /** Whether the account with this phone number has agreed the policy. */
    public synchronized boolean policyAgreed(String phone) {
        return account(phone).agreed;
    }

    /** Renames the account with this phone number, as an edit made on another device would. */
    public synchronized void setUserName(String phone, String userName) {
        account(phone).userName = userName;
    }

    /** The Aliyun push device id the account uploaded last, or null. */
    public synchronized String alipushDeviceId(long accountId) {
        Account account = accountsById.get(accountId);
        return account == null ? null : account.alipushDeviceId;
    }

    /** MD5 of a file in upper-case hex, as app.context.Md5Utils gives it. */
    public static String md5(File file) throws IOException {
        try (DigestInputStream in = new DigestInputStream(Files.newInputStream(file.toPath()), MessageDigest.getInstance("MD5"))) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : in.getMessageDigest().digest()) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Args: [port] [--wechat authCode,unionId,nickname,icon]...
     * [--upgrade versionCode,versionName,upgradeType,fileType,path[,latestApkMd5]]
     */
    public static void main(String[] args) throws IOException {
        ThermometerServer server = new ThermometerServer();
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--wechat": {
                    String[] w = args[++i].split(",", 4);
                    server.addWeChatUser(w[0], w[1], w[2], w[3]);
                    break;
                }
                case "--upgrade": {
                    String[] u = args[++i].split(",", 6);
                    server.setUpgrade(Integer.parseInt(u[0]), u[1], Integer.parseInt(u[2]), Integer.parseInt(u[3]),
                            new File(u[4]), u.length > 5 ? u[5] : null);
                    break;
                }
                default: port = Integer.parseInt(args[i]);
            }
        }
        server.start(port);
        System.out.println("thermometer stand-in server at " + server.getUrl() + " (app base URL " + server.getUrl() + BASE + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            if (path.startsWith("files/")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            Object data;
            try {
                JsonObject body = null;
                if ("POST".equals(exchange.getRequestMethod())) {
                    body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                }
                synchronized (this) {
                    data = route(exchange, exchange.getRequestMethod() + " " + path, body == null ? new JsonObject() : body);
                }
                if (data == NOT_FOUND) {
                    send(exchange, 404, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                result.put("code", OK);
                result.put("msg", "ok");
            } catch (Fail fail) {
                data = null;
                result.put("code", fail.code);
                result.put("msg", fail.getMessage());
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
                data = null;
                result.put("code", BAD_REQUEST);
                result.put("msg", "bad request: " + e);
            }
            result.put("data", data);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object route(HttpExchange exchange, String route, JsonObject body) {
        switch (route) {
            case "POST account/verificationCode":
                return issueCode(need(body, "account"), intValue(body, "type"), false);
            case "POST account/verificationCode/number":
                return issueCode(need(body, "account"), intValue(body, "type"), true);
            case "POST account/verifyCode":
                checkCode(need(body, "account"), intValue(body, "type"), string(body, "verificationCode"), false);
                return null;
            case "POST account/register": {
                JsonObject info = body.has("accountInfo") ? body.getAsJsonObject("accountInfo") : new JsonObject();
                String phone = need(info, "phoneNumber");
                if (accountsByPhone.containsKey(phone)) {
                    throw new Fail(ACCOUNT_REGISTERED, "account already registered");
                }
                checkEmail(string(info, "email"));
                String password = decodePassword(need(info, "password"));
                String device = need(body, "appDeviceNo");
                checkCode(phone, TYPE_REGISTER, string(body, "verificationCode"), true);
                return login(createAccount(phone, password, info), device, new LoginResult());
            }
            case "POST account/login": {
                Account account = account(need(body, "account"));
                String device = need(body, "appDeviceNo");
                if (!decodePassword(need(body, "password")).equals(account.password)) {
                    throw new Fail(PASSWORD_ERROR, "wrong password");
                }
                return login(account, device, new LoginResult());
            }
            case "POST account/logout": {
                Session session = authorize(exchange, body);
                sessionsByAccess.remove(session.accessToken);
                sessionsByRefresh.remove(session.refreshToken);
                return null;
            }
            case "POST account/passwdForgetting": {
                Account account = account(need(body, "account"));
                String password = decodePassword(need(body, "freshPassword"));
                // The code first, so that no one without it learns whether a password is the old one.
                checkCode(account.phoneNumber, intValue(body, "type"), string(body, "verificationCode"), false);
                if (password.equals(account.password)) {
                    throw new Fail(NEW_PASSWORD_SAME, "new password is the old one");
                }
                checkCode(account.phoneNumber, intValue(body, "type"), string(body, "verificationCode"), true);
                account.password = password;
                return null;
            }
            case "POST account/identityinfo": {
                String phone = need(body, "account");
                Account account = accountsByPhone.get(phone);
                AccountStatusEntity status = new AccountStatusEntity();
                status.phoneNumber = phone;
                status.registered = account != null;
                status.boundWX = account != null && account.wxUnionId != null;
                return status;
            }
            case "POST account/push/appinfo": {
                Account account = accountsById.get(authorize(exchange, body).accountId);
                if (string(body, "alipushDeviceId") != null) {
                    account.alipushDeviceId = string(body, "alipushDeviceId");
                }
                return null;
            }
            case "POST policy/agree":
                accountsById.get(authorize(exchange, body).accountId).agreed = intValue(body, "agreeState") == 1;
                return null;
            case "POST token/refreshToken":
                return refresh(string(body, "refreshToken"), longValue(body, "accountId"));
            case "POST upgrade/app":
                if (upgrade == null || intValue(body, "versionCode") >= upgrade.versionCode) {
                    return null;
                }
                upgrade.fileUrl = getUrl() + BASE + filePath(upgrade);
                return upgrade;
            case "POST wx/login": {
                WxUser user = wxUsersByCode.get(need(body, "code"));
                if (user == null) {
                    throw new Fail(WX_CODE_BAD, "unknown WeChat auth code");
                }
                WXLoginResult result = new WXLoginResult();
                Long accountId = accountIdsByUnionId.get(user.unionId);
                if (accountId != null) {
                    Account account = accountsById.get(accountId);
                    login(account, need(body, "appDeviceNo"), result);
                    result.phoneNumber = account.phoneNumber;
                }
                result.wxUnionId = user.unionId;
                result.wxHeadimg = user.icon;
                result.wxNickName = user.nickname;
                return result;
            }
            case "POST wx/bind/registeredaccount": {
                WxUser user = wxUser(need(body, "wxUnionId"));
                Account account = account(need(body, "phoneNumber"));
                String device = need(body, "appDeviceNo");
                checkCode(account.phoneNumber, intValue(body, "type"), string(body, "verificationCode"), true);
                bind(account, user);
                if (account.icon == null) {
                    account.icon = user.icon;
                }
                return login(account, device, new LoginResult());
            }
            case "POST wx/userinfo": {
                WxUser user = wxUser(need(body, "wxUnionId"));
                if (accountIdsByUnionId.containsKey(user.unionId)) {
                    throw new Fail(ACCOUNT_REGISTERED, "WeChat user already has an account");
                }
                String phone = need(body, "phoneNumber");
                if (accountsByPhone.containsKey(phone)) {
                    throw new Fail(ACCOUNT_REGISTERED, "account already registered");
                }
                checkEmail(string(body, "email"));
                String password = decodePassword(need(body, "password"));
                String device = need(body, "appDeviceNo");
                checkCode(phone, intValue(body, "type"), string(body, "verificationCode"), true);
                Account account = createAccount(phone, password, body);
                account.icon = string(body, "wxHeadimg") != null ? string(body, "wxHeadimg") : user.icon;
                bind(account, user);
                return login(account, device, new LoginResult());
            }
            default:
                if (route.matches("GET account/\\d+")) {
                    Session session = authorize(exchange, null);
                    if (Long.parseLong(route.substring("GET account/".length())) != session.accountId) {
                        throw new Fail(BAD_REQUEST, "account id does not match the token");
                    }
                    Account account = accountsById.get(session.accountId);
                    UserEntity user = new UserEntity();
                    user.accountId = account.accountId;
                    user.userName = account.userName;
                    user.phoneNumber = account.phoneNumber;
                    user.email = account.email;
                    user.accountIcon = account.icon;
                    user.sex = account.sex;
                    user.birthday = account.birthday;
                    return user;
                }
                return NOT_FOUND;
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file;
        synchronized (this) {
            file = upgrade != null && path.equals(filePath(upgrade)) ? upgrade.file : null;
        }
        if (file == null || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // The whole file with its length (a "Range: bytes=0-" asks for exactly that).
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String filePath(UpgradeEntity entity) {
        return "files/" + entity.versionCode + (entity.fileType == 2 ? "/update.patch" : "/update.apk");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- accounts, codes, tokens ----

    private Account account(String phone) {
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            throw new Fail(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        return account;
    }

    private Account createAccount(String phone, String password, JsonObject info) {
        Account account = new Account();
        account.accountId = nextAccountId++;
        account.phoneNumber = phone;
        account.password = password;
        account.userName = string(info, "userName");
        account.email = string(info, "email");
        account.birthday = longValue(info, "birthday");
        account.sex = intValue(info, "sex");
        accountsByPhone.put(phone, account);
        accountsById.put(account.accountId, account);
        return account;
    }

    private void checkEmail(String email) {
        if (email == null || email.isEmpty()) {
            return;
        }
        for (Account other : accountsById.values()) {
            if (email.equalsIgnoreCase(other.email)) {
                throw new Fail(EMAIL_REGISTERED, "email already registered");
            }
        }
    }

    private WxUser wxUser(String unionId) {
        WxUser user = wxUsersByUnionId.get(unionId);
        if (user == null) {
            throw new Fail(WX_CODE_BAD, "unknown WeChat user");
        }
        return user;
    }

    private void bind(Account account, WxUser user) {
        if (account.wxUnionId != null) {
            accountIdsByUnionId.remove(account.wxUnionId);
        }
        Long previous = accountIdsByUnionId.put(user.unionId, account.accountId);
        if (previous != null && previous != account.accountId) {
            accountsById.get(previous).wxUnionId = null;
        }
        account.wxUnionId = user.unionId;
    }

    /**
     * base64(10 letters + base64(password) + 10 letters), as app.data.DeviceInfo.encodeWithSalt
     * makes it.
     */
    static String decodePassword(String encoded) {
        try {
            String salted = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            if (salted.matches("[A-Za-z]{10}.+[A-Za-z]{10}")) {
                return new String(Base64.getDecoder().decode(salted.substring(10, salted.length() - 10)), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            // not Base64: answered below
        }
        throw new Fail(PASSWORD_ERROR, "password is not encoded with salt");
    }

    /** Issues a code; answers the cooldown in ms, or (count) the number issued today for phone and type. */
    private int issueCode(String phone, int type, boolean count) {
        boolean registered = accountsByPhone.containsKey(phone);
        if (type == TYPE_REGISTER && registered) {
            throw new Fail(ACCOUNT_REGISTERED, "account already registered");
        }
        if ((type == TYPE_RESET_PASSWORD || type == TYPE_BIND_PHONE_NUMBER) && !registered) {
            throw new Fail(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        CodeState state = codes.computeIfAbsent(phone + "#" + type, key -> new CodeState());
        long now = System.currentTimeMillis();
        if (state.code != null && now - state.issuedAt < codeCooldownMs) {
            throw new Fail(VERIFY_FREQUENCY, "a code was sent less than " + codeCooldownMs + " ms ago");
        }
        long today = LocalDate.now().toEpochDay();
        if (state.day != today) {
            state.day = today;
            state.count = 0;
        }
        if (state.count >= codesPerDay) {
            throw new Fail(VERIFY_OVERFLOW, "too many codes today");
        }
        state.code = String.format("%06d", random.nextInt(1000000));
        state.issuedAt = now;
        state.used = false;
        state.count++;
        System.out.println("verification code for " + phone + " type " + type + ": " + state.code);
        return count ? state.count : (int) codeCooldownMs;
    }

    /** A code is good once: consume marks it used (checking alone does not). */
    private void checkCode(String phone, int type, String code, boolean consume) {
        CodeState state = codes.get(phone + "#" + type);
        if (state == null || state.used || code == null || !code.equals(state.code)) {
            throw new Fail(VERIFY_BAD, "wrong verification code");
        }
        if (System.currentTimeMillis() - state.issuedAt > codeLifetimeMs) {
            throw new Fail(VERIFY_EXPIRED, "verification code expired");
        }
        if (consume) {
            state.used = true;
        }
    }

    /**
     * Opens a session on device. The account's sessions on other devices answer 10020 from now
     * on; an older session on the same device is dropped.
     */
    private <T extends LoginResult> T login(Account account, String device, T result) {
        for (Session old : new ArrayList<>(sessionsByAccess.values())) {
            if (old.accountId == account.accountId) {
                if (old.device.equals(device)) {
                    sessionsByAccess.remove(old.accessToken);
                    sessionsByRefresh.remove(old.refreshToken);
                } else {
                    old.kicked = true;
                }
            }
        }
        Session session = new Session();
        session.accountId = account.accountId;
        session.device = device;
        result.tokenResult = issueTokens(session);
        result.aliyunPushId = account.alipushDeviceId;
        result.infoComplete = account.userName != null && !account.userName.isEmpty();
        result.agreeAgreement = account.agreed;
        result.expiredTime = session.accessExpiry;
        return result;
    }

    private TokenResult refresh(String refreshToken, long accountId) {
        Session session = refreshToken == null ? null : sessionsByRefresh.get(refreshToken);
        if (session == null || session.accountId != accountId || System.currentTimeMillis() > session.refreshExpiry) {
            throw new Fail(ACCOUNT_NOT_EXIST, "refresh token not valid, log in again");
        }
        if (session.kicked) {
            throw new Fail(LOGIN_ON_OTHER_DEVICE, "account logged in on another device");
        }
        sessionsByAccess.remove(session.accessToken);
        sessionsByRefresh.remove(session.refreshToken);
        return issueTokens(session);
    }

    private TokenResult issueTokens(Session session) {
        long now = System.currentTimeMillis();
        session.accessToken = newToken();
        session.refreshToken = newToken();
        session.accessExpiry = now + accessTokenLifetimeMs;
        session.refreshExpiry = now + refreshTokenLifetimeMs;
        sessionsByAccess.put(session.accessToken, session);
        sessionsByRefresh.put(session.refreshToken, session);
        TokenResult tokens = new TokenResult();
        tokens.accountId = session.accountId;
        tokens.accessToken = session.accessToken;
        tokens.refreshToken = session.refreshToken;
        return tokens;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Checks the "Authorization" and "appDeviceNo" headers, and the body's accountId if it has one.
     */
    private Session authorize(HttpExchange exchange, JsonObject body) {
        Session session = sessionsByAccess.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (session == null || !session.device.equals(exchange.getRequestHeaders().getFirst("appDeviceNo"))) {
            throw new Fail(TOKEN_INVALID, "access token not valid");
        }
        if (session.kicked) {
            throw new Fail(LOGIN_ON_OTHER_DEVICE, "account logged in on another device");
        }
        if (System.currentTimeMillis() > session.accessExpiry) {
            throw new Fail(TOKEN_EXPIRED, "access token expired");
        }
        if (body != null && body.has("accountId") && longValue(body, "accountId") != session.accountId) {
            throw new Fail(BAD_REQUEST, "accountId does not match the token");
        }
        return session;
    }

    // ---- JSON ----

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String need(JsonObject object, String key) {
        String value = string(object, key);
        if (value == null || value.isEmpty()) {
            throw new Fail(BAD_REQUEST, key + " missing");
        }
        return value;
    }

    private static long longValue(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    private static int intValue(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }
}
