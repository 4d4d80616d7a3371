// Stand-in for the app's own API server, which can't be had: its state, kept in memory. The seed
// file (system property apiserver.seed, else stubs/server/seed.json in the working directory) holds
// what a new user browses: hosts, gifts, prices, VIP packages, notices, grades, labels, start-up
// configuration. Everything else is made by the requests. The public methods at the end are the
// hooks tests use (coins, VIP, paying an order, reading a verification code).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static apiserver.ApiServer.ApiError;

public class Store {

    public static class User {
        public String userId, nickName, icon, phone, password, deviceNo, openid, birthday, city, signature;
        public String voiceSignature, userCoverUrl, versionNum, longitude, latitude;
        public int sex = 1, age = 20, isHost = 2, isCall = 1, isVideo = 1, voiceSignatureTime, isCertificationHost;
        public int chatPrice, videoPrice, deposit, diamond, spent, received, callMinutes, callsAnswered, callsTaken;
        public int chatMessageId, videoMessageId, inCall;
        public boolean online;
        public long vipUntil, created;
        public List<String> photos = new ArrayList<>();
        public List<Integer> labels = new ArrayList<>(), likeTypes = new ArrayList<>();
        public List<String> signDays = new ArrayList<>();

        boolean vip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static class GiftRecord {
        int spendId, giftId, num, spend, dynamicId;
        String out, in;
        long time;
        Set<String> likes = new HashSet<>();
    }

    static class Photo {
        int privateId, picType;
        String userId, picUrl;
        Set<String> buyers = new HashSet<>();
    }

    static class Cover {
        int id;
        String userId, coverUrl;
    }

    static class Comment {
        int commentId, replyTo;
        String userId, content;
        long time;
    }

    static class Video {
        int videoId, state = 2, videoOpenType = 1;
        String userId, coverUrl, vidUrl, describe;
        long time;
        Set<String> likes = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Dynamic {
        int dynamicId, sourceType, shares;
        String userId, content, videoTime;
        List<String> urls = new ArrayList<>();
        String coverUrl;
        long time;
        Set<String> likes = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Secret {
        int id;
        String questionUserId, answerUserId, questionContent, answerUrl;
        int answerTime, officialId;
        long time;
        Set<String> buyers = new HashSet<>();
    }

    static class Order {
        String orderId, userId;
        int payType, contentType, contentId, price, amount;
        boolean paid;
    }

    static class Call {
        String callUserId, answerUserId, chatId, snapshot;
        int recordType, minutes, coins, gold, duration;
        boolean open = true;
        long time;
    }

    static class Entry {
        String userId, content;
        int coins, diamonds;
        double money;
        long time;
    }

    final String base;
    final File seedDir;
    JsonObject seed = new JsonObject();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> follows = new HashSet<>(), blacklist = new HashSet<>(), chats = new HashSet<>();
    final Map<String, Integer> chatCounts = new HashMap<>();
    final List<GiftRecord> gifts = new ArrayList<>();
    final List<Photo> photos = new ArrayList<>();
    final List<Cover> covers = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final List<Dynamic> dynamics = new ArrayList<>();
    final List<Secret> secrets = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Call> calls = new ArrayList<>();
    final List<Entry> bills = new ArrayList<>(), withdrawals = new ArrayList<>();
    final List<String[]> visits = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    Store(String base) throws IOException {
        this.base = base;
        String path = System.getProperty("apiserver.seed", "stubs/server/seed.json");
        File file = new File(path);
        seedDir = file.getAbsoluteFile().getParentFile();
        if (file.isFile()) load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Reads the seed; image paths "seed/..." become URLs served by the stand-in itself. */
    private void load(String text) {
        seed = new JsonParser().parse(text.replace("\"seed/", "\"" + base + "seed/")).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (User u : ApiServer.GSON.fromJson(seed.get("users"), User[].class)) {
            u.created = now - 86400000L * users.size();
            users.put(u.userId, u);
        }
        for (JsonElement e : array("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.videoId = ++nextId;
            v.userId = o.get("userId").getAsString();
            v.coverUrl = o.get("coverUrl").getAsString();
            v.vidUrl = o.get("vidUrl").getAsString();
            v.describe = o.get("describe").getAsString();
            v.videoOpenType = o.get("videoOpenType").getAsInt();
            v.time = now - 3600000L * videos.size();
            videos.add(v);
        }
        for (JsonElement e : array("secrets")) {
            JsonObject o = e.getAsJsonObject();
            Secret s = new Secret();
            s.id = ++nextId;
            s.questionUserId = o.get("questionUserId").getAsString();
            s.answerUserId = o.has("answerUserId") ? o.get("answerUserId").getAsString() : null;
            s.questionContent = o.get("questionContent").getAsString();
            s.answerUrl = o.has("answerUrl") ? o.get("answerUrl").getAsString() : null;
            s.answerTime = o.has("answerTime") ? o.get("answerTime").getAsInt() : 0;
            s.time = now - 7200000L * secrets.size();
            secrets.add(s);
        }
        for (JsonElement e : array("privatePhotos")) {
            Photo p = new Photo();
            p.privateId = ++nextId;
            p.userId = e.getAsJsonObject().get("userId").getAsString();
            p.picUrl = e.getAsJsonObject().get("picUrl").getAsString();
            p.picType = 1;
            photos.add(p);
        }
        for (JsonElement e : array("giftRecords")) {
            JsonObject o = e.getAsJsonObject();
            sendGift(user(o.get("out").getAsString()), user(o.get("in").getAsString()), o.get("giftId").getAsInt(),
                    o.get("num").getAsInt(), 0, true);
        }
    }

    JsonArray array(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    String config(String name) {
        JsonObject keys = seed.has("appkeys") ? seed.getAsJsonObject("appkeys") : new JsonObject();
        if (!keys.has(name)) throw new ApiError(400, "10010", "没有此配置");
        return keys.get(name).getAsString();
    }

    int id() {
        return ++nextId;
    }

    String newUserId() {
        String id;
        do id = String.valueOf(100000 + random.nextInt(900000)); while (users.containsKey(id));
        return id;
    }

    User session(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.userId);
        u.online = true;
        return token;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new ApiError(400, "10001", "用户不存在");
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    JsonObject gift(int giftId) {
        for (JsonElement e : array("gifts")) if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) return e.getAsJsonObject();
        throw new ApiError(400, "10011", "礼物不存在");
    }

    /** Diamonds the receiver earns per coin spent on them (appkey 3). */
    int diamondsFor(int coins) {
        return (int) Math.round(coins * Double.parseDouble(config("3")));
    }

    /** Moves coins from payer to payee (who earns diamonds); "20001" when the payer's balance is short. */
    int pay(User payer, User payee, int coins, String what) {
        if (coins < 0) throw new ApiError(400, "10000", "金额错误");
        if (payer.deposit < coins) throw new ApiError(400, "20001", "金币不足，请充值");
        payer.deposit -= coins;
        payer.spent += coins;
        bill(payer, what, -coins, 0);
        int gold = payee == null ? 0 : diamondsFor(coins);
        if (payee != null) {
            payee.diamond += gold;
            payee.received += coins;
            bill(payee, what, 0, gold);
        }
        return gold;
    }

    void bill(User u, String content, int coins, int diamonds) {
        Entry e = new Entry();
        e.userId = u.userId;
        e.content = content;
        e.coins = coins;
        e.diamonds = diamonds;
        e.time = System.currentTimeMillis();
        bills.add(0, e);
    }

    GiftRecord sendGift(User from, User to, int giftId, int num, int dynamicId, boolean seeded) {
        JsonObject gift = gift(giftId);
        if (num <= 0) throw new ApiError(400, "10000", "数量错误");
        if (!seeded && gift.has("vip") && gift.get("vip").getAsInt() == 1 && !from.vip())
            throw new ApiError(400, "20005", "VIP礼物仅限VIP赠送");
        int spend = gift.get("price").getAsInt() * num;
        if (seeded) from.deposit += spend;
        pay(from, to, spend, "礼物 " + gift.get("giftName").getAsString() + " x" + num);
        GiftRecord r = new GiftRecord();
        r.spendId = id();
        r.out = from.userId;
        r.in = to.userId;
        r.giftId = giftId;
        r.num = num;
        r.spend = spend;
        r.dynamicId = dynamicId;
        r.time = System.currentTimeMillis();
        gifts.add(0, r);
        return r;
    }

    /** Grade reached with the given sum, and the sum the next grade needs (seed "grades"). */
    int[] grade(int sum) {
        int grade = 0, next = 0;
        for (JsonElement e : array("grades")) {
            int need = e.getAsJsonObject().get("sum").getAsInt();
            if (sum >= need) grade = e.getAsJsonObject().get("grade").getAsInt();
            else if (next == 0) next = need;
        }
        return new int[]{grade, next};
    }

    /** 0 offline, 1 can be called, 2 in a call, 3 do-not-disturb (calls and video switched off). */
    int lineStatus(User u) {
        if (!u.online) return 0;
        if (u.inCall == 1) return 2;
        return u.isCall == 1 || u.isVideo == 1 ? 1 : 3;
    }

    boolean follows(String from, String to) {
        return follows.contains(from + ">" + to);
    }

    Call openCall(String callUserId, String answerUserId) {
        for (Call c : calls) if (c.open && c.callUserId.equals(callUserId) && c.answerUserId.equals(answerUserId)) return c;
        return null;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    static String showTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(csv.split(","))) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---- hooks for tests and the start harness ----

    /** Sets a user's coin balance. */
    public synchronized void setCoins(String userId, int coins) {
        user(userId).deposit = coins;
    }

    /** A user as the store holds it (balance, labels, call minutes), for tests to read. */
    public synchronized User account(String userId) {
        return user(userId);
    }

    /** Sets a user's diamond balance. */
    public synchronized void setDiamonds(String userId, int diamonds) {
        user(userId).diamond = diamonds;
    }

    /** Makes a user VIP for the given number of days (0 ends it). */
    public synchronized void setVip(String userId, int days) {
        user(userId).vipUntil = days <= 0 ? 0 : System.currentTimeMillis() + days * 86400000L;
    }

    /** The verification code last sent to a phone number (the stand-in sends no SMS). */
    public synchronized String verificationCode(String phone) {
        return codes.get(phone);
    }

    /** Marks a payment order paid, as the payment provider's notice would: coins or VIP days are credited. */
    public synchronized void completeOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) return;
        o.paid = true;
        User u = user(o.userId);
        if (o.contentType == 2) {
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + o.amount * 86400000L;
        } else {
            u.deposit += o.amount;
            bill(u, "充值", o.amount, 0);
        }
    }

    private JsonElement splash;

    /** Takes the start-up splash image away (false) or gives it back (true). */
    public synchronized void showSplash(boolean show) {
        if (!show && seed.has("splash")) splash = seed.remove("splash");
        if (show && splash != null) seed.add("splash", splash);
    }

    /** Ids of the orders made so far, oldest first. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }
}
