/**
 * Stand-in for ShareSDK's PlatformDb (not served by any registry): a platform's saved authorization, the account
 * fields that the sign-in gave (for example openid, userID, nickname, icon, gender), exported as a JSON object.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> fields = new LinkedHashMap<>();

    PlatformDb() {
    }

    public String exportData() {
        synchronized (fields) {
            return new JSONObject(fields).toString();
        }
    }

    void save(Map<String, String> account) {
        synchronized (fields) {
            fields.clear();
            fields.putAll(account);
        }
    }

    void clear() {
        synchronized (fields) {
            fields.clear();
        }
    }

    boolean isEmpty() {
        synchronized (fields) {
            return fields.isEmpty();
        }
    }
}
