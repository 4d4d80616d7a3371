// Stand-in for the app's own API server, which can't be had: the paths of the Retrofit ApiService
// and the OkGo chatSpend/giftSpend posts. Each answer is computed from the request and the Store;
// field names are the ones the app's beans read.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.Store.Call;
import apiserver.Store.Comment;
import apiserver.Store.Cover;
import apiserver.Store.Entry;
import apiserver.Store.GiftRecord;
import apiserver.Store.Order;
import apiserver.Store.Photo;
import apiserver.Store.Secret;
import apiserver.Store.User;
import apiserver.Store.Video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers a handler on the ApiServer for each path, and builds each answer from the shared Store
 * and its seeded JSON arrays. The start-up and sign-in paths are added with open, and every other
 * path is added with route and reads the caller from r.me(). Helpers such as card, profile, video
 * and wallRow turn Store records into LinkedHashMaps keyed by the field names the client reads,
 * and Store.page slices the lists. Failures throw ApiError. The OSS credentials and the WeChat
 * appid, partnerid and sign are fixed strings rather than issued values.
 */
class Routes {

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static int followFlag(Store st, User viewer, User u) {
        return viewer != null && st.follows(viewer.userId, u.userId) ? 1 : 2;
    }

    /** The user as list rows show them (hosts, ranks, follows, fans, visitors). */
    static Map<String, Object> card(Store st, User u, User viewer) {
        List<Map<String, Object>> coverList = new ArrayList<>();
        for (Cover c : st.covers) if (c.userId.equals(u.userId)) coverList.add(m("id", c.id, "coverUrl", c.coverUrl, "state", 1));
        return m("userId", u.userId, "nickName", u.nickName, "icon", u.icon, "age", u.age, "sex", u.sex, "city", u.city,
                "signature", u.signature, "isHost", u.isHost, "isVip", u.vip() ? 1 : 2, "vGrade", st.grade(u.spent)[0],
                "mGrade", st.grade(u.received)[0], "isLine", st.lineStatus(u), "onLine", u.online ? 1 : 2,
                "isFollow", followFlag(st, viewer, u), "videoPrice", String.valueOf(u.videoPrice),
                "chatPrice", String.valueOf(u.chatPrice), "isCall", u.isCall, "isVideo", u.isVideo,
                "picUrl", u.userCoverUrl != null ? u.userCoverUrl : coverList.isEmpty() ? u.icon : coverList.get(0).get("coverUrl"),
                "userCoverUrlList", coverList);
    }

    /** The full profile (UserInfoBean). */
    static Map<String, Object> profile(Store st, User u, User viewer) {
        Map<String, Object> p = card(st, u, viewer);
        int[] v = st.grade(u.spent), c = st.grade(u.received);
        int follows = 0, fans = 0, photos = 0, videos = 0, visitors = 0;
        for (String f : st.follows) {
            if (f.startsWith(u.userId + ">")) follows++;
            if (f.endsWith(">" + u.userId)) fans++;
        }
        for (Photo ph : st.photos) if (ph.userId.equals(u.userId)) photos++;
        for (Video vi : st.videos) if (vi.userId.equals(u.userId)) videos++;
        for (String[] visit : st.visits) if (visit[1].equals(u.userId)) visitors++;
        List<Map<String, Object>> labels = new ArrayList<>();
        for (JsonElement e : st.array("labels")) {
            int id = e.getAsJsonObject().get("id").getAsInt(), count = 0;
            for (User other : st.users.values()) if (other.labels.contains(id)) count++;
            if (u.labels.contains(id)) labels.add(m("labelId", id, "labelName", e.getAsJsonObject().get("name").getAsString(), "labelCount", count));
        }
        long vipDays = u.vip() ? (u.vipUntil - System.currentTimeMillis() + 86399999L) / 86400000L : 0;
        p.putAll(m("birthday", u.birthday, "vipDate", vipDays, "voiceSignature", u.voiceSignature,
                "voiceSignatureTime", u.voiceSignatureTime, "vGradeSum", u.spent, "vNextGradeSum", v[1], "mGradeSum", u.received,
                "mNextGradeSum", c[1], "isCertificationHost", u.isCertificationHost, "followSum", follows, "fansSum", fans,
                "privatePhotoSum", photos, "videoSum", videos, "visitorSum", visitors, "callTimeSum", u.callMinutes + "分钟",
                "callRate", (u.callsTaken == 0 ? 0 : 100 * u.callsAnswered / u.callsTaken) + "%", "labelList", labels,
                "userCoverUrl", u.userCoverUrl));
        return p;
    }

    static Map<String, Object> token(User u, String token, boolean first) {
        return m("userId", u.userId, "token", token, "firstRegister", first);
    }

    static Map<String, Object> video(Store st, Video v, User viewer) {
        User u = st.user(v.userId);
        return m("videoId", v.videoId, "userId", u.userId, "nickName", u.nickName, "icon", u.icon, "city", u.city,
                "isVip", u.vip() ? 1 : 2, "coverUrl", v.coverUrl, "vidUrl", v.vidUrl, "describe", v.describe,
                "state", v.state, "videoOpenType", v.videoOpenType, "love", v.likes.size(),
                "userLike", v.likes.contains(viewer.userId), "userFollow", st.follows(viewer.userId, u.userId),
                "commentNum", v.comments.size(), "lineStatus", st.lineStatus(u), "videoPrice", String.valueOf(u.videoPrice),
                "createTime", Store.time(v.time));
    }

    static Map<String, Object> photo(Photo p, User viewer) {
        boolean own = p.userId.equals(viewer.userId);
        return m("privateId", p.privateId, "userId", p.userId, "picUrl", p.picUrl, "picType", p.picType, "picState", 1,
                "picBuyNum", p.buyers.size(), "isBuy", own || p.buyers.contains(viewer.userId) ? 1 : 2);
    }

    static Photo addPhoto(Store st, User me, String url, int type) {
        Photo p = new Photo();
        p.privateId = st.id();
        p.userId = me.userId;
        p.picUrl = url;
        p.picType = type;
        st.photos.add(p);
        return p;
    }

    static Map<String, Object> secret(Store st, Secret s) {
        User q = st.user(s.questionUserId);
        Map<String, Object> out = m("id", s.id, "questionContent", s.questionContent, "questionUserId", q.userId,
                "questionUserNickName", q.nickName, "questionUserIcon", q.icon, "questionUserSex", q.sex,
                "questionUserAge", q.age, "questionIsVip", q.vip() ? 1 : 2, "questionVGrade", st.grade(q.spent)[0],
                "questionMGrade", st.grade(q.received)[0], "eavesdroppingNumber", s.buyers.size(),
                "showTime", Store.showTime(s.time), "answerTime", s.answerTime);
        if (s.answerUserId != null) {
            User a = st.user(s.answerUserId);
            out.putAll(m("answerUserId", a.userId, "answerUserNickName", a.nickName, "answerUserIcon", a.icon,
                    "answerUserSex", a.sex, "answerUserAge", a.age, "answerIsVip", a.vip() ? 1 : 2,
                    "answerVGrade", st.grade(a.spent)[0], "answerMGrade", st.grade(a.received)[0]));
        }
        return out;
    }

    static Secret secretById(Store st, int id) {
        for (Secret s : st.secrets) if (s.id == id) return s;
        throw new ApiError(400, "10012", "悄悄话不存在");
    }

    static Video videoById(Store st, int id) {
        for (Video v : st.videos) if (v.videoId == id) return v;
        throw new ApiError(400, "10013", "视频不存在");
    }

    static List<Map<String, Object>> covers(Store st, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Cover c : st.covers)
            if (c.userId.equals(me.userId))
                out.add(m("id", c.id, "coverUrl", c.coverUrl, "state", c.coverUrl.equals(me.userCoverUrl) ? 2 : 1));
        return out;
    }

    static List<Map<String, Object>> cards(Store st, List<User> users, User viewer, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : Store.page(users, page, size)) out.add(card(st, u, viewer));
        return out;
    }

    static List<User> others(Store st, User me) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) if (!u.userId.equals(me.userId)) out.add(u);
        return out;
    }

    static void update(User u, Map<String, String> p) {
        if (p.containsKey("nickName")) u.nickName = p.get("nickName");
        if (p.containsKey("signature")) u.signature = p.get("signature");
        if (p.containsKey("icon")) u.icon = p.get("icon");
        if (p.containsKey("city")) u.city = p.get("city");
        if (p.containsKey("sex")) u.sex = Integer.parseInt(p.get("sex"));
        if (p.containsKey("isCall")) u.isCall = Integer.parseInt(p.get("isCall"));
        if (p.containsKey("isVideo")) u.isVideo = Integer.parseInt(p.get("isVideo"));
        if (p.containsKey("voiceSignature")) u.voiceSignature = p.get("voiceSignature");
        if (p.containsKey("voiceSignatureTime")) u.voiceSignatureTime = (int) Double.parseDouble(p.get("voiceSignatureTime"));
        if (p.containsKey("birthday")) {
            u.birthday = p.get("birthday");
            if (u.birthday.matches("\\d{4}.*"))
                u.age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4));
        }
    }

    /** Sum of coins each user spent (type 2) or received (type 1) on gifts since the day window's start. */
    static List<User> ranking(Store st, int type, int day) {
        final Map<String, Integer> sums = new LinkedHashMap<>();
        long since = day == 1 ? System.currentTimeMillis() - 86400000L : day == 2 ? System.currentTimeMillis() - 7 * 86400000L : 0;
        for (GiftRecord r : st.gifts) {
            if (r.time < since) continue;
            String who = type == 1 ? r.in : r.out;
            sums.put(who, sums.containsKey(who) ? sums.get(who) + r.spend : r.spend);
        }
        List<User> out = new ArrayList<>();
        for (String id : sums.keySet()) out.add(st.user(id));
        out.sort((a, b) -> sums.get(b.userId) - sums.get(a.userId));
        return out;
    }

    static void register(ApiServer server) {
        final Store st = server.store;
        final Random random = new Random();

        // ---- start-up configuration, sign-in and registration (no session needed) ----
        server.open("POST", "activeConfiguration/activeByOne", r -> st.seed.get("splash"));
        server.open("GET", "appkey/key/fruitMachine", r -> m("value", st.config("fruitMachine")));
        server.open("GET", "appkey/key/miniCash", r -> m("value", st.config("miniCash")));
        server.open("GET", "appkey/{type}", r -> m("value", st.config(r.s("type"))));
        // the OSS SDK sends a numeric host's requests path-style with a Host header the app never sets
        // (OkHttp refuses the null): a host name it takes as the bucket's own domain
        String oss = st.base.replace("127.0.0.1", "localhost");
        server.open("GET", "ossKey", r -> m("accessKeyId", "stand-in", "accessKeySecret", "stand-in", "securityToken", "stand-in",
                "endpoint", oss, "bucketName", "stand-in", "bucketname", "stand-in", "dir", "upload/",
                "accessUrl", oss, "accessurl", oss));
        server.open("GET", "lable", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("labels")) if (e.getAsJsonObject().get("sex").getAsInt() == r.i("sex")) out.add(e);
            return out;
        });
        server.open("POST", "verificationCode/phoneNum", r -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            st.codes.put(r.s("phoneNum"), code);
            System.out.println("[api stand-in] verification code for " + r.s("phoneNum") + ": " + code);
            return m("phoneNum", r.s("phoneNum"));
        });
        server.open("POST", "verificationCode/validate", r -> {
            if (!r.s("verificationCode").equals(st.codes.get(r.s("phoneNum")))) throw new ApiError(400, "10004", "验证码错误");
            return m("phoneNum", r.s("phoneNum"));
        });
        server.route("POST", "bindPhone", r -> {
            if (!r.s("verificationCode").equals(st.codes.get(r.s("phoneNum")))) throw new ApiError(400, "10004", "验证码错误");
            User other = st.userByPhone(r.s("phoneNum"));
            if (other != null && other != r.me()) throw new ApiError(400, "10003", "该手机号已注册");
            r.me().phone = r.s("phoneNum");
            st.codes.remove(r.s("phoneNum"));
            return m("phoneNum", r.me().phone);
        });
        server.open("POST", "verificationCode/reset", r -> {
            if (!r.s("verificationCode").equals(st.codes.get(r.s("phoneNum")))) throw new ApiError(400, "10004", "验证码错误");
            User u = st.userByPhone(r.s("phoneNum"));
            if (u == null) throw new ApiError(400, "10001", "用户不存在");
            u.password = r.s("password");
            st.codes.remove(r.s("phoneNum"));
            return m("userId", u.userId);
        });
        server.open("POST", "register/phoneNumber", r -> {
            if (st.userByPhone(r.s("username")) != null) throw new ApiError(400, "10003", "该手机号已注册");
            User u = new User();
            u.userId = st.newUserId();
            u.phone = r.s("username");
            u.password = r.s("password");
            u.nickName = r.s("nickName");
            u.sex = r.i("sex");
            u.icon = r.s("icon", null);
            u.versionNum = r.s("versionNum", null);
            u.created = System.currentTimeMillis();
            st.users.put(u.userId, u);
            return token(u, st.login(u), true);
        });
        server.open("POST", "login/username", r -> {
            User u = st.userByPhone(r.s("username"));
            if (u == null || u.password == null || !u.password.equals(r.s("password")))
                throw new ApiError(400, "10002", "账号或密码错误");
            return token(u, st.login(u), false);
        });
        server.open("POST", "login/automatic", r -> {
            User found = null;
            for (User u : st.users.values()) if (r.s("deviceNo").equals(u.deviceNo)) found = u;
            boolean first = found == null;
            if (first) {
                found = new User();
                found.userId = st.newUserId();
                found.deviceNo = r.s("deviceNo");
                found.nickName = "用户" + found.userId;
                found.created = System.currentTimeMillis();
                st.users.put(found.userId, found);
            }
            found.versionNum = r.s("versionNum", found.versionNum);
            return token(found, st.login(found), first);
        });
        server.open("POST", "login/thirdParty", r -> {
            String openid = r.s("type") + ":" + r.s("openid");
            User found = null;
            for (User u : st.users.values()) if (openid.equals(u.openid)) found = u;
            boolean first = found == null;
            if (first) {
                found = new User();
                found.userId = st.newUserId();
                found.openid = openid;
                found.nickName = "用户" + found.userId;
                found.created = System.currentTimeMillis();
                st.users.put(found.userId, found);
            }
            return token(found, st.login(found), first);
        });

        // ---- users and profiles ----
        server.route("GET", "userInfo/{userId}", r -> {
            User u = st.user(r.s("userId"));
            if (!u.userId.equals(r.me().userId)) st.visits.add(0, new String[]{r.me().userId, u.userId, String.valueOf(System.currentTimeMillis())});
            return profile(st, u, r.me());
        });
        server.route("GET", "userInfo/{userId}/status", r -> {
            User u = st.user(r.s("userId"));
            return m("receiveVideo", u.isVideo == 1, "lineStatus", st.lineStatus(u));
        });
        server.route("PATCH", "userInfo", r -> {
            User u = st.user(r.s("userId"));
            if (u != r.me()) throw new ApiError(403, "20002", "无权修改");
            update(u, r.params);
            return profile(st, u, u);
        });
        server.route("PATCH", "userInfo/clean", r -> {
            User u = r.me();
            u.voiceSignature = "";
            u.voiceSignatureTime = 0;
            return profile(st, u, u);
        });
        server.route("PUT", "userInfo/userCoverUrl", r -> {
            r.me().userCoverUrl = r.s("userCoverUrl");
            return m("userCoverUrl", r.me().userCoverUrl);
        });
        server.route("PUT", "address/coordinate", r -> {
            r.me().longitude = r.s("longitude");
            r.me().latitude = r.s("latitude");
            return m("longitude", r.me().longitude, "latitude", r.me().latitude);
        });
        server.route("GET", "userInfo/qualityHostList/{type}/{page}-{pageSize}", r -> {
            int type = r.i("type");
            List<User> list = new ArrayList<>();
            for (User u : others(st, r.me())) {
                if (type == 1 && u.isHost == 1 && u.isVideo == 1 || type == 2 || type == 3 && u.sex == 1 || type == 4 && u.online)
                    list.add(u);
            }
            if (type == 2) list.sort((a, b) -> Long.compare(b.created, a.created));
            return cards(st, list, r.me(), r.i("page"), r.i("pageSize"));
        });
        server.route("GET", "userInfo/commonHavingList/{page}", r -> {
            List<User> hosts = new ArrayList<>();
            for (User u : others(st, r.me())) if (u.isHost == 1) hosts.add(u);
            hosts.sort((a, b) -> b.received - a.received);
            return cards(st, hosts, r.me(), r.i("page"), 18);
        });
        server.route("GET", "userSort/{type}/{day}/{page}-{pageSize}", r ->
                cards(st, ranking(st, r.i("type"), r.i("day")), r.me(), r.i("page"), r.i("pageSize")));
        server.route("GET", "warnManUser", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : others(st, r.me()))
                if (u.sex == 1 && u.isHost != 1 && u.online)
                    out.add(m("userId", u.userId, "nickName", u.nickName, "icon", u.icon, "age", u.age,
                            "vgrade", st.grade(u.spent)[0], "type", 1));
            return out;
        });
        server.route("GET", "match/host/icon", r -> {
            List<String> icons = new ArrayList<>();
            for (User u : others(st, r.me())) if (u.isHost == 1 && st.lineStatus(u) == 1 && icons.size() < 6) icons.add(u.icon);
            return icons;
        });
        server.route("GET", "hostLine/list/freeIcon/{userId}", r -> {
            List<String> icons = new ArrayList<>();
            for (User u : others(st, r.me())) if (u.isHost == 1 && st.lineStatus(u) == 1) icons.add(u.icon);
            return icons;
        });
        server.route("GET", "hostLine/list/free/{userId}", r -> {
            List<User> hosts = new ArrayList<>();
            for (User u : others(st, r.me())) if (u.isHost == 1 && st.lineStatus(u) == 1) hosts.add(u);
            return cards(st, hosts, r.me(), 1, hosts.size());
        });
        server.route("POST", "match/host", r -> {
            List<User> hosts = new ArrayList<>();
            for (User u : others(st, r.me())) if (u.isHost == 1 && st.lineStatus(u) == 1) hosts.add(u);
            if (hosts.isEmpty()) throw new ApiError(400, "20006", "暂无在线主播");
            return card(st, hosts.get(random.nextInt(hosts.size())), r.me());
        });
        server.route("POST", "report", r -> {
            Map<String, String> report = new LinkedHashMap<>(r.params);
            report.put("time", Store.time(System.currentTimeMillis()));
            st.reports.add(report);
            return report;
        });
        server.route("GET", "report", r -> st.array("reportReasons"));
        server.route("POST", "opinion", r -> {
            Map<String, String> opinion = new LinkedHashMap<>(r.params);
            opinion.put("userId", r.me().userId);
            st.reports.add(opinion);
            return opinion;
        });

        // ---- relations ----
        server.route("POST", "follow", r -> {
            User to = st.user(r.s("followUserId"));
            st.follows.add(r.me().userId + ">" + to.userId);
            return m("userId", r.me().userId, "followUserId", to.userId, "isFollow", 1);
        });
        server.route("DELETE", "follow/{userId}/{followUserId}", r -> {
            st.follows.remove(r.me().userId + ">" + r.s("followUserId"));
            return m("userId", r.me().userId, "followUserId", r.s("followUserId"), "isFollow", 2);
        });
        server.route("GET", "follow/list", r -> followList(st, r.me(), true, 1, Integer.MAX_VALUE));
        server.route("GET", "follow/list/{page}-{pageSize}", r -> followList(st, r.me(), true, r.i("page"), r.i("pageSize")));
        server.route("GET", "follow/fans/{page}-{pageSize}", r -> followList(st, r.me(), false, r.i("page"), r.i("pageSize")));
        server.route("POST", "blacklist", r -> {
            User u = st.user(r.s("blacklistUserId"));
            if (r.i("type") == 1) st.blacklist.add(r.me().userId + ">" + u.userId);
            else st.blacklist.remove(r.me().userId + ">" + u.userId);
            return m("blacklistUserId", u.userId, "type", r.i("type"));
        });
        server.route("GET", "blacklist/{userId}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (st.blacklist.contains(r.me().userId + ">" + r.s("userId"))) out.add(m("userId", r.me().userId, "blacklistUserId", r.s("userId")));
            return out;
        });

        // ---- photos, covers, labels ----
        server.route("GET", "userPhoto/{userId}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String url : st.user(r.s("userId")).photos) out.add(m("picUrl", url));
            return out;
        });
        server.route("PATCH", "userPhoto", r -> {
            r.me().photos = Store.split(r.s("picUrl"));
            return r.me().photos;
        });
        server.route("GET", "user/coverUrl", r -> covers(st, r.me()));
        server.route("POST", "user/coverUrl/batch", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String url : Store.split(r.s("coverUrl"))) {
                Cover c = new Cover();
                c.id = st.id();
                c.userId = r.me().userId;
                c.coverUrl = url;
                st.covers.add(c);
                out.add(m("id", c.id, "coverUrl", url, "state", 1));
            }
            return out;
        });
        server.route("DELETE", "user/coverUrl/{id}", r -> {
            st.covers.removeIf(c -> c.id == r.i("id") && c.userId.equals(r.me().userId));
            return covers(st, r.me());
        });
        server.route("GET", "privatePhoto/{buyUserId}-{privateId}", r -> {
            User me = r.me();
            for (Photo p : st.photos) {
                if (p.privateId != r.i("privateId")) continue;
                if (!p.userId.equals(me.userId) && !p.buyers.contains(me.userId)) {
                    st.pay(me, st.user(p.userId), Integer.parseInt(st.config("1")), "私密照片");
                    p.buyers.add(me.userId);
                }
                return photo(p, me);
            }
            throw new ApiError(400, "10014", "照片不存在");
        });
        server.route("GET", "privatePhoto/{userId}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Photo p : st.photos) if (p.userId.equals(r.s("userId"))) out.add(photo(p, r.me()));
            return out;
        });
        server.route("POST", "privatePhoto", r -> photo(addPhoto(st, r.me(), r.s("picUrl"), 1), r.me()));
        server.route("POST", "privatePhoto/batch", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String url : Store.split(r.s("picUrl"))) out.add(photo(addPhoto(st, r.me(), url, r.i("picType", 1)), r.me()));
            return out;
        });
        server.route("DELETE", "privatePhoto/{userId}-{privateId}", r -> {
            boolean removed = st.photos.removeIf(p -> p.privateId == r.i("privateId") && p.userId.equals(r.me().userId));
            if (!removed) throw new ApiError(400, "10014", "照片不存在");
            return m("privateId", r.i("privateId"));
        });
        server.route("GET", "lable/user-like", r -> st.array("userTypes"));
        server.route("POST", "lable/user-like", r -> {
            r.me().likeTypes.clear();
            for (String id : Store.split(r.s("ids"))) r.me().likeTypes.add(Integer.parseInt(id));
            return r.me().likeTypes;
        });
        server.route("GET", "lable/{userId}", r -> profile(st, st.user(r.s("userId")), r.me()).get("labelList"));
        server.route("POST", "lable", r -> {
            User u = st.user(r.s("userId", r.me().userId));
            u.labels.clear();
            for (String id : Store.split(r.s("label"))) u.labels.add(Integer.parseInt(id));
            return profile(st, u, r.me()).get("labelList");
        });

        // ---- videos ----
        server.route("GET", "home/video/{pageNum}-{pageSize}", r -> {
            List<Video> list = new ArrayList<>(st.videos);
            if (r.i("type", 1) == 1) list.sort((a, b) -> b.likes.size() - a.likes.size());
            else list.sort((a, b) -> Long.compare(b.time, a.time));
            return videos(st, list, r.me(), r.i("pageNum"), r.i("pageSize"));
        });
        server.route("GET", "video/{userId}/{pageNum}-{pageSize}", r -> videos(st, userVideos(st, r.s("userId")), r.me(), r.i("pageNum"), r.i("pageSize")));
        server.route("GET", "video/detail/{userId}/{pageNum}-{pageSize}", r -> videos(st, userVideos(st, r.s("userId")), r.me(), r.i("pageNum"), r.i("pageSize")));
        server.route("POST", "video", r -> {
            Video v = new Video();
            v.videoId = st.id();
            v.userId = r.me().userId;
            v.coverUrl = r.s("coverUrl");
            v.vidUrl = r.s("vidUrl");
            v.describe = r.s("describe", "");
            v.videoOpenType = Boolean.parseBoolean(r.s("isSecret", "false")) ? 2 : 1;
            v.time = System.currentTimeMillis();
            st.videos.add(0, v);
            return video(st, v, r.me());
        });
        server.route("DELETE", "video/{videoId}", r -> {
            if (!st.videos.removeIf(v -> v.videoId == r.i("videoId") && v.userId.equals(r.me().userId)))
                throw new ApiError(400, "10013", "视频不存在");
            return m("videoId", r.i("videoId"));
        });
        server.route("GET", "video/love/{videoId}", r -> {
            Video v = videoById(st, r.i("videoId"));
            boolean add = v.likes.add(r.me().userId);
            if (!add) v.likes.remove(r.me().userId);
            return m("missage", add ? "add" : "delete", "love", v.likes.size());
        });
        server.route("GET", "video/comment/{videoId}/{pageNum}-{pageSize}", r -> {
            Video v = videoById(st, r.i("videoId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : Store.page(v.comments, r.i("pageNum"), r.i("pageSize"))) {
                User u = st.user(c.userId);
                out.add(m("commentId", c.commentId, "userId", u.userId, "nickname", u.nickName, "icon", u.icon,
                        "content", c.content, "createTime", Store.time(c.time)));
            }
            return m("rows", v.comments.size(), "comments", out);
        });
        server.route("POST", "video/comment", r -> {
            Video v = videoById(st, r.i("videoId"));
            Comment c = new Comment();
            c.commentId = st.id();
            c.userId = r.me().userId;
            c.content = r.s("content");
            c.time = System.currentTimeMillis();
            v.comments.add(0, c);
            return m("commentId", c.commentId, "commentNum", v.comments.size());
        });

        // ---- gifts ----
        server.route("POST", "giftSpend", r -> {
            if (!r.s("outUserId").equals(r.me().userId)) throw new ApiError(403, "20002", "无权操作");
            GiftRecord g = st.sendGift(r.me(), st.user(r.s("inUserId")), r.i("giftId"), r.i("num"), 0, false);
            return m("spendId", g.spendId, "spend", g.spend, "deposit", r.me().deposit);
        });
        server.route("GET", "giftSpend/{inUserId}/{page}-{pageSize}", r -> {
            Map<Integer, Map<String, Object>> byGift = new LinkedHashMap<>();
            for (GiftRecord g : st.gifts) {
                if (!g.in.equals(r.s("inUserId"))) continue;
                JsonObject gift = st.gift(g.giftId);
                Map<String, Object> row = byGift.get(g.giftId);
                if (row == null) byGift.put(g.giftId, row = m("giftId", g.giftId, "giftName", gift.get("giftName").getAsString(),
                        "icon", gift.get("icon").getAsString(), "num", 0));
                row.put("num", (Integer) row.get("num") + g.num);
            }
            return Store.page(new ArrayList<>(byGift.values()), r.i("page"), r.i("pageSize"));
        });
        server.route("GET", "giftWall/{page}-{pageSize}", r -> {
            List<GiftRecord> list = new ArrayList<>(st.gifts);
            GiftRecord top = null;
            for (GiftRecord g : list) if (top == null || g.spend > top.spend) top = g;
            list.remove(top);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (GiftRecord g : Store.page(list, r.i("page"), r.i("pageSize"))) rows.add(wallRow(st, g, r.me()));
            return m("top", top == null ? null : wallRow(st, top, r.me()), "giftWallList", rows);
        });
        server.route("POST", "giftWall/like", r -> {
            for (GiftRecord g : st.gifts) {
                if (g.spendId != r.i("sendId")) continue;
                boolean add = g.likes.add(r.me().userId);
                if (!add) g.likes.remove(r.me().userId);
                return m("missage", add ? "add" : "delete", "size", g.likes.size());
            }
            throw new ApiError(400, "10015", "记录不存在");
        });
        server.route("GET", "receiveGiftSort/{page}-{pageSize}", r -> {
            Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
            for (GiftRecord g : st.gifts) {
                if (!g.in.equals(r.me().userId)) continue;
                User out = st.user(g.out);
                Map<String, Object> row = bySender.get(g.out);
                if (row == null) bySender.put(g.out, row = m("outUserId", out.userId, "outUserNickName", out.nickName,
                        "outUserIcon", out.icon, "onLine", out.online ? 1 : 2, "gold", 0, "giftList", new ArrayList<Map<String, Object>>()));
                row.put("gold", (Integer) row.get("gold") + g.spend);
                @SuppressWarnings("unchecked") List<Map<String, Object>> giftList = (List<Map<String, Object>>) row.get("giftList");
                Map<String, Object> item = null;
                for (Map<String, Object> i : giftList) if (i.get("giftId").equals(g.giftId)) item = i;
                if (item == null) giftList.add(item = m("giftId", g.giftId, "giftIcon", st.gift(g.giftId).get("icon").getAsString(), "number", 0));
                item.put("number", (Integer) item.get("number") + g.num);
            }
            List<Map<String, Object>> rows = new ArrayList<>(bySender.values());
            rows.sort((a, b) -> (Integer) b.get("gold") - (Integer) a.get("gold"));
            return Store.page(rows, r.i("page"), r.i("pageSize"));
        });

        // ---- calls: per-minute charge by the payer (OkGo post) ----
        server.route("POST", "chatSpend", r -> {
            User caller = st.user(r.s("callUserId")), answer = st.user(r.s("answerUserId"));
            if (caller != r.me()) throw new ApiError(403, "20002", "无权操作");
            int type = r.i("recordType");
            int price = type == 2 ? answer.videoPrice : answer.chatPrice;
            Call call = st.openCall(caller.userId, answer.userId);
            if (caller.deposit < price) {
                if (call != null && call.minutes > 0) throw new ApiError(400, "20012", "余额不足，已挂断");
                throw new ApiError(400, "20001", "金币不足，请充值");
            }
            if (call == null) {
                call = new Call();
                call.callUserId = caller.userId;
                call.answerUserId = answer.userId;
                call.recordType = type;
                call.time = System.currentTimeMillis();
                st.calls.add(0, call);
            }
            call.gold += st.pay(caller, answer, price, type == 2 ? "视频通话" : "语音通话");
            call.minutes++;
            call.coins += price;
            return m("minutes", call.minutes, "coins", call.coins, "deposit", caller.deposit);
        });
        server.route("GET", "userCall/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Call c : st.calls)
                if (c.callUserId.equals(r.me().userId) || c.answerUserId.equals(r.me().userId))
                    out.add(m("callUserId", c.callUserId, "answerUserId", c.answerUserId, "recordType", c.recordType,
                            "minutes", c.minutes, "gold", c.gold, "createTime", Store.time(c.time)));
            return out;
        });
        server.route("GET", "messageSettings/list/{type}", r -> callPrices(st, r.me(), r.i("type")));
        server.route("GET", "messageSettings/list/", r -> {
            List<Map<String, Object>> out = callPrices(st, r.me(), 1);
            out.addAll(callPrices(st, r.me(), 2));
            return out;
        });
        server.route("PATCH", "messageSettings/showMessageId", r -> {
            int type = r.i("messageType");
            for (Map<String, Object> tier : callPrices(st, r.me(), type)) {
                if ((Integer) tier.get("messageId") != r.i("showMessageId")) continue;
                if ((Integer) tier.get("isChoose") != 1) throw new ApiError(400, "20007", "接通人数不足，暂不可选");
                int price = (Integer) tier.get("goldPrice");
                if (type == 1) {
                    r.me().chatMessageId = r.i("showMessageId");
                    r.me().chatPrice = price;
                } else {
                    r.me().videoMessageId = r.i("showMessageId");
                    r.me().videoPrice = price;
                }
                return m("messageType", type, "showMessageId", r.i("showMessageId"), "goldPrice", price);
            }
            throw new ApiError(400, "10016", "价格不存在");
        });

        // ---- wallet, prices, VIP, payment, withdrawal ----
        server.route("GET", "userWallet/{userId}", r -> {
            User u = st.user(r.s("userId"));
            return m("userId", u.userId, "deposit", u.deposit, "diamond", u.diamond, "ishost", u.isHost);
        });
        server.route("GET", "coinPrice", r -> st.array("coinPrices"));
        server.route("GET", "coinPrice/window", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("coinPrices")) if (e.getAsJsonObject().get("window").getAsBoolean()) out.add(e);
            return out;
        });
        server.route("GET", "vip", r -> st.array("vip"));
        server.route("GET", "vipRight", r -> st.array("vipRights"));
        server.route("POST", "pay", r -> {
            int contentType = r.i("contentType"), contentId = r.i("contentId");
            JsonObject item = null;
            for (JsonElement e : st.array(contentType == 2 ? "vip" : "coinPrices"))
                if (e.getAsJsonObject().get(contentType == 2 ? "vipId" : "coinId").getAsInt() == contentId) item = e.getAsJsonObject();
            if (item == null) throw new ApiError(400, "10017", "商品不存在");
            Order o = new Order();
            o.orderId = "SO" + System.currentTimeMillis() + st.id();
            o.userId = r.me().userId;
            o.payType = r.i("payType");
            o.contentType = contentType;
            o.contentId = contentId;
            o.price = item.get("price").getAsInt();
            o.amount = item.get(contentType == 2 ? "days" : "coin").getAsInt();
            st.orders.put(o.orderId, o);
            Map<String, Object> order = m("orderId", o.orderId, "payType", o.payType, "price", o.price,
                    "orderInfo", "out_trade_no=" + o.orderId + "&total_amount=" + o.price + "&subject=" + (contentType == 2 ? "VIP" : "coin"));
            // a WeChat order carries the fields of WeChat's pay request
            if (o.payType == 2) order.putAll(m("appid", "stand-in", "partnerid", "stand-in", "prepayid", o.orderId,
                    "package", "Sign=WXPay", "noncestr", o.orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in"));
            return order;
        });
        server.route("GET", "billDetail/{userId}/{page}-{pageSize}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Entry e : st.bills)
                if (e.userId.equals(r.me().userId))
                    out.add(m("content", e.content, "gold", e.coins, "diamond", e.diamonds, "createTime", Store.time(e.time)));
            return Store.page(out, r.i("page"), r.i("pageSize"));
        });
        server.route("GET", "userCash/wallet", r -> m("diamond", r.me().diamond, "money", money(st, r.me().diamond)));
        server.route("POST", "userCash", r -> {
            User me = r.me();
            double money = Double.parseDouble(r.s("money"));
            if (money < 200) throw new ApiError(400, "20003", "金额未满200元，尚不可提现");
            int diamonds = (int) Math.ceil(money * Double.parseDouble(st.config("diamondsPerYuan")));
            if (diamonds > me.diamond) throw new ApiError(400, "20004", "钻石不足");
            me.diamond -= diamonds;
            Entry e = new Entry();
            e.userId = me.userId;
            e.content = r.s("zfbNum") + " " + r.s("zfbName");
            e.diamonds = diamonds;
            e.money = money;
            e.time = System.currentTimeMillis();
            st.withdrawals.add(0, e);
            st.bill(me, "提现", 0, -diamonds);
            return m("diamond", me.diamond, "money", money(st, me.diamond));
        });
        server.route("GET", "userCash/detail/{page}-{pageSize}", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Entry e : st.withdrawals)
                if (e.userId.equals(r.me().userId))
                    out.add(m("diamond", e.diamonds, "money", String.format("%.2f", e.money), "createTime", Store.showTime(e.time), "type", 1));
            return Store.page(out, r.i("page"), r.i("pageSize"));
        });

        // ---- secrets (paid voice answers) ----
        server.route("GET", "eavesdropping/secret/{userId}/{page}-{pageSize}", r -> answered(st, r.s("userId"), r.i("page"), r.i("pageSize")));
        server.route("GET", "eavesdropping/answer/price/{type}", r -> {
            for (JsonElement e : st.array("secretPrices")) if (e.getAsJsonObject().get("type").getAsInt() == r.i("type")) return e;
            throw new ApiError(400, "10016", "价格不存在");
        });
        server.route("POST", "answer/pay/create", r -> {
            Secret s = secretById(st, r.i("questionId"));
            JsonObject price = null;
            for (JsonElement e : st.array("secretPrices")) if (e.getAsJsonObject().get("payId").getAsInt() == r.i("payId")) price = e.getAsJsonObject();
            if (price == null) throw new ApiError(400, "10016", "价格不存在");
            if (s.answerUrl == null) throw new ApiError(400, "10012", "尚未回答");
            if (!s.buyers.contains(r.me().userId)) {
                st.pay(r.me(), st.user(s.answerUserId), price.get("price").getAsInt(), "偷听悄悄话");
                s.buyers.add(r.me().userId);
            }
            return m("id", s.id, "url", s.answerUrl);
        });

        // ---- notices, robot messages, sign-in, share ----
        server.route("GET", "notice", r -> st.array("notices"));
        server.route("GET", "vestRobotMessage", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            JsonArray greetings = st.array("robotGreetings");
            int i = 0;
            for (User u : others(st, r.me()))
                if (u.isHost == 1 && u.online && greetings.size() > 0)
                    out.add(m("userId", u.userId, "toUserId", r.me().userId, "msg", greetings.get(i++ % greetings.size()).getAsString()));
            return out;
        });
        server.route("GET", "userSignIn/status", r -> m("switch", st.array("signIn").size() >= 7));
        server.route("GET", "userSignIn/check/signIn", r -> m("isSignIn", r.me().signDays.contains(Store.today())));
        server.route("GET", "userSignIn/list", r -> {
            JsonArray out = new JsonArray();
            int done = r.me().signDays.size() % 7;
            if (r.me().signDays.contains(Store.today()) && done == 0) done = 7;
            int i = 0;
            for (JsonElement e : st.array("signIn")) {
                JsonObject day = e.getAsJsonObject().deepCopy();
                day.addProperty("isSignIn", i++ < done);
                out.add(day);
            }
            return out;
        });
        server.route("POST", "userSignIn/", r -> {
            User me = r.me();
            if (me.signDays.contains(Store.today())) throw new ApiError(400, "20008", "今天已签到");
            JsonArray days = st.array("signIn");
            JsonObject reward = days.get(me.signDays.size() % days.size()).getAsJsonObject();
            me.signDays.add(Store.today());
            int number = reward.get("number").getAsInt();
            if (reward.get("type").getAsInt() == 2) me.vipUntil = Math.max(me.vipUntil, System.currentTimeMillis()) + number * 86400000L;
            else {
                me.deposit += number;
                st.bill(me, "签到奖励", number, 0);
            }
            return reward;
        });
        server.route("GET", "dynamic/share/{dynamicId}", r -> {
            JsonObject share = st.seed.getAsJsonObject("share");
            return m("title", share.get("title").getAsString(), "content", share.get("content").getAsString(),
                    "icon", share.get("icon").getAsString(),
                    "url", share.get("url").getAsString() + "?userId=" + r.me().userId + "&type=" + r.s("dynamicId"));
        });

        // ---- uploads through the API (multipart) ----
        server.route("POST", "file", r -> {
            List<String> urls = new ArrayList<>();
            for (String v : r.params.values()) if (v.startsWith(st.base + "upload/")) urls.addAll(Store.split(v));
            return urls;
        });

        ClientRoutes.register(server);
    }

    static List<Map<String, Object>> followList(Store st, User me, boolean mine, int page, int size) {
        List<User> list = new ArrayList<>();
        for (String f : st.follows) {
            String[] ab = f.split(">");
            if (mine && ab[0].equals(me.userId)) list.add(st.user(ab[1]));
            if (!mine && ab[1].equals(me.userId)) list.add(st.user(ab[0]));
        }
        list.sort(Comparator.comparing(u -> u.userId));
        return cards(st, list, me, page, size);
    }

    static List<Video> userVideos(Store st, String userId) {
        List<Video> list = new ArrayList<>();
        for (Video v : st.videos) if (v.userId.equals(userId)) list.add(v);
        return list;
    }

    static List<Map<String, Object>> videos(Store st, List<Video> list, User viewer, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Video v : Store.page(list, page, size)) out.add(video(st, v, viewer));
        return out;
    }

    static Map<String, Object> wallRow(Store st, GiftRecord g, User viewer) {
        User out = st.user(g.out), in = st.user(g.in);
        List<String> icons = new ArrayList<>();
        for (String id : g.likes) icons.add(st.user(id).icon);
        return m("spendId", g.spendId, "spend", g.spend, "giftIcon", st.gift(g.giftId).get("icon").getAsString(),
                "createTime", Store.time(g.time), "isLike", g.likes.contains(viewer.userId) ? 1 : 2,
                "likeInfo", m("size", icons.size(), "iconList", icons),
                "outUserId", out.userId, "outUserNickName", out.nickName, "outUserIcon", out.icon, "outUserSex", out.sex,
                "outUserAge", out.age, "outUserIsVip", out.vip() ? 1 : 2, "outUserVGrade", st.grade(out.spent)[0],
                "outUserMGrade", st.grade(out.received)[0],
                "inUserId", in.userId, "inUserNickName", in.nickName, "inUserIcon", in.icon, "inUserSex", in.sex,
                "inUserAge", in.age, "inUserIsVip", in.vip() ? 1 : 2, "inUserVGrade", st.grade(in.spent)[0],
                "inUserMGrade", st.grade(in.received)[0]);
    }

    /** Price tiers of voice (1) or video (2) calls; a tier can be chosen once enough calls were taken. */
    static List<Map<String, Object>> callPrices(Store st, User me, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        int chosen = type == 1 ? me.chatMessageId : me.videoMessageId;
        for (JsonElement e : st.array("callPrices")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsInt() != type) continue;
            int people = t.get("sucessPeople").getAsInt();
            out.add(m("messageId", t.get("messageId").getAsInt(), "goldPrice", t.get("goldPrice").getAsInt(),
                    "sucessPeople", people, "isChoose", me.callsAnswered >= people ? 1 : 2, "showMessageId", chosen));
        }
        return out;
    }

    static String money(Store st, int diamonds) {
        return String.format("%.2f", diamonds / Double.parseDouble(st.config("diamondsPerYuan")));
    }

    static List<Map<String, Object>> answered(Store st, String userId, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Secret> list = new ArrayList<>();
        for (Secret s : st.secrets)
            if (s.answerUrl != null && (userId == null || userId.isEmpty() || userId.equals(s.answerUserId))) list.add(s);
        for (Secret s : Store.page(list, page, size)) out.add(secret(st, s));
        return out;
    }
}
