/*
 * Stand-in for the app's backend, which cannot be had: play cards (posts with photos), their
 * comments and likes, training info and records with their comments and likes, and the feeds
 * built from them (followed, nearby, one user's posts) under /v1/publish, /v1/message, /v1/person.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Posts {

    static void routes() {
        // C: feeds of FeedItems (MessageType 1/2 card, 3/4 question, 5 training day).
        on("/v1/message/getlist", q -> {
            String me = str(me(q, "id"), "Id");
            Set<String> authors = new HashSet<>();
            authors.add(me);
            for (JsonObject f : all("follows", "UserId", me)) {
                if (!blocked(me, str(f, "FollowId"))) {
                    authors.add(str(f, "FollowId"));
                }
            }
            return page(byTime(feed(authors), "Time", q.cursor("time")));
        });
        on("/v1/message/getnearbylist", q -> {
            JsonObject me = me(q, "id");
            Map<String, Integer> dist = new HashMap<>();
            if (located(me)) {
                dist.put(str(me, "Id"), 0);
            }
            for (JsonObject u : People.near(me)) {
                dist.put(str(u, "Id"), (int) distance(me, u));
            }
            List<JsonObject> items = feed(dist.keySet());
            items.sort((a, b) -> Long.compare(num(b, "Time"), num(a, "Time")));
            List<JsonObject> rows = byIndex(items, q.i("index"));
            for (JsonObject r : rows) {
                r.addProperty("Distance", dist.get(str(r, "UserId")));
            }
            return page(rows);
        });
        on("/v1/person/getpublishlist", q -> {
            if (!q.s("token").isEmpty()) {
                me(q, "id");
            }
            Set<String> one = new HashSet<>();
            one.add(q.s("id"));
            return page(byTime(feed(one), "Time", q.cursor("time")));
        });
        on("/v1/person/getmyphoto", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : People.newest(all("cards", "UserId", q.s("id")))) {
                if (!str(c, "ImageUrl").isEmpty()) {
                    rows.add(o("Id", str(c, "Id"), "ImageUrl", str(c, "ImageUrl")));
                }
            }
            return page(rows);
        });

        // D: play cards.
        on("/v1/publish", q -> {
            JsonObject me = me(q, "UserId");
            if (q.s("Content").isEmpty()) {
                throw new Fail(400, "内容不能为空");
            }
            String images = q.s("ImageUrl");
            t("cards").add(o("Id", id("pc"), "UserId", str(me, "Id"), "Content", q.s("Content"), "ImageUrl", images,
                    "CardTag", q.i("CardTag"), "Address", q.s("Address"), "Latitude", decimal(me, "Latitude"),
                    "Longitude", decimal(me, "Longitude"), "SupportNum", 0, "CommentNum", 0, "Time", now(),
                    "MessageType", images.isEmpty() ? 1 : 2));
            return ok("发布成功", new JsonObject());
        });
        on("/v1/publish/getplaycard", q -> {
            JsonObject c = need("cards", "Id", q.s("id"), "该玩卡已删除");
            return ok("成功", merge(c.deepCopy(), who(str(c, "UserId"), "UserImage")));
        });
        on("/v1/publish/commentlist", q -> page(comments("pccomments", "PlayCardId", q.s("id"), q.cursor("endtime"))));
        on("/v1/publish/commentnew", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject c = need("cards", "Id", q.s("PlayCardId"), "该玩卡已删除");
            addComment("pccomments", "PlayCardId", q, me);
            inc(c, "CommentNum", 1);
            notice(str(c, "UserId"), "comment", str(me, "Id"), 2, merge(cardNotice(c), o("CommentContent", q.s("Comment"))));
            return ok("评论成功", new JsonObject());
        });
        on("/v1/publish/deletepcc", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject cm = need("pccomments", "Id", q.s("Id"), "评论不存在");
            JsonObject c = find("cards", "Id", str(cm, "PlayCardId"));
            owner(me, cm, str(c, "UserId"));
            t("pccomments").remove(cm);
            if (c != null) {
                inc(c, "CommentNum", -1);
            }
            return ok("删除成功", new JsonObject());
        });
        on("/v1/publish/deleteplaycard", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject c = need("cards", "Id", q.s("Id"), "该玩卡已删除");
            owner(me, c);
            t("cards").remove(c);
            t("pccomments").removeAll(all("pccomments", "PlayCardId", str(c, "Id")));
            return ok("删除成功", new JsonObject());
        });
        on("/v1/publish/supportpc", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject c = like(q, "cards", "Id", me);
            notice(str(c, "UserId"), "support", str(me, "Id"), 3, cardNotice(c));
            return ok("点赞成功", num(c, "SupportNum"));
        });
        on("/v1/publish/supportpcc", q -> ok("点赞成功", num(like(q, "pccomments", "Id", me(q, "UserId")), "SupportNum")));

        // E: training info and records.
        on("/v1/publish/gettraininfo", q -> {
            String uid = q.s("id");
            need("users", "Id", uid, "用户不存在");
            JsonObject ti = find("traininfo", "UserId", uid);
            JsonObject r = ti != null ? ti.deepCopy() : o("UserId", uid, "Height", 0, "Weight", 0, "Type", 0, "Shape", 0, "TodayPlay", 0);
            Set<String> days = new HashSet<>();
            for (JsonObject rec : all("records", "StudentId", uid)) {
                days.add(str(rec, "RecordTime"));
            }
            r.addProperty("Days", days.size());
            return ok("成功", r);
        });
        on("/v1/publish/updatetraininfo", q -> {
            String uid = str(me(q, "UserId"), "Id");
            JsonObject ti = find("traininfo", "UserId", uid);
            if (ti == null) {
                t("traininfo").add(ti = o("UserId", uid));
            }
            for (String k : new String[]{"Height", "Weight", "Type", "Shape", "TodayPlay"}) {
                if (q.has(k)) {
                    ti.addProperty(k, q.l(k));
                }
            }
            return ok("保存成功", new JsonObject());
        });
        on("/v1/publish/addrecord", q -> {
            JsonObject me = q.s("AuthToken").isEmpty() ? user(q.s("UserId")) : me(q, "UserId");
            String sid = q.s("StudentId", "UserId");
            if (me == null || user(sid) == null) {
                throw new Fail(403, "账号不存在");
            }
            if (q.s("RecordTime").isEmpty()) {
                throw new Fail(400, "请选择日期");
            }
            JsonObject r = o("RecordId", id("r"), "UserId", str(me, "Id"), "StudentId", sid, "RecordTime", q.s("RecordTime"),
                    "ShowTime", q.s("ShowTime"), "IndexTime", q.has("IndexTime") ? q.l("IndexTime") : now(), "IsVisual", 0,
                    "MessageType", 5, "CommentNum", 0, "SupportNum", 0, "Latitude", decimal(me, "Latitude"),
                    "Longitude", decimal(me, "Longitude"), "Time", now());
            for (String k : new String[]{"TrainType", "Content", "ActionId", "TrainTime", "Weight", "GroupNum", "Number"}) {
                r.addProperty(k, q.i(k));
            }
            t("records").add(r);
            return ok("添加成功", new JsonObject());
        });
        on("/v1/publish/getlist", q -> {
            boolean drafts = !q.has("index");
            List<JsonObject> rows = filter(day(q.s("uid"), q.s("recordtime")), r -> drafts || num(r, "IsVisual") == 1);
            return page(drafts ? rows : byIndex(rows, q.i("index")));
        });
        on("/v1/publish/sendrecord", q -> {
            String me = str(me(q, "UserId"), "Id");
            JsonElement data = q.json("data");
            int n = 0;
            for (JsonElement e : data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
                JsonObject r = e.isJsonObject() ? find("records", "RecordId", str(e.getAsJsonObject(), "RecordId")) : null;
                if (r != null && num(r, "IsVisual") == 0 && (me.equals(str(r, "UserId")) || me.equals(str(r, "StudentId")))) {
                    r.addProperty("IsVisual", 1);
                    r.addProperty("Time", now());
                    n++;
                }
            }
            if (n == 0) {
                throw new Fail(403, "没有可发布的记录");
            }
            return ok("发布成功", new JsonObject());
        });
        on("/v1/publish/getlistbyid", q -> {
            Map<String, JsonObject> days = new HashMap<>();
            long last = 0;
            for (JsonObject r : all("records", "StudentId", q.s("id"), "IsVisual", "1")) {
                last = Math.max(last, num(r, "IndexTime"));
                JsonObject d = days.get(str(r, "RecordTime"));
                if (d == null) {
                    days.put(str(r, "RecordTime"), d = o("RecordNum", 0, "CommentNum", 0, "SupportNum", 0, "IndexTime", 0));
                }
                inc(d, "RecordNum", 1);
                inc(d, "CommentNum", num(r, "CommentNum"));
                inc(d, "SupportNum", num(r, "SupportNum"));
                if (num(r, "IndexTime") >= num(d, "IndexTime")) {
                    for (String k : new String[]{"RecordTime", "ShowTime", "IndexTime", "TrainType", "Content", "ActionId"}) {
                        d.add(k, r.get(k));
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>(days.values());
            rows.sort((a, b) -> str(b, "RecordTime").compareTo(str(a, "RecordTime")));
            rows = byIndex(rows, q.i("index"));
            JsonObject data = o("Data", arr(rows));
            if (last > 0) {
                data.addProperty("LastTime", last);
            }
            return rows.isEmpty() ? new Reply(201, "暂无记录", data) : ok("成功", data);
        });
        on("/v1/publish/getlistbye", q -> page(byIndex(filter(day(q.s("id"), q.s("recordtime")),
                r -> num(r, "IsVisual") == 1), q.i("index"))));
        on("/v1/publish/getrecord", q -> {
            JsonObject r = need("records", "RecordId", q.s("id"), "该记录已删除");
            return ok("成功", merge(r.deepCopy(), who(str(r, "StudentId"), "ImageUrl")));
        });
        on("/v1/publish/recordcommentlist", q -> page(comments("rcomments", "RecordId", q.s("id"), q.cursor("endtime"))));
        on("/v1/publish/commentrecordnew", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject r = need("records", "RecordId", q.s("RecordId"), "该记录已删除");
            addComment("rcomments", "RecordId", q, me);
            inc(r, "CommentNum", 1);
            notice(str(r, "StudentId"), "comment", str(me, "Id"), 1, merge(recordNotice(r), o("CommentContent", q.s("Comment"))));
            return ok("评论成功", new JsonObject());
        });
        on("/v1/publish/deleterc", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject cm = need("rcomments", "Id", q.s("Id"), "评论不存在");
            JsonObject r = find("records", "RecordId", str(cm, "RecordId"));
            owner(me, cm, str(r, "StudentId"), str(r, "UserId"));
            t("rcomments").remove(cm);
            if (r != null) {
                inc(r, "CommentNum", -1);
            }
            return ok("删除成功", new JsonObject());
        });
        on("/v1/publish/deleterecord", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject r = need("records", "RecordId", q.s("Id"), "该记录已删除");
            owner(me, r, str(r, "StudentId"));
            t("records").remove(r);
            t("rcomments").removeAll(all("rcomments", "RecordId", str(r, "RecordId")));
            return ok("删除成功", new JsonObject());
        });
        on("/v1/publish/supportr", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject r = like(q, "records", "RecordId", me);
            notice(str(r, "StudentId"), "support", str(me, "Id"), 1, recordNotice(r));
            return ok("点赞成功", num(r, "SupportNum"));
        });
        on("/v1/publish/supportrc", q -> ok("点赞成功", num(like(q, "rcomments", "Id", me(q, "UserId")), "SupportNum")));
    }

    /** Only the row's UserId or one of the other owners may change it. */
    static void owner(JsonObject me, JsonObject row, String... others) {
        String uid = str(me, "Id");
        if (uid.equals(str(row, "UserId")) || java.util.Arrays.asList(others).contains(uid)) {
            return;
        }
        throw new Fail(403, "没有权限");
    }

    static void addComment(String table, String key, Req q, JsonObject me) {
        if (q.s("Comment").isEmpty()) {
            throw new Fail(400, "评论内容不能为空");
        }
        String to = q.s("ToUser");
        t(table).add(o("Id", id("c"), key, q.s(key), "UserId", str(me, "Id"), "Comment", q.s("Comment"),
                "CommentType", to.isEmpty() ? 1 : 2, "ToUser", to, "SupportNum", 0, "Time", now()));
    }

    static List<JsonObject> comments(String table, String key, String id, long cursor) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : byTime(all(table, key, id), "Time", cursor)) {
            rows.add(merge(merge(c.deepCopy(), who(str(c, "UserId"), "ImageUrl")),
                    o("ToNickname", str(user(str(c, "ToUser")), "Nickname"))));
        }
        return rows;
    }

    static JsonObject cardNotice(JsonObject c) {
        return o("Id", str(c, "Id"), "Content", str(c, "Content"), "ContentImage", str(c, "ImageUrl").split(",")[0],
                "RecordTime", "", "RecordNum", 0, "UserNickname", str(user(str(c, "UserId")), "Nickname"));
    }

    static JsonObject recordNotice(JsonObject r) {
        return o("Id", str(r, "RecordId"), "Content", "", "ContentImage", "", "RecordTime", str(r, "RecordTime"),
                "RecordNum", day(str(r, "StudentId"), str(r, "RecordTime")).size(),
                "UserNickname", str(user(str(r, "StudentId")), "Nickname"));
    }

    /** One user's records of one day, in the order they were made. */
    static List<JsonObject> day(String uid, String date) {
        List<JsonObject> l = all("records", "StudentId", uid, "RecordTime", date);
        l.sort((a, b) -> Long.compare(num(a, "IndexTime"), num(b, "IndexTime")));
        return l;
    }

    /** FeedItems by the given authors: their cards, questions and published training days. */
    static List<JsonObject> feed(Set<String> authors) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : t("cards")) {
            if (authors.contains(str(c, "UserId"))) {
                items.add(merge(who(str(c, "UserId"), "UserImage"), o("Id", str(c, "Id"), "UserId", str(c, "UserId"),
                        "MessageType", num(c, "MessageType"), "Time", num(c, "Time"), "QuestionContent", str(c, "Content"),
                        "ImageUrl", str(c, "ImageUrl"), "SupportNum", num(c, "SupportNum"), "AnswerNum", num(c, "CommentNum"))));
            }
        }
        for (JsonObject k : t("questions")) {
            if (authors.contains(str(k, "UserId"))) {
                JsonObject a = Know.shown(k);
                items.add(merge(who(str(k, "UserId"), "UserImage"), o("Id", str(k, "QuestionId"), "UserId", str(k, "UserId"),
                        "MessageType", a == null ? 3 : 4, "Time", num(k, "Time"), "QuestionContent", str(k, "Question"),
                        "AnswerContent", str(a, "Answer"), "RewardNum", num(k, "Reward"), "KnowType", num(k, "Type"),
                        "SupportNum", num(k, "SupportNum"), "AnswerNum", num(k, "AnswerNum"), "ImageUrl", "",
                        "BaContent", str(a, "Answer"), "BaImageurl", str(user(str(a, "UserId")), "ImageUrl"),
                        "BaSupportnum", num(a, "SupportNum"))));
            }
        }
        Map<String, JsonObject> days = new HashMap<>();
        for (JsonObject r : all("records", "IsVisual", "1")) {
            String key = str(r, "StudentId") + " " + str(r, "RecordTime");
            if (authors.contains(str(r, "StudentId")) && (!days.containsKey(key) || num(r, "IndexTime") > num(days.get(key), "IndexTime"))) {
                days.put(key, r);
            }
        }
        for (JsonObject r : days.values()) {
            // Time's date must be RecordTime: the client opens that day from it.
            long time = num(r, "IndexTime");
            if (!fmt("yyyy-MM-dd", time).equals(str(r, "RecordTime"))) {
                try {
                    time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(r, "RecordTime") + " 12:00").getTime() / 1000;
                } catch (java.text.ParseException e) {
                    continue;
                }
            }
            items.add(merge(who(str(r, "StudentId"), "UserImage"), o("Id", str(r, "RecordId"), "UserId", str(r, "StudentId"),
                    "MessageType", 5, "Time", time, "TrainType", num(r, "TrainType"), "Position", num(r, "Content"),
                    "ActionId", num(r, "ActionId"), "TrainTime", num(r, "TrainTime"), "Weight", num(r, "Weight"),
                    "GroupNum", num(r, "GroupNum"), "SupportNum", num(r, "SupportNum"), "AnswerNum", num(r, "CommentNum"),
                    "ImageUrl", "")));
        }
        return items;
    }
}
