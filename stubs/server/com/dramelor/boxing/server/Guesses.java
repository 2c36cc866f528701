package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's guesses: the guess types ("guess-types"); win/lose guesses ("guesses": a red and
 * a blue boxer, their odds and the coins bet on each side); triple guesses ("triple-guesses" of
 * three "triple-guess-items", bet on with the scores of their nine rounds); bets in coins
 * ("guess-bets", "triple-guess-bets") and the caller's bet records. Boxers are users; their
 * records and ability figures are in "guess-boxers". A guess takes bets while its status is
 * GUESSING and its deadline (expiredTime) has not passed; past the deadline it shows as WAIT
 * until it is settled (OPEN, with its winner).
 */
class Guesses extends Area {

    /** TT code of a balance too small for the bet: the bet screens offer a recharge on it. */
    static final String CODE_TOO_LITTLE = "20";
    static final String GUESSING = "GUESSING";
    static final String WAIT = "WAIT";
    static final String OPEN = "OPEN";

    static final String GUESSES = "guesses";
    static final String BETS = "guess-bets";
    static final String TRIPLES = "triple-guesses";
    static final String ITEMS = "triple-guess-items";
    static final String TRIPLE_BETS = "triple-guess-bets";
    private static final String BOXERS = "guess-boxers";
    private static final String[] GAMES = {"gameOne", "gameTwo", "gameThree"};
    private static final String[] ROUNDS = {"One", "Two", "Three"};
    /** How the guesses' times are written (and shown). */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    Guesses(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/guess/types", TT, call -> types());
        router.add("POST", "/guess/types/guess_list", TT, call -> page(guessRows(filter(GUESSES, call, "typeId")), call));
        router.add("POST", "/guess/detail", TT, call -> detail(one(GUESSES, call.required("guessId"))));
        router.add("POST", "/guess/bet", TT, this::bet);
        router.add("POST", "/guess/myGuess", TT, this::myGuesses);
        router.add("POST", "/triple-guess-match/list", TT, call -> page(tripleRows(filter(TRIPLES, call, "typeId")), call));
        router.add("GET", "/triple-guess-match/(\\d+)/detail", TT, call -> tripleView(one(TRIPLES, call.pathGroup(1))));
        router.add("GET", "/triple-guess-match/item/(\\d+)/detail", TT, call -> itemDetail(one(ITEMS, call.pathGroup(1))));
        router.add("POST", "/triple-guess-match/bet", TT, this::tripleBet);
        router.add("POST", "/triple-guess-match/myGuess", TT, this::myTripleGuesses);
    }

    // ======== win/lose guesses

    private Object types() {
        JsonArray types = new JsonArray();
        for (JsonObject type : store.items("guess-types")) {
            JsonObject view = new JsonObject();
            view.addProperty("guessTypeId", type.get("id").getAsInt());
            view.addProperty("guessTypeName", string(type, "guessTypeName"));
            view.addProperty("image", string(type, "image"));
            types.add(view);
        }
        JsonObject body = new JsonObject();
        body.add("guessTypes", types);
        return body;
    }

    private List<JsonObject> guessRows(List<JsonObject> guesses) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject guess : guesses) {
            rows.add(guessView(guess));
        }
        return rows;
    }

    /**
     * A guess as GuessListVO and GuessMatchVO read it: the boxers' names, the pool and each
     * side's share of it.
     */
    private JsonObject guessView(JsonObject guess) {
        JsonObject view = new JsonObject();
        view.addProperty("guessId", guess.get("id").getAsInt());
        for (String field : new String[] {"matchName", "matchType", "redOdds", "blueOdds", "startedTime", "expiredTime", "winner"}) {
            view.addProperty(field, string(guess, field));
        }
        view.addProperty("status", status(guess));
        int red = number(guess, "redPlayerId");
        int blue = number(guess, "bluePlayerId");
        fighter(view, red, "redPlayerId", "redName", "redAvatar");
        fighter(view, blue, "bluePlayerId", "blueName", "blueAvatar");
        view.addProperty("winnerId", winnerId(string(guess, "winner"), red, blue));
        int redAmount = number(guess, "redAmount");
        int pool = redAmount + number(guess, "blueAmount");
        int redPercent = pool == 0 ? 50 : Math.round(100f * redAmount / pool);
        view.addProperty("playerCount", string(guess, "playerCount"));
        view.addProperty("poolAmount", String.valueOf(pool));
        view.addProperty("redPercent", redPercent);
        view.addProperty("bluePercent", 100 - redPercent);
        return view;
    }

    private JsonObject detail(JsonObject guess) {
        JsonObject body = new JsonObject();
        body.add("guessMatchData", guessView(guess));
        body.addProperty("guessMatchId", guess.get("id").getAsInt());
        body.add("redBoxer", store.item(BOXERS, string(guess, "redPlayerId")));
        body.add("blueBoxer", store.item(BOXERS, string(guess, "bluePlayerId")));
        return body;
    }

    /**
     * A bet on one side of an open guess: the coins leave the caller's balance and join that
     * side's pool; answers the bet as BettingGVResult reads it.
     */
    private Object bet(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject guess = one(GUESSES, call.required("guessId"));
        String site = call.param("betSite");
        if (!"RED".equalsIgnoreCase(site) && !"BLUE".equalsIgnoreCase(site)) {
            throw Failure.of(CODE_REFUSED, "请选择竞猜的一方");
        }
        boolean red = "RED".equalsIgnoreCase(site);
        int amount = intParam(call, "betAmount");
        open(guess);
        spend(caller, amount, CODE_TOO_LITTLE, "您的余额不足，请先充值");
        if (betsOf(BETS, caller, "guessId", guess).isEmpty()) {
            guess.addProperty("playerCount", number(guess, "playerCount") + 1);
        }
        String side = red ? "redAmount" : "blueAmount";
        guess.addProperty(side, number(guess, side) + amount);
        JsonObject bet = new JsonObject();
        bet.addProperty("uid", caller.id);
        bet.addProperty("guessId", guess.get("id").getAsInt());
        bet.addProperty("betSite", red ? "RED" : "BLUE");
        bet.addProperty("betOdds", string(guess, red ? "redOdds" : "blueOdds"));
        bet.addProperty("betAmount", amount);
        bet.addProperty("joinedTime", now());
        store.add(BETS, bet);

        JsonObject view = guessView(guess);
        JsonObject answer = new JsonObject();
        answer.addProperty("title", string(view, "matchName") + "-" + string(view, "matchType"));
        answer.addProperty("redName", string(view, "redName"));
        answer.addProperty("blueName", string(view, "blueName"));
        answer.addProperty("betAmount", String.valueOf(amount));
        answer.addProperty("betSite", string(bet, "betSite"));
        answer.addProperty("betOdds", string(bet, "betOdds"));
        answer.addProperty("betTime", string(bet, "joinedTime"));
        return answer;
    }

    /**
     * The caller's win/lose bets as GvRecordVO reads them, of the asked status (GUESSING, WAIT,
     * WIN or LOSE; all when none is asked).
     */
    private Object myGuesses(Call call) throws Failure {
        User caller = ttCaller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bet : betsOf(BETS, caller, null, null)) {
            JsonObject guess = store.item(GUESSES, string(bet, "guessId"));
            if (guess != null) {
                rows.add(record(bet, guessView(guess)));
            }
        }
        return page(ofStatus(rows, call.param("status")), call);
    }

    /**
     * One bet: the odds at the close once the guess closed, and once it is settled, WIN (paying
     * the stake times those odds) or LOSE by the side that won.
     */
    private static JsonObject record(JsonObject bet, JsonObject guess) {
        boolean red = "RED".equalsIgnoreCase(string(bet, "betSite"));
        JsonObject row = new JsonObject();
        row.addProperty("guessId", guess.get("guessId").getAsInt());
        for (String field : new String[] {"matchName", "matchType", "redName", "blueName", "startedTime"}) {
            row.addProperty(field, string(guess, field));
        }
        for (String field : new String[] {"betSite", "betOdds", "betAmount", "joinedTime"}) {
            row.addProperty(field, string(bet, field));
        }
        String status = string(guess, "status");
        String finalOdds = GUESSING.equals(status) ? null : string(guess, red ? "redOdds" : "blueOdds");
        row.addProperty("finalOdds", finalOdds);
        if (OPEN.equals(status)) {
            boolean won = (red ? "red" : "blue").equalsIgnoreCase(string(guess, "winner"));
            status = won ? "WIN" : "LOSE";
            row.addProperty("winAmount", won ? String.valueOf(Math.round(number(bet, "betAmount") * Double.parseDouble(finalOdds))) : "0");
        }
        row.addProperty("status", status);
        return row;
    }

    // ======== triple guesses

    private List<JsonObject> tripleRows(List<JsonObject> triples) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject triple : triples) {
            rows.add(tripleView(triple));
        }
        return rows;
    }

    /**
     * A triple guess as G3VO and Guess3DetailResult read it, with its three matches.
     */
    private JsonObject tripleView(JsonObject triple) {
        JsonObject view = new JsonObject();
        view.addProperty("matchId", triple.get("id").getAsInt());
        view.addProperty("matchName", string(triple, "matchName"));
        view.addProperty("status", status(triple));
        view.addProperty("sumAmount", string(triple, "sumAmount"));
        view.addProperty("sumUsers", string(triple, "sumUsers"));
        view.addProperty("expiredTime", string(triple, "expiredTime"));
        JsonArray details = new JsonArray();
        for (JsonObject item : items(triple)) {
            JsonObject detail = new JsonObject();
            detail.addProperty("matchId", item.get("id").getAsInt());
            detail.addProperty("matchType", string(item, "matchType"));
            detail.addProperty("matchTime", string(item, "matchTime"));
            detail.addProperty("matchStatus", status(triple));
            detail.addProperty("matchWinner", string(item, "winner"));
            for (String round : ROUNDS) {
                detail.addProperty("matchRound" + round, string(item, "round" + round));
            }
            fighter(detail, number(item, "redPlayerId"), "matchRedId", "matchRedName", "matchRedAvatar");
            fighter(detail, number(item, "bluePlayerId"), "matchBlueId", "matchBlueName", "matchBlueAvatar");
            details.add(detail);
        }
        view.add("matchDetail", details);
        return view;
    }

    /**
     * One match of a triple guess as Guess3InnerResult reads it: the triple's status, deadline
     * and pool, the match's boxers and, once settled, its winner and round scores.
     */
    private JsonObject itemDetail(JsonObject item) throws Failure {
        JsonObject triple = tripleOf(item);
        JsonObject data = new JsonObject();
        int red = number(item, "redPlayerId");
        int blue = number(item, "bluePlayerId");
        fighter(data, red, "redPlayerId", "redName", "redAvatar");
        fighter(data, blue, "bluePlayerId", "blueName", "blueAvatar");
        data.addProperty("matchName", string(triple, "matchName"));
        data.addProperty("matchType", string(item, "matchType"));
        data.addProperty("startedTime", string(item, "matchTime"));
        data.addProperty("expiredTime", string(triple, "expiredTime"));
        data.addProperty("status", status(triple));
        data.addProperty("winner", string(item, "winner"));
        data.addProperty("winnerId", winnerId(string(item, "winner"), red, blue));
        for (String round : ROUNDS) {
            data.addProperty("round" + round, string(item, "round" + round));
        }
        data.addProperty("playerCount", string(triple, "sumUsers"));
        data.addProperty("poolAmount", string(triple, "sumAmount"));
        JsonObject body = new JsonObject();
        body.add("guessMatchData", data);
        body.add("redBoxerData", store.item(BOXERS, String.valueOf(red)));
        body.add("blueBoxerData", store.item(BOXERS, String.valueOf(blue)));
        return body;
    }

    /**
     * A bet on the scores of an open triple guess: nine round picks, three a match in order
     * (rounds after a KO left empty), each match with at least its first round picked.
     */
    private Object tripleBet(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject triple = one(TRIPLES, call.required("guessId"));
        JsonElement picked = call.json().get("scores");
        JsonArray scores = picked != null && picked.isJsonArray() ? picked.getAsJsonArray() : new JsonArray();
        for (int match = 0; match < GAMES.length; match++) {
            if (scores.size() < 9 || scores.get(match * 3).isJsonNull() || empty(scores.get(match * 3).getAsString())) {
                throw Failure.of(CODE_REFUSED, "三场比赛需全部竞猜后才能下注哦！");
            }
        }
        int amount = intParam(call, "betAmount");
        open(triple);
        spend(caller, amount, CODE_TOO_LITTLE, "您的余额不足，请先充值");
        if (betsOf(TRIPLE_BETS, caller, "tripleGuessId", triple).isEmpty()) {
            triple.addProperty("sumUsers", number(triple, "sumUsers") + 1);
        }
        triple.addProperty("sumAmount", number(triple, "sumAmount") + amount);
        JsonObject bet = new JsonObject();
        bet.addProperty("uid", caller.id);
        bet.addProperty("tripleGuessId", triple.get("id").getAsInt());
        bet.addProperty("betAmount", amount);
        bet.addProperty("betTime", now());
        bet.add("scores", scores);
        store.add(TRIPLE_BETS, bet);

        JsonArray list = new JsonArray();
        List<JsonObject> items = items(triple);
        for (int match = 0; match < items.size(); match++) {
            JsonObject score = new JsonObject();
            fighter(score, number(items.get(match), "redPlayerId"), "redId", "redName", "redAvatar");
            fighter(score, number(items.get(match), "bluePlayerId"), "blueId", "blueName", "blueAvatar");
            for (int round = 0; round < 3; round++) {
                score.add("socre" + (round + 1), scores.get(match * 3 + round));
            }
            list.add(score);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("matchTitle", string(triple, "matchName"));
        answer.addProperty("betTime", string(bet, "betTime"));
        answer.addProperty("betAmount", String.valueOf(amount));
        answer.add("list", list);
        return answer;
    }

    /**
     * The caller's triple bets as G3RecordVO reads them: per match the picks, the actual rounds
     * ("?" until settled) and the winner; settled bets carry their result (status, rounds in a
     * row guessed right, odds, winnings) as the settlement stored it.
     */
    private Object myTripleGuesses(Call call) throws Failure {
        User caller = ttCaller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bet : betsOf(TRIPLE_BETS, caller, null, null)) {
            JsonObject triple = store.item(TRIPLES, string(bet, "tripleGuessId"));
            if (triple == null) {
                continue;
            }
            String status = status(triple);
            JsonObject row = new JsonObject();
            row.addProperty("guessId", triple.get("id").getAsInt());
            row.addProperty("matchId", string(triple, "id"));
            row.addProperty("matchName", string(triple, "matchName"));
            row.addProperty("betAmount", string(bet, "betAmount"));
            row.addProperty("guessTime", string(bet, "betTime"));
            List<JsonObject> items = items(triple);
            row.addProperty("startedTime", items.isEmpty() ? null : string(items.get(0), "matchTime"));
            row.addProperty("status", !OPEN.equals(status) ? status : bet.has("status") ? string(bet, "status") : WAIT);
            for (String field : new String[] {"rounds", "odds", "winAmount"}) {
                row.addProperty(field, string(bet, field));
            }
            JsonArray scores = bet.getAsJsonArray("scores");
            for (int match = 0; match < items.size() && match < GAMES.length; match++) {
                JsonObject item = items.get(match);
                String winner = OPEN.equals(status) ? string(item, "winner") : null;
                boolean redWon = "Red".equalsIgnoreCase(winner);
                row.addProperty(GAMES[match] + "Winner", empty(winner) ? null
                        : (redWon ? "红方胜(" : "蓝方胜(") + nickName(number(item, redWon ? "redPlayerId" : "bluePlayerId")) + ")");
                for (int round = 0; round < 3; round++) {
                    JsonElement pick = scores.get(match * 3 + round);
                    row.addProperty(GAMES[match] + "Round" + ROUNDS[round], pick.isJsonNull() ? null : pick.getAsString());
                    row.addProperty(GAMES[match] + "Result" + ROUNDS[round],
                            OPEN.equals(status) ? string(item, "round" + ROUNDS[round]) : "?");
                }
            }
            rows.add(row);
        }
        return page(ofStatus(rows, call.param("status")), call);
    }

    private List<JsonObject> items(JsonObject triple) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : triple.getAsJsonArray("items")) {
            JsonObject item = store.item(ITEMS, id.getAsString());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private JsonObject tripleOf(JsonObject item) throws Failure {
        for (JsonObject triple : store.items(TRIPLES)) {
            for (JsonElement id : triple.getAsJsonArray("items")) {
                if (id.getAsString().equals(string(item, "id"))) {
                    return triple;
                }
            }
        }
        throw Failure.of(CODE_REFUSED, "内容不存在").withStatus(404);
    }

    // ======== shared

    /**
     * A guess's status as the screens show it: one still GUESSING past its deadline is WAIT.
     */
    private static String status(JsonObject guess) {
        String status = string(guess, "status");
        return GUESSING.equals(status) && !beforeDeadline(guess) ? WAIT : status;
    }

    private static boolean beforeDeadline(JsonObject guess) {
        String deadline = string(guess, "expiredTime");
        try {
            return deadline != null && new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(deadline).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Refuses a bet on a guess that is not taking bets: settled, waiting, or past its deadline.
     */
    private static void open(JsonObject guess) throws Failure {
        if (!GUESSING.equals(status(guess))) {
            throw Failure.of(CODE_REFUSED, "竞猜已截止，不能再投注了");
        }
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The caller's bets of a collection, newest first; only those on the given guess when a
     * guess field is named.
     */
    private List<JsonObject> betsOf(String collection, User caller, String guessField, JsonObject guess) {
        List<JsonObject> bets = new ArrayList<>();
        for (JsonObject bet : store.items(collection)) {
            if (number(bet, "uid") == caller.id
                    && (guessField == null || string(bet, guessField).equals(string(guess, "id")))) {
                bets.add(bet);
            }
        }
        return bets;
    }

    private static List<JsonObject> ofStatus(List<JsonObject> rows, String status) {
        if (empty(status)) {
            return rows;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (status.equalsIgnoreCase(string(row, "status"))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * A TT page of rows under "records"; the guess screens ask for their page as "pageNo".
     */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        call.params.putIfAbsent("page", call.param("pageNo"));
        return ttPage(rows, call, "records");
    }

    /** A boxer (a user) under the view's id, name and avatar fields. */
    private void fighter(JsonObject view, int userId, String idField, String nameField, String avatarField) {
        User user = store.userById(userId);
        view.addProperty(idField, userId);
        view.addProperty(nameField, user == null ? null : user.nickName);
        view.addProperty(avatarField, user == null ? null : user.avatar);
    }

    private String nickName(int userId) {
        User user = store.userById(userId);
        return user == null ? "" : user.nickName;
    }

    private static Integer winnerId(String winner, int red, int blue) {
        return "red".equalsIgnoreCase(winner) ? Integer.valueOf(red) : "blue".equalsIgnoreCase(winner) ? Integer.valueOf(blue) : null;
    }

    private static int number(JsonObject object, String name) {
        String value = string(object, name);
        return empty(value) ? 0 : (int) Double.parseDouble(value);
    }
}
