// Stand-in for the app's own API server, which can't be had: the paths of ApiClient (form posts
// named after the call; see /work/coord/api-paths.md when it was written). Answers are computed
// from the request and the Store.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.Store.Call;
import apiserver.Store.Comment;
import apiserver.Store.Dynamic;
import apiserver.Store.GiftRecord;
import apiserver.Store.Secret;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.Routes.card;
import static apiserver.Routes.m;
import static apiserver.Routes.profile;

class ClientRoutes {

    static Dynamic dynamic(Store st, int id) {
        for (Dynamic d : st.dynamics) if (d.dynamicId == id) return d;
        throw new ApiError(400, "10018", "动态不存在");
    }

    static Comment comment(Store st, User me, String content, int replyTo) {
        Comment c = new Comment();
        c.commentId = st.id();
        c.userId = me.userId;
        c.content = content;
        c.replyTo = replyTo;
        c.time = System.currentTimeMillis();
        return c;
    }

    /** A post as the community list shows it (Community), with its latest comment. */
    static Map<String, Object> post(Store st, Dynamic d, User viewer) {
        User u = st.user(d.userId);
        List<Map<String, Object>> sources = new ArrayList<>();
        for (String url : d.urls) sources.add(m("dynamicSourceUrl", url, "videoImgUrl", d.coverUrl, "videoTime", d.videoTime));
        Map<String, Object> latest = null;
        if (!d.comments.isEmpty()) {
            Comment c = d.comments.get(0);
            latest = m("fromUserNickName", st.user(c.userId).nickName, "comment", c.content);
            Comment to = c.replyTo == 0 ? null : find(d, c.replyTo);
            if (to != null) latest = m("fromUserNickName", st.user(to.userId).nickName, "comment", to.content,
                    "replyInfo", m("replyFromUserNickName", st.user(c.userId).nickName,
                            "replyToUserNickName", st.user(to.userId).nickName, "replyContent", c.content));
        }
        return m("dynamicId", d.dynamicId, "userId", u.userId, "nickName", u.nickName, "icon", u.icon, "age", u.age,
                "sex", u.sex, "isVip", u.vip() ? 1 : 2, "vgrade", st.grade(u.spent)[0], "mgrade", st.grade(u.received)[0],
                "dynamicTextContent", d.content, "dynamicSourceUrls", sources, "sourceType", d.sourceType,
                "showTime", Store.showTime(d.time), "shareNumber", d.shares, "commentNumber", d.comments.size(),
                "likeNumber", d.likes.size(), "isLike", d.likes.contains(viewer.userId) ? 1 : 2,
                "isFollow", Routes.followFlag(st, viewer, u), "comment", latest);
    }

    /** One comment as the post page and the comment page show it (CommentSpecific). */
    static Map<String, Object> commentOf(Store st, Comment c) {
        User u = st.user(c.userId);
        return m("commentId", c.commentId, "fromUserId", u.userId, "fromUserNickName", u.nickName,
                "fromUserIcon", u.icon, "fromUserAge", u.age, "fromUserSex", u.sex, "fromUserIsVip", u.vip() ? 1 : 2,
                "fromUserVGrade", st.grade(u.spent)[0], "fromUserMGrade", st.grade(u.received)[0],
                "comment", c.content, "replyId", c.replyTo, "showTime", Store.showTime(c.time));
    }

    static Comment find(Dynamic d, int commentId) {
        for (Comment c : d.comments) if (c.commentId == commentId) return c;
        return null;
    }

    static Dynamic publish(Store st, User me, String content, List<String> urls, int sourceType) {
        Dynamic d = new Dynamic();
        d.dynamicId = st.id();
        d.userId = me.userId;
        d.content = content;
        d.urls = urls;
        d.sourceType = sourceType;
        d.time = System.currentTimeMillis();
        st.dynamics.add(0, d);
        return d;
    }

    static Secret secret(Store st, String id) {
        return Routes.secretById(st, (int) Double.parseDouble(id));
    }

    /** The answer's voice, for whoever asked, answered or bought it and for VIPs; an empty url for the others. */
    static Map<String, Object> voice(Secret s, User me) {
        boolean may = me.userId.equals(s.questionUserId) || me.userId.equals(s.answerUserId) || s.buyers.contains(me.userId) || me.vip();
        return m("url", may && s.answerUrl != null ? s.answerUrl : "");
    }

    static Map<String, Object> official(Store st, JsonObject q) {
        int id = q.get("id").getAsInt(), answers = 0;
        for (Secret s : st.secrets) if (s.officialId == id) answers++;
        return m("id", id, "userId", q.get("userId").getAsString(), "officalTitle", q.get("officalTitle").getAsString(),
                "officalQuestionContent", q.get("officalQuestionContent").getAsString(), "icon", q.get("icon").getAsString(),
                "answerNumber", answers);
    }

    static JsonObject keyed(Store st, String list, String key, String value) {
        for (JsonElement e : st.array(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        throw new ApiError(400, "10016", "价格不存在");
    }

    static void register(ApiServer server) {
        final Store st = server.store;

        // ---- official accounts (system notices), keyed by account ----
        server.route("GET", "officialUser", r -> st.seed.get("officialUsers"));

        // ---- community posts ----
        server.route("POST", "publishPost", r -> {
            List<String> pics = Store.split(r.s("picUrls", ""));
            String video = r.s("videoUrl", "");
            Dynamic d = publish(st, r.me(), r.s("content", ""), video.isEmpty() ? pics : Store.split(video),
                    !video.isEmpty() ? 2 : pics.isEmpty() ? 0 : 1);
            return post(st, d, r.me());
        });
        server.route("POST", "publishVideo", r -> {
            Dynamic d = publish(st, r.me(), r.s("content", ""), Store.split(r.s("videoUrl")), 2);
            d.coverUrl = r.s("coverUrl", null);
            d.videoTime = String.valueOf(r.i("videoDuration", 0));
            return post(st, d, r.me());
        });
        server.route("POST", "getDynamicList", r -> {
            String key = r.s("queryKey", "");
            List<Dynamic> list = new ArrayList<>();
            for (Dynamic d : st.dynamics) if (!st.users.containsKey(key) || d.userId.equals(key)) list.add(d);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Dynamic d : Store.page(list, r.i("page"), r.i("pageSize"))) out.add(post(st, d, r.me()));
            return out;
        });
        server.route("POST", "getDynamicDetail", r -> {
            Dynamic d = dynamic(st, r.i("dynamicId"));
            Map<String, Object> detail = post(st, d, r.me());
            List<String> icons = new ArrayList<>();
            int number = 0;
            for (GiftRecord g : st.gifts) {
                if (g.dynamicId != d.dynamicId) continue;
                number += g.num;
                String icon = st.user(g.out).icon;
                if (!icons.contains(icon)) icons.add(icon);
            }
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Comment c : d.comments) comments.add(commentOf(st, c));
            detail.put("gift", m("giftNumber", number, "icons", icons));
            detail.put("commentList", comments);
            return detail;
        });
        // A post's own comments (not the replies), a page at a time, with the post's comment count (CommunityComment).
        server.route("POST", "getCommentList", r -> {
            Dynamic d = dynamic(st, r.i("dynamicId"));
            List<Comment> top = new ArrayList<>();
            for (Comment c : d.comments) if (c.replyTo == 0) top.add(c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : Store.page(top, r.i("page"), r.i("pageSize"))) out.add(commentOf(st, c));
            return m("count", d.comments.size(), "list", out);
        });
        // One comment with its replies, oldest first (CommentSpecific with replyList).
        server.route("POST", "getCommentDetail", r -> {
            for (Dynamic d : st.dynamics) {
                Comment c = find(d, r.i("commentId"));
                if (c == null) continue;
                Map<String, Object> detail = commentOf(st, c);
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Comment reply : d.comments) if (reply.replyTo == c.commentId) replies.add(0, commentOf(st, reply));
                detail.put("replyList", replies);
                return detail;
            }
            throw new ApiError(400, "10019", "评论不存在");
        });
        server.route("POST", "likeDynamic", r -> {
            Dynamic d = dynamic(st, r.i("dynamicId"));
            boolean add = d.likes.add(r.me().userId);
            if (!add) d.likes.remove(r.me().userId);
            return m("type", add ? "add" : "remove", "likeNumber", d.likes.size());
        });
        server.route("POST", "postComment", r -> {
            Dynamic d = dynamic(st, r.i("dynamicId"));
            Comment c = comment(st, r.me(), r.s("content"), 0);
            d.comments.add(0, c);
            return m("commentId", c.commentId, "commentNumber", d.comments.size());
        });
        server.route("POST", "replyComment", r -> {
            for (Dynamic d : st.dynamics) {
                if (find(d, r.i("commentId")) == null) continue;
                Comment c = comment(st, r.me(), r.s("content"), r.i("commentId"));
                d.comments.add(0, c);
                return m("commentId", c.commentId, "commentNumber", d.comments.size());
            }
            throw new ApiError(400, "10019", "评论不存在");
        });
        server.route("POST", "reportDynamic", r -> {
            dynamic(st, r.i("dynamicId"));
            Map<String, String> report = new java.util.LinkedHashMap<>(r.params);
            report.put("reportUserId", r.me().userId);
            st.reports.add(report);
            return report;
        });
        server.route("POST", "deleteDynamic", r -> {
            if (!st.dynamics.removeIf(d -> d.dynamicId == r.i("dynamicId") && d.userId.equals(r.me().userId)))
                throw new ApiError(400, "10018", "动态不存在");
            return m("dynamicId", r.i("dynamicId"));
        });
        server.route("POST", "giveDynamicGift", r -> {
            Dynamic d = dynamic(st, r.i("dynamicId"));
            GiftRecord g = st.sendGift(r.me(), st.user(d.userId), r.i("giftId"), r.i("number"), d.dynamicId, false);
            return m("spendId", g.spendId, "spend", g.spend, "deposit", r.me().deposit);
        });
        server.route("POST", "checkAuthentication", r -> {
            User me = r.me();
            return m("code", me.phone == null ? 1001 : me.isCertificationHost == 1 || me.vip() ? 1003 : 1002);
        });

        // ---- catalogues and lists ----
        server.route("POST", "getGiftList", r -> {
            boolean vip = Boolean.parseBoolean(r.s("isVip", "false"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("gifts"))
                if ((e.getAsJsonObject().get("vip").getAsInt() == 1) == vip) out.add(e);
            return out;
        });
        server.route("POST", "getUserList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : Routes.others(st, r.me())) if (u.isHost == 1 && st.lineStatus(u) == 1) out.add(profile(st, u, r.me()));
            return out;
        });
        server.route("POST", "getGradeList", r -> st.array("grades"));
        server.route("POST", "getVisitors", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (String[] v : st.visits) {
                if (!v[1].equals(r.me().userId) || seen.contains(v[0])) continue;
                seen.add(v[0]);
                Map<String, Object> row = card(st, st.user(v[0]), r.me());
                row.put("visitTime", Store.showTime(Long.parseLong(v[2])));
                out.add(row);
            }
            return Store.page(out, r.i("page"), r.i("pageSize"));
        });
        server.route("POST", "checkVersion", r -> {
            JsonObject latest = st.seed.getAsJsonObject("version");
            String mine = r.me().versionNum, newest = latest.get("versionNum").getAsString();
            boolean update = mine != null && mine.matches("[\\d.]+") && compare(mine, newest) < 0;
            return m("haveUpdating", update, "versionNum", newest, "content", "新版本 " + newest,
                    "downloadUrl", latest.get("url").getAsString());
        });
        server.route("POST", "getGoodsPrice", r -> m("value", keyed(st, "goodsPrices", "type", r.s("type")).get("value").getAsString()));
        server.route("POST", "getShortVideoPrice", r ->
                m("value", keyed(st, "goodsPrices", "type", Boolean.parseBoolean(r.s("isSecret", "false")) ? "4" : "3").get("value").getAsString()));
        server.route("POST", "getPicCheckParameter", r -> m("value", st.seed.get("picCheck").toString()));
        server.route("POST", "checkUserId", r -> card(st, st.user(r.s("userId")), r.me()));

        // ---- paid content and messages ----
        server.route("POST", "unlockContent", r -> {
            User me = r.me(), owner = st.user(r.s("toUserId"));
            int type = r.i("type");
            String price = keyed(st, "goodsPrices", "type", type == 1 ? "2" : "3").get("value").getAsString();
            st.pay(me, owner, Integer.parseInt(price), type == 1 ? "解锁照片" : "解锁短视频");
            return m("type", type, "deposit", me.deposit);
        });
        server.route("POST", "sendRedPacket", r -> {
            User me = r.me(), to = st.user(r.s("toUserId"));
            if (!r.s("userId").equals(me.userId)) throw new ApiError(403, "20002", "无权操作");
            int gold = st.pay(me, to, r.i("coin"), "红包");
            return m("coin", r.i("coin"), "diamond", gold, "deposit", me.deposit);
        });
        server.route("POST", "buyVoice", r -> {
            User me = r.me(), to = st.user(r.s("toUserId"));
            st.pay(me, to, Integer.parseInt(st.config("6")), "付费语音");
            return m("deposit", me.deposit);
        });
        server.route("POST", "getRelation", r -> {
            String me = r.me().userId, other = st.user(r.s("toUserId")).userId;
            return st.blacklist.contains(me + ">" + other) ? "blacklistUser"
                    : st.blacklist.contains(other + ">" + me) ? "bePulledBlack" : "noRelation";
        });
        server.route("POST", "checkChat", r -> {
            User me = r.me();
            String pair = me.userId + ">" + st.user(r.s("toUserId")).userId;
            return m("isChat", me.vip() || me.isHost == 1 || st.chats.contains(pair));
        });
        server.route("POST", "recordChat", r -> {
            User me = r.me(), to = st.user(r.s("toUserId"));
            String pair = me.userId + ">" + to.userId;
            if (!st.chats.contains(pair)) {
                st.pay(me, to, Integer.parseInt(st.config("messagePrice")), "私信");
                st.chats.add(pair);
            }
            return m("isChat", true, "deposit", me.deposit);
        });
        server.route("POST", "updateChatCount", r -> {
            String pair = r.me().userId + ">" + st.user(r.s("toUserId")).userId;
            st.chatCounts.put(pair, r.i("count"));
            return m("count", r.i("count"));
        });
        server.route("POST", "getFollow", r ->
                m("isPassiveFollow", String.valueOf(st.follows(st.user(r.s("toUserId")).userId, r.me().userId))));
        server.route("POST", "requestRobotReply", r -> {
            User robot = st.user(r.s("toUserId"));
            JsonArray greetings = st.array("robotGreetings");
            return m("userId", robot.userId, "msg", greetings.size() == 0 ? "" : greetings.get(st.id() % greetings.size()).getAsString());
        });
        server.route("POST", "robotHangUp", r -> {
            User robot = st.user(r.s("toUserId"));
            robot.inCall = 0;
            return m("userId", robot.userId, "lineStatus", st.lineStatus(robot));
        });

        // ---- calls ----
        server.route("POST", "updateCallStatus", r -> {
            User me = r.me();
            me.inCall = r.i("status") == 1 ? 1 : 0;
            return m("userId", me.userId, "lineStatus", st.lineStatus(me));
        });
        server.route("POST", "chargeCall", r -> {
            User me = r.me();
            me.callMinutes += r.i("minutes");
            return m("callTimeSum", me.callMinutes + "分钟");
        });
        server.route("POST", "endChat", r -> {
            User caller = st.user(r.s("callUserId")), answer = st.user(r.s("answerUserId"));
            Call call = st.openCall(caller.userId, answer.userId);
            if (call == null) {
                call = new Call();
                call.callUserId = caller.userId;
                call.answerUserId = answer.userId;
                call.recordType = r.i("type");
                call.time = System.currentTimeMillis();
                st.calls.add(0, call);
            }
            call.open = false;
            call.chatId = r.s("chatId");
            call.duration = r.i("duration");
            caller.inCall = answer.inCall = 0;
            answer.callsTaken++;
            if (call.minutes > 0) answer.callsAnswered++;
            return m("chatId", call.chatId, "minutes", call.minutes, "coins", call.coins, "gold", call.gold);
        });
        server.route("POST", "getChatSpend", r -> {
            for (Call c : st.calls) if (r.s("chatId").equals(c.chatId)) return m("chatId", c.chatId, "gold", c.gold, "minutes", c.minutes);
            throw new ApiError(400, "10020", "通话记录不存在");
        });
        server.route("POST", "saveSnapshot", r -> {
            for (Call c : st.calls) {
                if (!r.s("chatId").equals(c.chatId) && !(c.open && (c.callUserId.equals(r.me().userId) || c.answerUserId.equals(r.me().userId))))
                    continue;
                c.snapshot = r.s("picUrl");
                return m("picUrl", c.snapshot);
            }
            throw new ApiError(400, "10020", "通话记录不存在");
        });

        // ---- secrets and voice answers ----
        server.route("POST", "loadSecrekList", r -> Routes.answered(st, r.s("userId", ""), r.i("page"), r.i("pageSize")));
        server.route("POST", "loadVoiceList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Secret> list = new ArrayList<>();
            for (Secret s : st.secrets) {
                boolean mine = r.me().userId.equals(s.answerUserId);
                if (r.i("type") == 3 ? r.me().userId.equals(s.questionUserId)
                        : r.i("type") == 1 ? s.answerUrl == null && (mine || s.answerUserId == null) : mine && s.answerUrl != null) list.add(s);
            }
            for (Secret s : Store.page(list, r.i("page"), r.i("pageSize"))) {
                Map<String, Object> row = Routes.secret(st, s);
                row.put("answerUrl", voice(s, r.me()).get("url"));
                out.add(row);
            }
            return out;
        });
        server.route("POST", "sendAnswer", r -> {
            Secret s = secret(st, r.s("questionId"));
            if (s.answerUserId != null && !s.answerUserId.equals(r.me().userId)) throw new ApiError(403, "20002", "无权回答");
            s.answerUserId = r.me().userId;
            s.answerUrl = r.s("audioUrl");
            s.answerTime = r.i("audioDuration");
            return Routes.secret(st, s);
        });
        server.route("POST", "answerQuestion", r -> {
            JsonObject question = keyed(st, "officialQuestions", "id", r.s("questionId"));
            Secret s = new Secret();
            s.id = st.id();
            s.questionUserId = question.get("userId").getAsString();
            s.questionContent = question.get("officalQuestionContent").getAsString();
            s.answerUserId = r.me().userId;
            s.answerUrl = r.s("audioUrl");
            s.answerTime = r.i("audioDuration");
            s.officialId = question.get("id").getAsInt();
            s.time = System.currentTimeMillis();
            st.secrets.add(0, s);
            return Routes.secret(st, s);
        });
        server.route("POST", "askQuestion", r -> {
            Secret s = new Secret();
            s.id = st.id();
            s.questionUserId = r.me().userId;
            s.answerUserId = st.user(r.s("userId")).userId;
            s.questionContent = r.s("questionContent");
            s.time = System.currentTimeMillis();
            st.secrets.add(0, s);
            return Routes.secret(st, s);
        });
        // official questions, newest first, each with the number of its answers
        server.route("POST", "getOfficialList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            JsonArray all = st.array("officialQuestions");
            for (int i = all.size() - 1; i >= 0; i--) out.add(official(st, all.get(i).getAsJsonObject()));
            return Store.page(out, r.i("page"), r.i("pageSize"));
        });
        server.route("POST", "getOfficialQuestion", r -> official(st, keyed(st, "officialQuestions", "id", r.s("questionId"))));
        server.route("POST", "getOfficialAnswers", r -> {
            List<Secret> list = new ArrayList<>();
            for (Secret s : st.secrets) if (s.officialId == r.i("questionId")) list.add(s);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Secret s : Store.page(list, r.i("page"), r.i("pageSize"))) out.add(Routes.secret(st, s));
            return out;
        });
        server.route("POST", "getVoiceUrl", r -> voice(secret(st, r.s("id")), r.me()));
        server.route("POST", "requestSecretVoice", r -> voice(secret(st, r.s("secretId")), r.me()));

        // ---- certification ----
        server.route("POST", "postCertification", r -> {
            User me = r.me();
            me.isCertificationHost = 3;
            Map<String, String> application = new java.util.LinkedHashMap<>(r.params);
            application.put("userId", me.userId);
            st.reports.add(application);
            return m("isCertificationHost", me.isCertificationHost);
        });
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }
}
