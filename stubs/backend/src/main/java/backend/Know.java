/*
 * Stand-in for the app's backend, which cannot be had: the "know" questions and answers under
 * /v1/know, with bounties, tips and best answers moving coins (Coin, 乐豆) between users.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Know {

    static void routes() {
        // F1 ask (the client sends no token): the bounty is taken from the asker's coins.
        on("/v1/know", q -> {
            JsonObject me = q.s("AuthToken").isEmpty() ? user(q.s("UserId")) : me(q, "UserId");
            if (me == null) {
                throw new Fail(403, "账号不存在");
            }
            if (q.s("Question").isEmpty()) {
                throw new Fail(400, "问题不能为空");
            }
            int reward = Math.max(q.i("Reward"), 0);
            pay(me, null, reward);
            t("questions").add(o("QuestionId", id("q"), "UserId", str(me, "Id"), "Type", q.i("Type"),
                    "Question", q.s("Question"), "QuesDesc", q.s("QuesDesc"), "Reward", reward, "Time", now(),
                    "RewardNum", 0, "SupportNum", 0, "AnswerNum", 0, "BestAnswer", ""));
            return ok("提问成功", new JsonObject());
        });
        on("/v1/know/getalllist", q -> page(items(0, q.cursor("endtime"))));
        on("/v1/know/getlist", q -> page(items(q.i("type"), q.cursor("endtime"))));
        on("/v1/know/getinfo", q -> ok("成功", item(need("questions", "QuestionId", q.s("id"), "该问题已删除"))));
        on("/v1/know/answerlist", q -> {
            JsonObject k = need("questions", "QuestionId", q.s("id"), "该问题已删除");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : byTime(filter(all("answers", "QuestionId", q.s("id")),
                    a -> !str(a, "AnswerId").equals(str(k, "BestAnswer"))), "Time", q.cursor("endtime"))) {
                rows.add(merge(merge(a.deepCopy(), who(str(a, "UserId"), "ImageUrl")), o("isBestAnswer", false)));
            }
            return page(rows);
        });
        // F6: AnswerId here is the answering user's id.
        on("/v1/know/comment", q -> {
            JsonObject me = me(q, "AnswerId", "UserId");
            JsonObject k = need("questions", "QuestionId", q.s("QuestionId"), "该问题已删除");
            if (q.s("Answer").isEmpty()) {
                throw new Fail(400, "回答不能为空");
            }
            t("answers").add(o("AnswerId", id("a"), "QuestionId", str(k, "QuestionId"), "UserId", str(me, "Id"),
                    "Answer", q.s("Answer"), "Reward", 0, "RewardNum", 0, "SupportNum", 0, "Time", now()));
            inc(k, "AnswerNum", 1);
            notice(str(k, "UserId"), "know", str(me, "Id"), 3, knowNotice(k, q.s("Answer"), 0));
            return ok("回答成功", new JsonObject());
        });
        on("/v1/know/answerreward", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject a = need("answers", "AnswerId", q.s("AnswerId"), "该回答已删除");
            int reward = q.i("Reward");
            if (reward <= 0) {
                throw new Fail(400, "请选择打赏数量");
            }
            if (str(me, "Id").equals(str(a, "UserId"))) {
                throw new Fail(400, "不能打赏自己");
            }
            pay(me, user(str(a, "UserId")), reward);
            inc(a, "Reward", reward);
            inc(a, "RewardNum", 1);
            notice(str(a, "UserId"), "know", str(me, "Id"), 1,
                    knowNotice(find("questions", "QuestionId", str(a, "QuestionId")), str(a, "Answer"), reward));
            return ok("打赏成功", new JsonObject());
        });
        // F8: no user id is sent; the token names the asker. The bounty goes to the answerer.
        on("/v1/know/setbestanswer", q -> {
            JsonObject me = q.s("AuthToken").isEmpty() ? null : find("users", "AuthToken", q.s("AuthToken"));
            if (me == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            JsonObject k = need("questions", "QuestionId", q.s("QuestionId"), "该问题已删除");
            JsonObject a = need("answers", "AnswerId", q.s("AnswerId"), "该回答已删除");
            if (!str(me, "Id").equals(str(k, "UserId")) || !str(a, "QuestionId").equals(str(k, "QuestionId"))) {
                throw new Fail(403, "只有提问者可以采纳答案");
            }
            if (!str(k, "BestAnswer").isEmpty()) {
                throw new Fail(403, "已经采纳过最佳答案");
            }
            k.addProperty("BestAnswer", str(a, "AnswerId"));
            pay(null, user(str(a, "UserId")), (int) num(k, "Reward"));
            inc(a, "Reward", num(k, "Reward"));
            notice(str(a, "UserId"), "know", str(me, "Id"), 2, knowNotice(k, str(a, "Answer"), (int) num(k, "Reward")));
            return ok("采纳成功", new JsonObject());
        });
        on("/v1/know/supportques", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject k = like(q, "questions", "QuestionId", me);
            notice(str(k, "UserId"), "know", str(me, "Id"), 4, knowNotice(k, "", 0));
            return ok("点赞成功", num(k, "SupportNum"));
        });
        on("/v1/know/supportanswer", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject a = like(q, "answers", "AnswerId", me);
            notice(str(a, "UserId"), "know", str(me, "Id"), 5,
                    knowNotice(find("questions", "QuestionId", str(a, "QuestionId")), str(a, "Answer"), 0));
            return ok("点赞成功", num(a, "SupportNum"));
        });
        // F11: an unawarded bounty goes back to the asker.
        on("/v1/know/deletequestion", q -> {
            JsonObject me = me(q, "UserId");
            JsonObject k = need("questions", "QuestionId", q.s("Id"), "该问题已删除");
            Posts.owner(me, k);
            if (str(k, "BestAnswer").isEmpty()) {
                pay(null, me, (int) num(k, "Reward"));
            }
            t("questions").remove(k);
            t("answers").removeAll(all("answers", "QuestionId", str(k, "QuestionId")));
            return ok("删除成功", new JsonObject());
        });
    }

    /** Moves coins from one user (null: none) to another (null: held by the question). */
    static void pay(JsonObject from, JsonObject to, int coins) {
        if (from != null) {
            if (num(from, "Coin") < coins) {
                throw new Fail(402, "乐豆不足");
            }
            inc(from, "Coin", -coins);
        }
        if (to != null) {
            inc(to, "Coin", coins);
        }
    }

    /** The answer a question shows: the best one, else the latest, else null. */
    static JsonObject shown(JsonObject k) {
        JsonObject best = find("answers", "AnswerId", str(k, "BestAnswer"));
        if (best != null) {
            return best;
        }
        List<JsonObject> l = byTime(all("answers", "QuestionId", str(k, "QuestionId")), "Time", Long.MAX_VALUE);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<JsonObject> items(int type, long cursor) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : byTime(filter(t("questions"), k -> type == 0 || num(k, "Type") == type), "Time", cursor)) {
            rows.add(item(k));
        }
        return rows;
    }

    /** A question with its asker and, once chosen, its best answer. */
    static JsonObject item(JsonObject k) {
        JsonObject b = find("answers", "AnswerId", str(k, "BestAnswer"));
        JsonObject bu = user(str(b, "UserId"));
        return merge(merge(k.deepCopy(), who(str(k, "UserId"), "ImageUrl")), o("AnswerContent", str(b, "Answer"),
                "AnswerImage", str(bu, "ImageUrl"), "AnswerSex", (int) num(bu, "Sex"), "AnswerReward", num(b, "Reward"),
                "AnswerSupportNum", num(b, "SupportNum"), "AnswerRewardNum", num(b, "RewardNum")));
    }

    static JsonObject knowNotice(JsonObject k, String answer, int reward) {
        return o("QuestionId", str(k, "QuestionId"), "QuestionContent", str(k, "Question"), "AnswerContent", answer,
                "Reward", reward);
    }
}
