/*
 * Stand-in for the app's backend, which cannot be had: accounts (register, login, third-party
 * login, password reset, profile) and the social graph (follows, black list, coach binding,
 * contacts, nearby people) under /v1/user and /v1/person.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class People {

    static void routes() {
        // A1 register: any non-empty SMS code is taken (SMS delivery is not rebuilt).
        H register = q -> {
            String name = q.s("Username"), pw = q.s("Password");
            if (name.isEmpty() || pw.isEmpty()) {
                throw new Fail(400, "手机号和密码不能为空");
            }
            if (q.s("Code").isEmpty()) {
                throw new Fail(400, "验证码错误");
            }
            if (find("users", "Username", name) != null) {
                throw new Fail(402, "该手机号已注册");
            }
            JsonObject u = newUser(name, pw);
            String tok = str(u, "AuthToken");
            return ok("注册成功", o("id", str(u, "Id"), "auth_token", tok, "anth_token", tok));
        };
        on("/v1/user", register);

        on("/v1/user/login", q -> {
            JsonObject u = q.s("username").isEmpty() ? null : find("users", "Username", q.s("username"));
            if (u == null || !str(u, "Password").equalsIgnoreCase(q.s("password"))) {
                throw new Fail(403, "用户名或密码错误");
            }
            return ok("登录成功", self(u));
        });

        // A3: the first call creates the account and answers 200 (new: the client goes on to the
        // profile steps); later calls answer 201 (registered: the client logs in by token).
        on("/v1/user/threelogin", q -> {
            if (q.s("PlatformName").isEmpty() || q.s("PlatformId").isEmpty()) {
                throw new Fail(400, "授权信息不完整");
            }
            JsonObject u = find("users", "PlatformName", q.s("PlatformName"), "PlatformId", q.s("PlatformId"));
            boolean first = u == null;
            if (first) {
                u = newUser("", "");
                merge(u, o("Nickname", q.s("Nickname"), "ImageUrl", q.s("ImageUrl"),
                        "PlatformName", q.s("PlatformName"), "PlatformId", q.s("PlatformId")));
            }
            merge(u, o("PlatformToken", q.s("PlatformToken"), "PlatformTime", q.l("PlatformTime")));
            return first ? ok("未注册", self(u)) : new Reply(201, "已注册", self(u));
        });

        on("/v1/user/threetoken", q -> {
            JsonObject u = find("users", "PlatformName", q.s("PlatformName"), "PlatformId", q.s("PlatformId"));
            if (u == null || q.s("PlatformToken").isEmpty() || !q.s("PlatformToken").equals(str(u, "PlatformToken"))) {
                throw new Fail(403, "授权已失效，请重新登录");
            }
            return ok("登录成功", self(u));
        });

        on("/v1/user/forgetpasswd", q -> {
            if (q.s("Code").isEmpty() || q.s("Password").isEmpty()) {
                throw new Fail(400, "验证码或密码不能为空");
            }
            JsonObject u = need("users", "Username", q.s("Username"), "该手机号未注册");
            u.addProperty("Password", q.s("Password"));
            return ok("密码重置成功", new JsonObject());
        });

        on("/v1/user/getinfo", q -> ok("成功", pub(need("users", "Id", q.s("uid"), "用户不存在"))));

        // A7; Latitude/Longitude are taken too when sent (the location service sends each fix).
        on("/v1/user/update", q -> {
            JsonObject u = me(q, "Id");
            for (String k : new String[]{"Nickname", "Provice", "City", "Description", "FitnessType", "ImageUrl"}) {
                if (q.has(k)) {
                    u.addProperty(k, q.s(k));
                }
            }
            if (q.has("Sex")) {
                u.addProperty("Sex", q.i("Sex"));
            }
            for (String k : new String[]{"Latitude", "Longitude"}) {
                if (q.has(k)) {
                    u.addProperty(k, q.d(k));
                }
            }
            u.addProperty("Updated", iso(now()));
            return ok("修改成功", new JsonObject());
        });

        on("/v1/user/getrecommendlist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : recommended(10)) {
                rows.add(o("Id", str(u, "Id"), "ImageUrl", str(u, "ImageUrl"), "Sex", (int) num(u, "Sex"),
                        "Nickname", str(u, "Nickname")));
            }
            return page(rows);
        });

        on("/v1/user/recommendlist", q -> {
            JsonObject u = me(q, "Id");
            JsonElement data = q.json("Data");
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    String fid = e.isJsonObject() ? str(e.getAsJsonObject(), "Id") : e.getAsString();
                    if (user(fid) != null && !fid.equals(str(u, "Id")) && find("follows", "UserId", str(u, "Id"), "FollowId", fid) == null) {
                        t("follows").add(o("Id", id("f"), "UserId", str(u, "Id"), "FollowId", fid, "Time", now()));
                    }
                }
            }
            return ok("关注成功", new JsonObject());
        });

        // B1-B9: Data unused; 201 answers "yes" for the is* questions.
        on("/v1/user/addfollow", q -> {
            String me = str(me(q, "Id"), "Id"), fid = q.s("FollowId");
            need("users", "Id", fid, "用户不存在");
            if (me.equals(fid)) {
                throw new Fail(400, "不能关注自己");
            }
            if (find("follows", "UserId", me, "FollowId", fid) != null) {
                throw new Fail(201, "已经关注过了");
            }
            t("follows").add(o("Id", id("f"), "UserId", me, "FollowId", fid, "Time", now()));
            return ok("关注成功", new JsonObject());
        });
        on("/v1/user/cancelfollow", q -> {
            String me = str(me(q, "Id"), "Id");
            return remove("follows", "还没有关注", "已取消关注", "UserId", me, "FollowId", q.s("FollowId"));
        });
        on("/v1/user/isfollow", q -> yes(find("follows", "UserId", q.s("id"), "FollowId", q.s("followid")), "已关注", "未关注"));

        on("/v1/person/addblack", q -> {
            String me = str(me(q, "UserId"), "Id"), bid = q.s("BlackId");
            need("users", "Id", bid, "用户不存在");
            if (blocked(me, bid)) {
                throw new Fail(201, "已在黑名单中");
            }
            t("blacks").add(o("UserId", me, "BlackId", bid, "Time", now()));
            return ok("已加入黑名单", new JsonObject());
        });
        on("/v1/person/cancelblack", q -> {
            String me = str(me(q, "UserId"), "Id");
            return remove("blacks", "不在黑名单中", "已移出黑名单", "UserId", me, "BlackId", q.s("BlackId"));
        });
        on("/v1/user/isblack", q -> yes(find("blacks", "UserId", q.s("id"), "BlackId", q.s("friendid")), "已拉黑", "未拉黑"));

        on("/v1/user/bindpe", q -> {
            String me = str(me(q, "StudentId"), "Id");
            JsonObject coach = need("users", "Id", q.s("TrainerId"), "教练不存在");
            if (num(coach, "IdentityType") != 2) {
                throw new Fail(403, "对方不是认证教练");
            }
            if (find("binds", "StudentId", me, "TrainerId", q.s("TrainerId")) != null) {
                throw new Fail(201, "已经绑定该教练");
            }
            t("binds").add(o("Id", id("b"), "StudentId", me, "TrainerId", q.s("TrainerId"), "Time", now()));
            return ok("绑定成功", new JsonObject());
        });
        on("/v1/user/cancelbindpe", q -> {
            String me = str(me(q, "StudentId"), "Id");
            return remove("binds", "没有绑定该教练", "已解除绑定", "StudentId", me, "TrainerId", q.s("TrainerId"));
        });
        on("/v1/user/isbind", q -> yes(find("binds", "StudentId", q.s("id"), "TrainerId", q.s("recommendid")), "已绑定", "未绑定"));

        // B10 people id follows (empty: 403), B11 fans of id (empty: 201).
        on("/v1/user/getfollowlist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : byIndex(newest(all("follows", "UserId", q.s("id"))), q.i("index"))) {
                rows.add(merge(who(str(f, "FollowId"), "FollowImageUrl"), o("Id", str(f, "Id"), "FollowId", str(f, "FollowId"))));
            }
            return page(rows, 403);
        });
        on("/v1/user/getfollowedlist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : byIndex(newest(all("follows", "FollowId", q.s("id"))), q.i("index"))) {
                rows.add(merge(who(str(f, "UserId"), "FollowImageUrl"), o("Id", str(f, "UserId"), "FollowId", str(f, "FollowId"))));
            }
            return page(rows);
        });

        on("/v1/person/getbacklist", q -> {
            String me = str(me(q, "id"), "Id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : byIndex(newest(all("blacks", "UserId", me)), q.i("index"))) {
                rows.add(merge(who(str(b, "BlackId"), "ImageUrl"), o("UserId", str(b, "BlackId"))));
            }
            return page(rows);
        });

        // B13 my coaches; B14 a coach's students; B15 contacts; B16 student search.
        on("/v1/user/gethadpelist", q -> {
            String me = str(me(q, "id"), "Id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : newest(all("binds", "StudentId", me))) {
                rows.add(merge(who(str(b, "TrainerId"), "ImageUrl"), o("StudentId", me, "TrainerId", str(b, "TrainerId"), "ImageId", "")));
            }
            return page(rows, 403);
        });
        on("/v1/user/gethadsblist", q -> page(students(q.s("id"), "", q.i("index")), 403));
        on("/v1/user/getcontactlist", q -> {
            String me = str(me(q, "id"), "Id");
            return page(students(me, "", q.i("index")), q.i("index") > 0 ? 403 : 201);
        });
        on("/v1/person/studentsearch", q -> {
            String me = str(me(q, "id"), "Id");
            return page(students(me, q.s("nickname"), q.i("index")), q.i("index") > 0 ? 403 : 201);
        });

        on("/v1/person/searchuser", q -> {
            JsonObject me = me(q, "id");
            String nick = q.s("nickname");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : t("users")) {
                if (u != me && !str(u, "Nickname").isEmpty() && str(u, "Nickname").contains(nick)) {
                    rows.add(merge(who(str(u, "Id"), "ImageUrl"), o("Id", str(u, "Id"))));
                }
            }
            rows = byIndex(rows, q.i("index"));
            return rows.isEmpty() ? new Reply(201, "没有找到该用户", new JsonArray()) : ok("成功", arr(rows));
        });

        // B17: people with a known location, nearest first.
        on("/v1/person/getnearby", q -> {
            JsonObject me = me(q, "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : byIndex(near(me), q.i("index"))) {
                rows.add(merge(who(str(u, "Id"), "ImageUrl"), o("Id", str(u, "Id"), "Distance", (int) distance(me, u))));
            }
            return rows.isEmpty() ? new Reply(201, located(me) ? "附近暂时没有人" : "暂无您的位置信息", new JsonArray()) : ok("成功", arr(rows));
        });
    }

    static Reply yes(JsonObject row, String yes, String no) {
        return row != null ? new Reply(201, yes, new JsonObject()) : ok(no, new JsonObject());
    }

    static Reply remove(String table, String missing, String done, String... kv) {
        JsonObject row = find(table, kv);
        if (row == null) {
            throw new Fail(403, missing);
        }
        t(table).remove(row);
        return ok(done, new JsonObject());
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        java.util.Collections.reverse(rows);
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "Time")).reversed());
        return rows;
    }

    /** Coaches first, then by number of fans. */
    static List<JsonObject> recommended(int max) {
        List<JsonObject> l = new ArrayList<>(t("users"));
        l.sort(Comparator.comparingLong((JsonObject u) -> -num(u, "IdentityType"))
                .thenComparingLong(u -> -all("follows", "FollowId", str(u, "Id")).size()));
        return l.subList(0, Math.min(max, l.size()));
    }

    static List<JsonObject> students(String coach, String nick, int index) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : newest(all("binds", "TrainerId", coach))) {
            String sid = str(b, "StudentId");
            if (str(user(sid), "Nickname").contains(nick)) {
                rows.add(merge(who(sid, "ImageUrl"), o("Id", sid, "StudentId", sid, "TrainerId", coach)));
            }
        }
        return byIndex(rows, index);
    }

    /** Other users with a location, nearest first (none when "me" has no location). */
    static List<JsonObject> near(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        if (located(me)) {
            for (JsonObject u : t("users")) {
                if (located(u) && u != me && !blocked(str(me, "Id"), str(u, "Id"))) {
                    l.add(u);
                }
            }
            l.sort(Comparator.comparingDouble(u -> distance(me, u)));
        }
        return l;
    }
}
