package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import static com.dramelor.boxing.server.Router.Envelope.RAW;
import static com.dramelor.boxing.server.Router.Envelope.TT;
import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The routes of start-up and account jobs in both worlds: login, register, SMS and image
 * captchas, passwords, profile, wallet, heartbeat, version check and uploads. Paths, parameter
 * names and answer fields are those the app's services and DTOs use.
 */
class Accounts extends Area {

    /** TT code of a phone already taken. */
    static final String CODE_PHONE_TAKEN = "3";

    /** The TT login's source codes (E_Login_Source): 0 is the phone and password. */
    private static final int SOURCE_PHONE = 0;
    private static final int MIN_PASSWORD = 6;
    /** SMS codes a phone may ask for before the VC screens must solve an image captcha. */
    private static final int SMS_WITHOUT_CAPTCHA = 3;
    /** The digits of an SMS code: the TT screens check 4, the VC screens take 6. */
    private static final int TT_CODE_DIGITS = 4;
    private static final int VC_CODE_DIGITS = 6;

    Accounts(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        // ---- TT world (ui/**): Retrofit BoxingUrlService and the networktt Volley services
        router.add("POST", "/login", TT, this::ttFormLogin, Call::isForm);
        router.add("POST", "/loginV2/login", TT, this::ttLogin);
        router.add("POST", "/logout", TT, this::ttLogout, Call::isForm);
        router.add("POST", "/loginV2/logout", TT, this::ttLogout);
        router.add("POST", "/user/register", TT, this::ttRegister);
        router.add("POST", "/user/sendCaptcha", TT, this::ttSendCaptcha);
        router.add("POST", "/user/sendForgetPWDCaptcha", TT, this::ttSendForgetCaptcha);
        router.add("POST", "/user/verifyCaptcha", TT, this::ttVerifyCaptcha);
        router.add("POST", "/user/updatePass", TT, this::ttUpdatePass);
        router.add("POST", "/user/sendBindPhoneCaptcha", TT, this::ttSendBindPhoneCaptcha);
        router.add("POST", "/user/bindPhone", TT, this::ttBindPhone);
        router.add("POST", "/user/getUserInfo", TT, this::ttUserInfo);
        router.add("POST", "/user/wallet", TT, this::ttWallet);
        router.add("POST", "/user/updateLbs", TT, this::ttUpdateLbs);
        router.add("POST", "/user/heartPing", TT, this::ttHeartPing);
        router.add("POST", "/version", TT, this::version);

        // ---- VC world: login/service/*, answered with bare bodies and DRF-style errors
        router.add("GET", "/mobile_register_status", VC, call -> result(store.userByPhone(call.param("mobile")) != null));
        router.add("GET", "/login_is_need_captcha", VC, call -> result(store.loginFailed(call.param("mobile"))));
        router.add("GET", "/is_need_captcha", VC, call -> result(smsNeedsCaptcha(call.param("mobile"))));
        router.add("GET", "/captcha-image", VC, this::vcImageCaptcha);
        router.add("GET", "/captcha-image/([0-9a-f]+)\\.png", RAW, this::vcImageCaptchaPicture);
        router.add("POST", "/login", VC, this::vcLogin);
        router.add("GET", "/user_profile", VC, call -> MineVc.ownProfile(store, vcCaller(call)));
        router.add("POST", "/verify_code", VC, this::vcSendCode);
        router.add("POST", "/register", VC, this::vcRegister);
        router.add("POST", "/register_with_user_info", VC, this::vcRegisterUserInfo);
        router.add("POST", "/password/reset", VC, this::vcResetPassword);
        router.add("POST", "/password/change", VC, this::vcChangePassword);
        router.add("DELETE", "/logout", VC, this::vcLogout);
        router.add("POST", "/social_login", VC, this::vcSocialLogin);

        // ---- feedback: the TT CommentVC (content, mobile, email) and the VC FeedBackVC (content, images)
        router.add("POST", "/feedback", TT, call -> feedback(call, ttCaller(call)), Call::isTt);
        router.add("POST", "/feedback", VC, call -> feedback(call, vcCaller(call)));

        // ---- uploads of both worlds (VC NetHandler uploads, the COS stand-in) and stored files at their paths
        router.add("POST", "/upload", VC, this::upload);
        router.add("POST", "/upload/uploadUserIcon", TT, this::uploadUserIcon);
        router.add("GET", "/files/([^/]+)", RAW, call -> {
            byte[] bytes = store.file(call.pathGroup(1));
            if (bytes == null) {
                throw Failure.status(404, "Not found.");
            }
            return new Router.Raw(contentType(call.pathGroup(1)), bytes);
        });
        router.add("GET", "/.+", RAW, call -> new Router.Raw(contentType(call.path), store.file(call.path)),
                call -> store.file(call.path) != null);
    }

    // ======== TT world

    /** The first login form: username and password as form fields. */
    private Object ttFormLogin(Call call) throws Failure {
        User user = checkPassword(call.param("username"), call.param("password"));
        return ttSession(call, user);
    }

    /**
     * loginV2: by phone and password (source 0), or by a third-party account's uuid, which makes
     * an account without a phone on its first login (the app then asks to bind a phone).
     */
    private Object ttLogin(Call call) throws Failure {
        int source = intParam(call, "source");
        User user;
        if (source == SOURCE_PHONE) {
            user = checkPassword(call.param("user"), call.param("pass"));
        } else {
            String uuid = call.param("uuid");
            if (empty(uuid)) {
                throw Failure.of(CODE_REFUSED, "平台账号不能为空");
            }
            user = store.userByThirdParty(uuid, null, null);
            if (user == null) {
                user = store.addUser(null, null);
                user.uuid = uuid;
                user.source = source;
                if (!empty(call.param("nickName"))) {
                    user.nickName = call.param("nickName");
                }
                user.avatar = call.param("uicon");
            }
        }
        return ttSession(call, user);
    }

    private User checkPassword(String phone, String password) throws Failure {
        if (empty(phone) || empty(password)) {
            throw Failure.of(CODE_REFUSED, "请输入手机号和密码");
        }
        User user = store.userByPhone(phone);
        if (user == null) {
            throw Failure.of(CODE_REFUSED, "该手机号未注册");
        }
        if (!password.equals(user.password)) {
            throw Failure.of(CODE_REFUSED, "密码错误");
        }
        return user;
    }

    /** Opens a session, kept by the app's cookie store, and answers the logged-in user. */
    private JsonObject ttSession(Call call, User user) {
        call.setCookie(Call.SESSION_COOKIE, store.openSession(user));
        return loginView(user);
    }

    private Object ttLogout(Call call) {
        String token = call.token();
        if (token != null) {
            store.closeSession(token);
        }
        return null;
    }

    /** Registers a phone with the SMS code sent to it; the app logs in afterwards. */
    private Object ttRegister(Call call) throws Failure {
        String phone = call.param("phone");
        String password = call.param("pass");
        if (empty(phone)) {
            throw Failure.of(CODE_REFUSED, "请输入手机号");
        }
        if (store.userByPhone(phone) != null) {
            throw Failure.of(CODE_PHONE_TAKEN, "该手机号已注册");
        }
        if (password == null || password.length() < MIN_PASSWORD) {
            throw Failure.of(CODE_REFUSED, "密码长度不够");
        }
        if (!store.useSmsCode(phone, call.param("captcha"))) {
            throw Failure.of(CODE_REFUSED, "验证码不正确");
        }
        return loginView(store.addUser(phone, password));
    }

    /**
     * Sends a code for registering (the phone must be new); the TT screens compare the typed
     * code with the one answered here.
     */
    private Object ttSendCaptcha(Call call) throws Failure {
        String phone = phoneParam(call, "phone");
        if ("REGISTER_CAPTCHA".equals(call.param("type")) && store.userByPhone(phone) != null) {
            throw Failure.of(CODE_PHONE_TAKEN, "该手机号已注册");
        }
        return captcha(store.issueSmsCode(phone, TT_CODE_DIGITS));
    }

    private Object ttSendForgetCaptcha(Call call) throws Failure {
        String phone = phoneParam(call, "phone");
        if (store.userByPhone(phone) == null) {
            throw Failure.of(CODE_REFUSED, "该手机号未注册");
        }
        String code = store.issueSmsCode(phone, TT_CODE_DIGITS);
        store.allowPasswordReset(phone);
        return captcha(code);
    }

    private Object ttVerifyCaptcha(Call call) throws Failure {
        String phone = phoneParam(call, "phone");
        String code = call.param("captcha");
        if (code == null || !code.equals(store.lastSmsCode(phone))) {
            throw Failure.of(CODE_REFUSED, "验证码错误");
        }
        return null;
    }

    /** Sets a forgotten password; taken only after a code was sent to the phone for it. */
    private Object ttUpdatePass(Call call) throws Failure {
        String phone = call.param("username");
        User user = store.userByPhone(phone);
        if (user == null) {
            throw Failure.of(CODE_REFUSED, "该手机号未注册");
        }
        String password = call.param("pass");
        if (password == null || password.length() < MIN_PASSWORD) {
            throw Failure.of(CODE_REFUSED, "密码长度不够");
        }
        if (!store.usePasswordReset(user.phone)) {
            throw Failure.of(CODE_REFUSED, "请先获取验证码");
        }
        user.password = password;
        return null;
    }

    /** Code 3 when the phone belongs to another account. */
    private Object ttSendBindPhoneCaptcha(Call call) throws Failure {
        User caller = ttCaller(call);
        String phone = phoneParam(call, "phone");
        User owner = store.userByPhone(phone);
        if (owner != null && owner.id != caller.id) {
            throw Failure.of(CODE_PHONE_TAKEN, "该手机号已经存在");
        }
        store.issueSmsCode(phone, TT_CODE_DIGITS);
        return null;
    }

    private Object ttBindPhone(Call call) throws Failure {
        User caller = ttCaller(call);
        String phone = phoneParam(call, "phone");
        User owner = store.userByPhone(phone);
        if (owner != null && owner.id != caller.id) {
            throw Failure.of(CODE_PHONE_TAKEN, "该手机号已经存在");
        }
        String password = call.param("pass");
        if (password == null || password.length() < MIN_PASSWORD) {
            throw Failure.of(CODE_REFUSED, "密码长度不够");
        }
        if (!store.useSmsCode(phone, call.param("captcha"))) {
            throw Failure.of(CODE_REFUSED, "验证码错误");
        }
        caller.phone = phone;
        caller.password = password;
        return null;
    }

    /** A user's page data; puid 0 (or none) asks for the caller's own. */
    private Object ttUserInfo(Call call) throws Failure {
        int puid = intParam(call, "puid");
        User user = puid == 0 ? ttCaller(call) : store.userById(puid);
        if (user == null) {
            throw Failure.of(CODE_REFUSED, "用户不存在");
        }
        JsonObject view = new JsonObject();
        view.addProperty("uid", user.id);
        view.addProperty("nickName", user.nickName);
        view.addProperty("avatar", user.avatar);
        view.addProperty("bgAvatar", user.bgAvatar);
        view.addProperty("gender", user.gender);
        view.addProperty("birthday", user.birthday);
        view.addProperty("summary", user.signature);
        view.addProperty("phone", user.phone);
        view.addProperty("gradeName", user.gradeName);
        view.addProperty("integral", user.integral);
        view.addProperty("targetIntegral", user.targetIntegral);
        view.addProperty("rewardTotal", user.rewardTotal);
        String key = String.valueOf(user.id);
        User caller = ttCallerOrNull(call);
        view.addProperty("praiseTotal", store.markers(UserPages.PRAISE, key).size());
        view.addProperty("hasPraise", caller != null && store.marked(UserPages.PRAISE, caller.id, key) ? 1 : 0);
        view.addProperty("match", store.item(UserPages.MATCH_DATA, key) != null);
        view.add("userRankView", UserPages.rankView(store, user));
        view.add("videoList", Videos.ofUser(store, user, intParam(call, "start")));
        return view;
    }

    /**
     * The newest version offered; a download address given relative to the server (a file the
     * stand-in serves, such as files/boxing-1.1.apk) is answered in full.
     */
    private Object version(Call call) {
        JsonObject version = store.version().deepCopy();
        String url = string(version, "url");
        if (!empty(url) && !url.matches("^[a-z]+://.*")) {
            version.addProperty("url", call.serverUrl + url.replaceFirst("^/", ""));
        }
        return version;
    }

    private Object ttWallet(Call call) throws Failure {
        User user = ttCaller(call);
        JsonObject view = new JsonObject();
        view.addProperty("currentBalance", user.balance);
        view.addProperty("rechargeTotalAmount", user.rechargeTotal);
        view.addProperty("beRewardTotalMoney", user.rewardTotal);
        return view;
    }

    private Object ttUpdateLbs(Call call) throws Failure {
        User user = ttCaller(call);
        user.latitude = doubleParam(call, "latitude");
        user.longitude = doubleParam(call, "longitude");
        return null;
    }

    /** Code 401 only when the same user logged in again elsewhere since this session began. */
    private Object ttHeartPing(Call call) throws Failure {
        if (store.takenOver(call.token())) {
            throw Failure.of(CODE_NEED_LOGIN, "您的账号已在其他设备登录");
        }
        return null;
    }

    private static JsonObject loginView(User user) {
        JsonObject view = new JsonObject();
        view.addProperty("uid", String.valueOf(user.id));
        view.addProperty("nickName", user.nickName);
        view.addProperty("phone", user.phone);
        view.addProperty("avatar", user.avatar);
        view.addProperty("birthday", user.birthday);
        view.addProperty("gender", user.gender);
        view.addProperty("gradeName", user.gradeName);
        view.addProperty("integral", user.integral);
        view.addProperty("targetIntegral", user.targetIntegral);
        view.addProperty("signature", user.signature);
        view.addProperty("city", user.city);
        return view;
    }

    private static JsonObject captcha(String code) {
        JsonObject data = new JsonObject();
        data.addProperty("captcha", code);
        return data;
    }

    // ======== VC world

    private boolean smsNeedsCaptcha(String mobile) {
        return mobile != null && store.smsCount(mobile) >= SMS_WITHOUT_CAPTCHA;
    }

    private Object vcImageCaptcha(Call call) {
        String hash = store.issueImageCaptcha();
        JsonObject body = new JsonObject();
        body.addProperty("captcha_hash", hash);
        body.addProperty("url", call.serverUrl + "captcha-image/" + hash + ".png");
        return body;
    }

    private Object vcImageCaptchaPicture(Call call) throws Failure {
        String code = store.imageCaptchaCode(call.pathGroup(1));
        if (code == null) {
            throw Failure.status(404, "Not found.");
        }
        return new Router.Raw("image/png", picture(code));
    }

    /**
     * Password login; after a failed one the same phone must also answer an image captcha.
     */
    private Object vcLogin(Call call) throws Failure {
        String mobile = call.param("username");
        if (store.loginFailed(mobile) && !imageCaptchaAnswered(call)) {
            throw Failure.field("captcha", "图形验证码错误");
        }
        User user = store.userByPhone(mobile);
        String password = call.param("password");
        if (user == null || password == null || !password.equals(user.password)) {
            if (mobile != null) {
                store.setLoginFailed(mobile, true);
            }
            throw Failure.field("non_field_errors", "手机号或密码错误");
        }
        store.setLoginFailed(mobile, false);
        return token(store.openSession(user));
    }

    /** Sends an SMS code (for registering or a forgotten password). */
    private Object vcSendCode(Call call) throws Failure {
        String mobile = call.required("mobile");
        boolean sentCaptcha = call.json().has("captcha") && call.json().get("captcha").isJsonObject();
        if ((sentCaptcha || smsNeedsCaptcha(mobile)) && !imageCaptchaAnswered(call)) {
            throw Failure.field("captcha", "图形验证码错误");
        }
        store.issueSmsCode(mobile, VC_CODE_DIGITS);
        return new JsonObject();
    }

    private boolean imageCaptchaAnswered(Call call) {
        JsonElement captcha = call.json().get("captcha");
        if (captcha == null || !captcha.isJsonObject()) {
            return false;
        }
        JsonObject answer = captcha.getAsJsonObject();
        return store.useImageCaptcha(string(answer, "captcha_hash"), string(answer, "captcha_code"));
    }

    /** Registers a phone with its SMS code, linking a social account when an openid is given. */
    private Object vcRegister(Call call) throws Failure {
        String mobile = call.required("mobile");
        String password = call.required("password");
        if (store.userByPhone(mobile) != null) {
            throw Failure.field("mobile", "该手机号已注册");
        }
        if (password.length() < MIN_PASSWORD) {
            throw Failure.field("password", "密码至少6位");
        }
        if (!store.useSmsCode(mobile, call.param("verify_code"))) {
            throw Failure.field("verify_code", "验证码错误");
        }
        User user = store.addUser(mobile, password);
        user.wechatOpenid = emptyToNull(call.param("wechat_openid"));
        user.weiboOpenid = emptyToNull(call.param("weibo_openid"));
        user.profilePending = true;
        return new JsonObject();
    }

    /** The profile step right after registering: taken once for the new account. */
    private Object vcRegisterUserInfo(Call call) throws Failure {
        User user = store.userByPhone(call.required("mobile"));
        if (user == null || !user.profilePending) {
            throw Failure.field("mobile", "请先注册");
        }
        String nickName = call.required("nick_name");
        user.nickName = nickName;
        user.avatar = call.param("avatar");
        user.gender = Boolean.parseBoolean(call.param("gender")) ? 1 : 2;
        user.profilePending = false;
        return new JsonObject();
    }

    private Object vcResetPassword(Call call) throws Failure {
        String mobile = call.required("mobile");
        String password = call.required("password");
        User user = store.userByPhone(mobile);
        if (user == null) {
            throw Failure.field("mobile", "该手机号未注册");
        }
        if (password.length() < MIN_PASSWORD) {
            throw Failure.field("password", "密码至少6位");
        }
        if (!store.useSmsCode(mobile, call.param("verify_code"))) {
            throw Failure.field("verify_code", "验证码错误");
        }
        user.password = password;
        return new JsonObject();
    }

    private Object vcChangePassword(Call call) throws Failure {
        User user = vcCaller(call);
        String oldPassword = call.param("old_password");
        if (oldPassword == null || !oldPassword.equals(user.password)) {
            throw Failure.field("old_password", "原密码错误");
        }
        String newPassword = call.required("new_password");
        if (newPassword.length() < MIN_PASSWORD) {
            throw Failure.field("new_password", "密码至少6位");
        }
        user.password = newPassword;
        return new JsonObject();
    }

    private Object vcLogout(Call call) throws Failure {
        vcCaller(call);
        store.closeSession(call.token());
        return null;
    }

    /** A token for a linked social account; none when the account is new (the app registers it). */
    private Object vcSocialLogin(Call call) {
        String wechat = emptyToNull(call.param("wechat_openid"));
        String weibo = emptyToNull(call.param("weibo_openid"));
        User user = wechat == null && weibo == null ? null : store.userByThirdParty(null, wechat, weibo);
        return token(user == null ? null : store.openSession(user));
    }

    static JsonObject profile(User user) {
        JsonObject view = new JsonObject();
        view.addProperty("user_id", String.valueOf(user.id));
        view.addProperty("nick_name", user.nickName);
        view.addProperty("avatar", user.avatar);
        view.addProperty("gender", user.gender != 2);
        view.addProperty("birthday", user.birthday == 0 ? null
                : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(user.birthday)));
        view.addProperty("height", user.height);
        view.addProperty("weight", user.weight);
        view.addProperty("address", user.address);
        view.addProperty("name", user.name);
        view.addProperty("mobile", user.phone);
        view.addProperty("bio", user.signature);
        view.addProperty("profession", user.profession);
        view.addProperty("alipay_account", user.alipayAccount);
        view.addProperty("followers_count", 0);
        view.addProperty("following_count", 0);
        view.addProperty("boxer_status", user.boxerStatus);
        view.addProperty("user_type", user.userType);
        view.addProperty("identity", user.identity);
        view.addProperty("title", user.title);
        view.addProperty("nation", user.nation);
        view.addProperty("has_hotvideo", false);
        view.addProperty("money_balance", user.moneyBalance);
        view.add("boxer_info", user.boxerInfo);
        return view;
    }

    static JsonObject result(boolean value) {
        JsonObject body = new JsonObject();
        body.addProperty("result", value);
        return body;
    }

    private static JsonObject token(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return body;
    }

    private Object feedback(Call call, User caller) throws Failure {
        call.required("content");
        create("feedback", call, caller, "user_id", "created_time", "content", "mobile", "email", "images");
        return null;
    }

    // ======== uploads

    /**
     * Keeps the part "file" (or every file part) in memory, at the cosPath the COS stand-in sends
     * or else under a new name in /files/, and answers its address in the forms both callers read:
     * "urls" for the VC uploads, and the TT envelope's data.url / access_url / photoUrl for the COS
     * stand-in and the TT upload calls.
     */
    private Object upload(Call call) throws Failure {
        JsonArray urls = new JsonArray();
        for (String part : call.files.keySet()) {
            String path = empty(call.param("cosPath")) ? "/files/" + store.putFile(call.fileName(part), call.file(part))
                    : store.putFileAt(call.param("cosPath"), call.file(part));
            urls.add(call.serverUrl + path.substring(1));
        }
        if (urls.size() == 0) {
            throw Failure.field("file", "No file was submitted.");
        }
        String url = urls.get(0).getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("access_url", url);
        data.addProperty("photoUrl", url);
        data.addProperty("resource_path", url.substring(call.serverUrl.length() - 1));
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("message", "ok");
        body.add("data", data);
        body.add("urls", urls);
        return body;
    }

    /**
     * The TT photo uploads (avatar, league and audition photos): keeps the part "file" and answers
     * its address as data.photoUrl.
     */
    private Object uploadUserIcon(Call call) throws Failure {
        byte[] bytes = call.file("file");
        if (bytes == null) {
            throw Failure.of(CODE_REFUSED, "请选择图片");
        }
        JsonObject data = new JsonObject();
        data.addProperty("photoUrl", call.serverUrl + "files/" + store.putFile(call.fileName("file"), bytes));
        return data;
    }

    // ======== helpers

    private static String phoneParam(Call call, String name) throws Failure {
        String phone = call.param(name);
        if (empty(phone)) {
            throw Failure.of(CODE_REFUSED, "请输入手机号");
        }
        return phone.replace(" ", "").trim();
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    /** The captcha picture: its code drawn on a plain background. */
    private static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.DARK_GRAY);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        graphics.drawString(code, 18, 34);
        graphics.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
