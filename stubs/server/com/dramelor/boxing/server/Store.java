package com.dramelor.boxing.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The stand-in's data, held in memory: the seed data read at start (stubs/server/data, whose
 * files/ folder holds the files served from the start, such as the newer app's installer), and
 * what the app wrote since (accounts, sessions, issued codes, uploaded files).
 */
public class Store {

    /**
     * Where the seed data lies; the system property "boxing.server.data" names another folder.
     */
    static final String DATA_DIR = "stubs/server/data";

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    /** Session token -> user id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** User id -> the token of the user's latest login; older tokens were taken over. */
    private final Map<Integer, String> latestSession = new HashMap<>();
    /** Phone -> last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Phone -> how many SMS codes it asked for. */
    private final Map<String, Integer> smsCounts = new HashMap<>();
    /** Image captcha hash -> the code its image shows. */
    private final Map<String, String> imageCaptchas = new HashMap<>();
    private String lastImageCaptcha;
    /** Phones whose last password login failed; they must solve an image captcha next. */
    private final Map<String, Boolean> failedLogins = new HashMap<>();
    /** Phones that were sent a forgotten-password code and may set a new password once. */
    private final java.util.Set<String> passwordResets = new java.util.HashSet<>();
    /** The newest app version the version check offers (data/version.json). */
    private com.google.gson.JsonObject version = new com.google.gson.JsonObject();
    /** Content collections by name (data/<name>.json): JSON items with an "id". */
    private final Map<String, List<com.google.gson.JsonObject>> collections = new HashMap<>();
    /** Marks (likes, follows, bookmarks, blocks): "kind/userId/key". */
    private final java.util.Set<String> marks = new java.util.LinkedHashSet<>();
    /** Uploaded file name (served under /files/) or path (putFileAt) -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1;

    static Store seeded() {
        Store store = new Store();
        store.load();
        return store;
    }

    private void load() {
        File dir = new File(System.getProperty("boxing.server.data", DATA_DIR));
        List<User> seed = read(new File(dir, "users.json"), new TypeToken<List<User>>() { }.getType());
        if (seed != null) {
            for (User user : seed) {
                users.add(user);
                nextUserId = Math.max(nextUserId, user.id + 1);
            }
        }
        com.google.gson.JsonObject seedVersion = read(new File(dir, "version.json"), com.google.gson.JsonObject.class);
        if (seedVersion != null) {
            version = seedVersion;
        }
        File[] seedFiles = dir.listFiles((folder, name) -> name.endsWith(".json")
                && !name.equals("users.json") && !name.equals("version.json") && !name.equals("marks.json"));
        List<String> seedMarks = read(new File(dir, "marks.json"), new TypeToken<List<String>>() { }.getType());
        if (seedMarks != null) {
            marks.addAll(seedMarks);
        }
        for (File file : seedFiles == null ? new File[0] : seedFiles) {
            List<com.google.gson.JsonObject> items = read(file, new TypeToken<List<com.google.gson.JsonObject>>() { }.getType());
            collections.put(file.getName().replace(".json", ""), new ArrayList<>(items));
        }
        File[] servedFiles = new File(dir, "files").listFiles(File::isFile);
        for (File file : servedFiles == null ? new File[0] : servedFiles) {
            try {
                files.put(file.getName(), Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException("seed file unreadable: " + file, e);
            }
        }
    }

    private static <T> T read(File file, java.lang.reflect.Type type) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException("seed data unreadable: " + file, e);
        }
    }

    // ---- users

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String wanted = phone.replace(" ", "").trim();
        for (User user : users) {
            if (wanted.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user a third-party account belongs to, by the TT uuid or a VC openid.
     */
    public synchronized User userByThirdParty(String uuid, String wechatOpenid, String weiboOpenid) {
        for (User user : users) {
            if ((uuid != null && uuid.equals(user.uuid))
                    || (wechatOpenid != null && !wechatOpenid.isEmpty() && wechatOpenid.equals(user.wechatOpenid))
                    || (weiboOpenid != null && !weiboOpenid.isEmpty() && weiboOpenid.equals(user.weiboOpenid))) {
                return user;
            }
        }
        return null;
    }

    /**
     * A new account with a fresh id, the given phone (null for a third-party account) and
     * password, and the starting grade.
     */
    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.phone = phone;
        user.password = password;
        user.nickName = phone != null && phone.length() >= 4
                ? "拳友" + phone.substring(phone.length() - 4) : "拳友" + user.id;
        user.gradeName = "LV1";
        user.targetIntegral = 100;
        user.userType = "normal";
        users.add(user);
        return user;
    }

    // ---- sessions

    /**
     * Logs the user in: a new token, which takes over any earlier session of the same user.
     */
    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        latestSession.put(user.id, token);
        return token;
    }

    public synchronized void closeSession(String token) {
        Integer id = sessions.remove(token);
        if (id != null && token.equals(latestSession.get(id))) {
            latestSession.remove(id);
        }
    }

    /**
     * The user a token belongs to, or null for an unknown or ended session.
     */
    public synchronized User sessionUser(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    /**
     * True when the user logged in again elsewhere after this token was issued.
     */
    public synchronized boolean takenOver(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id != null && !token.equals(latestSession.get(id));
    }

    // ---- codes

    /**
     * A new SMS code of the given digits for the phone (4 in the TT world, 6 in the VC world); it
     * replaces the phone's earlier one. Codes do not start with 0, since the TT screens read the
     * code the server answers as a JSON number.
     */
    public synchronized String issueSmsCode(String phone, int digits) {
        int least = (int) Math.pow(10, digits - 1);
        String code = String.valueOf(least + random.nextInt(9 * least));
        smsCodes.put(phone, code);
        Integer count = smsCounts.get(phone);
        smsCounts.put(phone, count == null ? 1 : count + 1);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int smsCount(String phone) {
        Integer count = smsCounts.get(phone);
        return count == null ? 0 : count;
    }

    /**
     * Checks a code against the phone's last one; a matching code is used up.
     */
    public synchronized boolean useSmsCode(String phone, String code) {
        String issued = smsCodes.get(phone);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /**
     * A new image captcha: its hash; the code it shows is kept under the hash.
     */
    public synchronized String issueImageCaptcha() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        String hash = UUID.randomUUID().toString().replace("-", "");
        imageCaptchas.put(hash, code.toString());
        lastImageCaptcha = code.toString();
        return hash;
    }

    public synchronized String imageCaptchaCode(String hash) {
        return hash == null ? null : imageCaptchas.get(hash);
    }

    public synchronized String lastImageCaptcha() {
        return lastImageCaptcha;
    }

    /**
     * Checks an answer to an image captcha, case-insensitively; each captcha is answered once.
     */
    public synchronized boolean useImageCaptcha(String hash, String answer) {
        String code = hash == null ? null : imageCaptchas.remove(hash);
        return code != null && answer != null && code.equalsIgnoreCase(answer.trim());
    }

    public synchronized void setLoginFailed(String phone, boolean failed) {
        if (failed) {
            failedLogins.put(phone, true);
        } else {
            failedLogins.remove(phone);
        }
    }

    public synchronized boolean loginFailed(String phone) {
        return phone != null && failedLogins.containsKey(phone);
    }

    public synchronized void allowPasswordReset(String phone) {
        passwordResets.add(phone);
    }

    /**
     * True, once, when the phone was sent a forgotten-password code.
     */
    public synchronized boolean usePasswordReset(String phone) {
        return passwordResets.remove(phone);
    }

    /**
     * The newest version offered by the version check; tests may change it.
     */
    public synchronized com.google.gson.JsonObject version() {
        return version;
    }

    public synchronized void setVersion(com.google.gson.JsonObject version) {
        this.version = version;
    }

    // ---- content collections

    /**
     * A copy of the collection's item list (the items themselves are shared), newest last as seeded.
     */
    public synchronized List<com.google.gson.JsonObject> items(String collection) {
        List<com.google.gson.JsonObject> items = collections.get(collection);
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public synchronized com.google.gson.JsonObject item(String collection, String id) {
        for (com.google.gson.JsonObject item : items(collection)) {
            if (item.has("id") && item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds an item with the collection's next id, ahead of the older ones (lists show the newest first).
     */
    public synchronized com.google.gson.JsonObject add(String collection, com.google.gson.JsonObject item) {
        int id = 1;
        for (com.google.gson.JsonObject other : items(collection)) {
            if (other.has("id")) {
                id = Math.max(id, other.get("id").getAsInt() + 1);
            }
        }
        item.addProperty("id", id);
        collections.computeIfAbsent(collection, name -> new ArrayList<>()).add(0, item);
        return item;
    }

    public synchronized void remove(String collection, com.google.gson.JsonObject item) {
        List<com.google.gson.JsonObject> items = collections.get(collection);
        if (items != null) {
            items.remove(item);
        }
    }

    /**
     * Sets or clears a user's mark of a kind on a key; answers whether that changed anything.
     */
    public synchronized boolean mark(String kind, int userId, String key, boolean on) {
        String mark = kind + "/" + userId + "/" + key;
        return on ? marks.add(mark) : marks.remove(mark);
    }

    public synchronized boolean marked(String kind, int userId, String key) {
        return marks.contains(kind + "/" + userId + "/" + key);
    }

    /**
     * The keys a user marked with a kind, in the order they were marked.
     */
    public synchronized List<String> markedBy(String kind, int userId) {
        List<String> keys = new ArrayList<>();
        String prefix = kind + "/" + userId + "/";
        for (String mark : marks) {
            if (mark.startsWith(prefix)) {
                keys.add(mark.substring(prefix.length()));
            }
        }
        return keys;
    }

    /**
     * The ids of the users who marked the key with a kind (the fans of a user, the likers of a post).
     */
    public synchronized List<Integer> markers(String kind, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String mark : marks) {
            String[] parts = mark.split("/", 3);
            if (parts[0].equals(kind) && parts[2].equals(key)) {
                ids.add(Integer.parseInt(parts[1]));
            }
        }
        return ids;
    }

    // ---- files

    /**
     * Keeps an uploaded file under a new name, with the original name's extension.
     */
    public synchronized String putFile(String originalName, byte[] bytes) {
        String extension = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            extension = originalName.substring(originalName.lastIndexOf('.'));
        }
        String name = UUID.randomUUID().toString().replace("-", "") + extension;
        files.put(name, bytes);
        return name;
    }

    /**
     * Keeps an uploaded file at the path it was sent for (the COS stand-in's cosPath), where it is served.
     */
    public synchronized String putFileAt(String path, byte[] bytes) {
        files.put(path, bytes);
        return path;
    }

    /**
     * A stored file by its name under /files/, or by the path it was put at.
     */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
