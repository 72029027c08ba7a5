/*
 * Stand-in for the app's backend, which cannot be had: events ("活动") under /v1/activity with
 * review, enrolment (which issues a ticket), comments and likes; and the four "mine" notice lists
 * under /v1/person (events, know, comments, likes) fed by what other users do.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Events {

    static void routes() {
        // G1: the stand-in reviews at once: complete events with a sane time span are approved
        // (Status 3), others rejected (2); the creator gets a notice either way.
        on("/v1/activity", q -> {
            JsonObject me = me(q, "OriginId", "UserId");
            long start = q.l("StartTime"), end = q.l("EndTime");
            if (q.s("Name").isEmpty()) {
                throw new Fail(400, "活动名称不能为空");
            }
            int status = !q.s("Address").isEmpty() && start > 0 && end > start ? 3 : 2;
            JsonObject a = o("Id", id("act"), "Name", q.s("Name"), "ImageUrl", q.s("ImageUrl"), "ImageId", "",
                    "StartTime", start, "EndTime", end, "Address", q.s("Address"), "Description", q.s("Description"),
                    "OriginId", str(me, "Id"), "EnrollNum", 0, "SupportNum", 0, "Status", status,
                    "Created", iso(start), "Updated", iso(end), "Time", now());
            t("activities").add(a);
            notice(str(me, "Id"), "activity", "", 3, actNotice(a, ""));
            return ok("提交成功，等待审核", new JsonObject());
        });
        on("/v1/activity/getlist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : byTime(all("activities", "Status", "3"), "Time", q.cursor("endtime"))) {
                rows.add(o("Id", str(a, "Id"), "Name", str(a, "Name"), "TitleName", str(a, "Name"),
                        "ImageUrl", str(a, "ImageUrl"), "Time", num(a, "Time"), "ContentType", 3));
            }
            return page(rows);
        });
        on("/v1/activity/getinfo", q -> ok("成功", act(need("activities", "Id", q.s("id"), "该活动已删除"))));
        // G4: any non-empty SMS code is taken. Enrolling issues a ticket for the event.
        on("/v1/activity/enroll", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject a = need("activities", "Id", q.s("ActivityId"), "该活动已删除");
            if (num(a, "Status") != 3) {
                throw new Fail(403, "该活动未通过审核");
            }
            if (q.s("Mobile").isEmpty() || q.s("Code").isEmpty()) {
                throw new Fail(400, "请填写手机号和验证码");
            }
            String uid = str(me, "Id");
            if (find("enrolls", "ActivityId", str(a, "Id"), "UserId", uid) != null) {
                throw new Fail(201, "您已报名该活动");
            }
            t("enrolls").add(o("ActivityId", str(a, "Id"), "UserId", uid, "Mobile", q.s("Mobile"), "Time", now()));
            inc(a, "EnrollNum", 1);
            long start = num(a, "StartTime");
            Shop.issueTicket(uid, o("TicketId", str(a, "Id"), "Tittle", str(a, "Name"), "Tittle1", str(a, "Address"),
                    "Tittle2", fmt("yyyy-MM-dd HH:mm", start), "ActivityTime", fmt("yyyy-MM-dd HH:mm", start),
                    "Timestamp", start, "Address", str(a, "Address"), "Description", str(a, "Description"),
                    "ImageUrl", str(a, "ImageUrl")));
            notice(str(a, "OriginId"), "activity", uid, 1, actNotice(a, ""));
            notice(uid, "activity", "", 5, actNotice(a, ""));
            return ok("报名成功", new JsonObject());
        });
        on("/v1/activity/enrolllist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : byTime(all("enrolls", "ActivityId", q.s("id")), "Time", q.cursor("endtime"))) {
                rows.add(merge(e.deepCopy(), who(str(e, "UserId"), "ImageUrl")));
            }
            return page(rows);
        });
        on("/v1/activity/commentlist", q -> page(Posts.comments("acomments", "ActivityId", q.s("id"), q.cursor("endtime"))));
        // G7: Data is read as a list here, so it is [] (also on errors).
        on("/v1/activity/commentnew", q -> {
            try {
                JsonObject me = me(q, "UserId");
                JsonObject a = need("activities", "Id", q.s("ActivityId"), "该活动已删除");
                Posts.addComment("acomments", "ActivityId", q, me);
                notice(str(a, "OriginId"), "activity", str(me, "Id"), 2, actNotice(a, q.s("Comment")));
                if (!q.s("ToUser").equals(str(a, "OriginId"))) {
                    notice(q.s("ToUser"), "activity", str(me, "Id"), 6, actNotice(a, q.s("Comment")));
                }
                return ok("留言成功", new JsonArray());
            } catch (Fail f) {
                throw new Fail(f.ret, f.getMessage(), new JsonArray());
            }
        });
        on("/v1/activity/deleteactivityc", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject c = need("acomments", "Id", q.s("Id"), "留言不存在");
            Posts.owner(me, c, str(find("activities", "Id", str(c, "ActivityId")), "OriginId"));
            t("acomments").remove(c);
            return ok("删除成功", new JsonObject());
        });
        on("/v1/activity/deleteactivity", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject a = need("activities", "Id", q.s("Id"), "该活动已删除");
            Posts.owner(me, a, str(a, "OriginId"));
            t("activities").remove(a);
            t("enrolls").removeAll(all("enrolls", "ActivityId", str(a, "Id")));
            t("acomments").removeAll(all("acomments", "ActivityId", str(a, "Id")));
            return ok("删除成功", new JsonObject());
        });
        on("/v1/activity/support", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject a = like(q, "activities", "Id", me);
            notice(str(a, "OriginId"), "activity", str(me, "Id"), 4, actNotice(a, ""));
            return ok("点赞成功", num(a, "SupportNum"));
        });
        on("/v1/person/getpublicactivity", q -> {
            String me = str(me(q, "id"), "Id");
            return page(acts(byTime(all("activities", "OriginId", me), "Time", q.cursor("endtime"))));
        });
        on("/v1/person/getenrollactivity", q -> {
            String me = str(me(q, "id"), "Id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : all("enrolls", "UserId", me)) {
                JsonObject a = find("activities", "Id", str(e, "ActivityId"));
                if (a != null) {
                    mine.add(a);
                }
            }
            return page(acts(byTime(mine, "Time", q.cursor("endtime"))));
        });

        // I1-I4: the "mine" notice lists, newest first by Time.
        String[][] lists = {{"getmyactivity", "activity"}, {"getmyknow", "know"}, {"getmycomment", "comment"}, {"getmysupport", "support"}};
        for (String[] l : lists) {
            on("/v1/person/" + l[0], q -> {
                String me = str(me(q, "id", "userID"), "Id");
                return page(byTime(all("notices", "To", me, "Kind", l[1]), "Time", q.cursor("time")));
            });
        }
    }

    /** An event with its creator's nickname (Created/Updated carry start and end). */
    static JsonObject act(JsonObject a) {
        return merge(a.deepCopy(), o("Originator", str(user(str(a, "OriginId")), "Nickname")));
    }

    static List<JsonObject> acts(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : l) {
            r.add(act(a));
        }
        return r;
    }

    static JsonObject actNotice(JsonObject a, String comment) {
        return o("ActivityId", str(a, "Id"), "Comment", comment, "Status", num(a, "Status"),
                "ActivityImage", str(a, "ImageUrl"), "ActivityName", str(a, "Name"),
                "StartTime", num(a, "StartTime"), "EndTime", num(a, "EndTime"));
    }
}
