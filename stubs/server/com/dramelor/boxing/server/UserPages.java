package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's user page: a user's match data and matches (data/match-data.json, one item a
 * user, by the user's id), one boxer's data of one match (data/match-details.json), likes
 * ("praise" marks: userId liked the user key), tips in coins (collection "league-tips"), the
 * caller's own profile (avatar, nickname, gender, introduction, birthday, city) and the search of
 * users by nickname. Accounts' user/getUserInfo answers the like counts and the fan
 * rankings made here.
 */
class UserPages extends Area {

    static final String MATCH_DATA = "match-data";
    static final String MATCH_DETAILS = "match-details";
    static final String PRAISE = "praise";
    static final String TIPS = "league-tips";
    /** TT code of a balance too small for the amount. */
    static final String CODE_TOO_LITTLE = "20";

    UserPages(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/user/getUserMatchData", TT, this::matchData);
        router.add("POST", "/match/detail", TT, this::matchDetail);
        router.add("POST", "/user/userPraise", TT, this::praise);
        router.add("POST", "/user/userReward", TT, this::reward);
        router.add("POST", "/user/updateSummary", TT, call -> {
            ttCaller(call).signature = call.param("summary");
            return null;
        });
        router.add("POST", "/user/updateUserIcon", TT, call -> {
            ttCaller(call).avatar = call.required("avatar");
            return null;
        });
        router.add("POST", "/user/updateNickName", TT, this::updateNickName);
        router.add("POST", "/user/updateGender", TT, call -> {
            ttCaller(call).gender = intParam(call, "gender");
            return null;
        });
        router.add("POST", "/user/updateBirthday", TT, call -> {
            ttCaller(call).birthday = (long) doubleParam(call, "birthday");
            return null;
        });
        router.add("POST", "/user/updateCity", TT, call -> {
            ttCaller(call).city = intParam(call, "city");
            return null;
        });
        router.add("POST", "/user/userStar", TT, this::userStar);
    }

    /** A new nickname for the caller; an empty one is refused. */
    private Object updateNickName(Call call) throws Failure {
        User caller = ttCaller(call);
        String nickName = call.param("nickName");
        if (empty(nickName)) {
            throw Failure.of(CODE_REFUSED, "昵称不能为空");
        }
        caller.nickName = nickName.trim();
        return null;
    }

    /**
     * The users whose nickname holds the keyword, as the star rows read them (uid, nickName,
     * avatar, their introduction as the title and their likes); no keyword finds no one.
     */
    private Object userStar(Call call) {
        String keyword = call.param("nickName");
        JsonArray list = new JsonArray();
        for (User user : store.users()) {
            if (!empty(keyword) && user.nickName != null && user.nickName.contains(keyword.trim())) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", user.id);
                row.addProperty("nickName", user.nickName);
                row.addProperty("avatar", user.avatar);
                row.addProperty("title", user.signature);
                row.addProperty("praiseTimes", store.markers(PRAISE, String.valueOf(user.id)).size());
                list.add(row);
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    /** A user's match data; puid 0 (or none) asks for the caller's own. None yet: no matches. */
    private Object matchData(Call call) throws Failure {
        int puid = intParam(call, "puid");
        User user = puid == 0 ? ttCaller(call) : user(puid);
        JsonObject data = store.item(MATCH_DATA, String.valueOf(user.id));
        if (data == null) {
            data = new JsonObject();
            data.add("userMatchDataViews", new JsonArray());
        }
        return data;
    }

    /** The data of boxer puid in match mid. */
    private Object matchDetail(Call call) throws Failure {
        String mid = call.param("mid");
        String puid = call.param("puid");
        for (JsonObject detail : store.items(MATCH_DETAILS)) {
            if (mid != null && mid.equals(string(detail, "matchId")) && puid != null && puid.equals(string(detail, "puid"))) {
                return detail;
            }
        }
        throw Failure.of(CODE_REFUSED, "暂无该场比赛数据");
    }

    /** Likes a user once; a later like of the same user changes nothing. */
    private Object praise(Call call) throws Failure {
        User caller = ttCaller(call);
        User user = user(intParam(call, "puid"));
        if (user.id == caller.id) {
            throw Failure.of(CODE_REFUSED, "不能给自己点赞");
        }
        toggle(PRAISE, caller, String.valueOf(user.id), true, null, null);
        return null;
    }

    /** Tips a user coins from the caller's balance; answers the caller's wallet after it. */
    private Object reward(Call call) throws Failure {
        User caller = ttCaller(call);
        User user = user(intParam(call, "puid"));
        if (user.id == caller.id) {
            throw Failure.of(CODE_REFUSED, "不能打赏自己");
        }
        int money = intParam(call, "money");
        spend(caller, money, CODE_TOO_LITTLE, "余额不足，请先充值");
        synchronized (user) {
            user.rewardTotal += money;
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("uid", caller.id);
        tip.addProperty("puid", user.id);
        tip.addProperty("money", money);
        tip.addProperty("createTime", System.currentTimeMillis());
        store.add(TIPS, tip);

        JsonObject wallet = new JsonObject();
        wallet.addProperty("currentBalance", caller.balance);
        wallet.addProperty("rechargeTotalAmount", caller.rechargeTotal);
        wallet.addProperty("beRewardTotalMoney", caller.rewardTotal);
        return wallet;
    }

    /**
     * A user's fans as user/getUserInfo answers them: those who liked the user (total 1 each), and
     * those who tipped, by their tips' sum, the most first.
     */
    static JsonObject rankView(Store store, User user) {
        JsonArray praiseRank = new JsonArray();
        for (Integer id : store.markers(PRAISE, String.valueOf(user.id))) {
            addFan(store, praiseRank, id, 1);
        }
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JsonObject tip : store.items(TIPS)) {
            if (tip.get("puid").getAsInt() == user.id) {
                sums.merge(tip.get("uid").getAsInt(), tip.get("money").getAsInt(), Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> tippers = new ArrayList<>(sums.entrySet());
        tippers.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray rewardRank = new JsonArray();
        for (Map.Entry<Integer, Integer> tipper : tippers) {
            addFan(store, rewardRank, tipper.getKey(), tipper.getValue());
        }
        JsonObject rank = new JsonObject();
        rank.add("praiseRank", praiseRank);
        rank.add("rewardRank", rewardRank);
        return rank;
    }

    private static void addFan(Store store, JsonArray rank, int id, int total) {
        User fan = store.userById(id);
        if (fan != null) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", fan.id);
            row.addProperty("nickName", fan.nickName);
            row.addProperty("avatar", fan.avatar);
            row.addProperty("total", total);
            rank.add(row);
        }
    }

    private User user(int id) throws Failure {
        User user = store.userById(id);
        if (user == null) {
            throw Failure.of(CODE_REFUSED, "用户不存在");
        }
        return user;
    }
}
