/*
 * Stand-in for the app's backend, which cannot be had: the square and courses (seeded from
 * seed.json, plus recommended users and popular play cards), member cards and orders (an order
 * stays unpaid until the pay provider's notice names its prepay id), tickets, feedback, reports and coach
 * certification, under /v1/square, /v1/person and /v1/common.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Shop {

    static void routes() {
        // H: square. ImageType 1 banner, 2 recommended user, 3 play card photo, 4 article.
        on("/v1/square/getotherlist", q -> ok("成功", other()));
        on("/v1/square/getplaycardlist", q -> page(grid(q.i("index"))));
        on("/v1/square/getlist", q -> {
            JsonArray a = other();
            for (JsonObject c : grid(0)) {
                a.add(c);
            }
            return ok("成功", a);
        });
        on("/v1/square/getartclelist", q -> page(byTime(seeds("articles"), "PublishTime", q.cursor("endtime"))));
        on("/v1/square/getinfo", q -> {
            for (JsonObject c : seeds("tutorials")) {
                if (str(c, "TutorialId").equals(q.s("id"))) {
                    return ok("成功", c);
                }
            }
            throw new Fail(403, "课程不存在");
        });
        on("/v1/square/getcourselist", q ->
                page(byIndex(filter(seeds("courses"), c -> str(c, "TutorialId").equals(q.s("id"))), q.i("index"))));

        // J: member cards and orders. Card kinds come from seed.json.
        on("/v1/person/getmembercard", q -> {
            String me = str(me(q, "id"), "Id");
            List<JsonObject> open = all("orders", "UserId", me, "Status", "0");
            List<JsonObject> paid = all("orders", "UserId", me, "Status", "1");
            return ok("成功", card(!open.isEmpty() ? open.get(open.size() - 1) : paid.isEmpty() ? null : paid.get(paid.size() - 1)));
        });
        on("/v1/person/getdetailcard", q -> {
            me(q, "id");
            return ok("成功", kind(q.i("cardtype")));
        });
        on("/v1/person/buycard", q -> {
            String me = str(me(q, "UserId"), "Id");
            JsonObject k = kind(q.i("CardType"));
            JsonObject order = o("OrderNo", fmt("yyyyMMddHHmmss", now()) + (++seq), "UserId", me,
                    "CardType", num(k, "CardType"), "Money", num(k, "Money"), "Status", 0, "Created", now());
            t("orders").add(order);
            return ok("订单已生成", view(order));
        });
        on("/v1/person/getdetailorder", q -> ok("成功", card(order(me(q, "id"), q.s("orderno")))));
        on("/v1/person/getprepayinfo", q -> {
            JsonObject order = open(order(me(q, "UserId"), q.s("OrderNo")));
            JsonObject p = prepay();
            order.addProperty("PrepayId", str(p, "PrepayId"));
            return ok("成功", merge(p, o("OrderNo", str(order, "OrderNo"), "Money", num(order, "Money"))));
        });
        // The pay provider's notice to this server that a prepay order was paid (WeChat is not
        // rebuilt: only a test's paid WeChat sends it); it needs the order's own prepay id.
        on("/v1/common/wxpaynotify", q -> {
            JsonObject order = open(need("orders", "PrepayId", q.s("PrepayId"), "订单不存在"));
            merge(order, o("Status", 1, "MemberId", id("M"), "Paid", now()));
            return ok("成功", new JsonObject());
        });
        H callback = q -> {
            JsonObject order = order(me(q, "UserId"), q.s("OrderNo"));
            if (num(order, "Status") != 1) {
                throw new Fail(num(order, "Status") == 0 ? 402 : 403, num(order, "Status") == 0 ? "订单未支付" : "订单已取消");
            }
            return ok("支付成功", new JsonObject());
        };
        on("/v1/person/paycbbywx", callback);
        on("/v1/person/paycbbyalipay", callback);
        on("/v1/person/cancelorder", q -> {
            JsonObject order = open(order(me(q, "UserId"), q.s("OrderNo")));
            order.addProperty("Status", 2);
            return ok("订单已取消", new JsonObject());
        });
        on("/v1/common/getprepayinfo", q -> ok("成功", prepay()));

        // K: tickets, issued at registration (seeded kinds) and on enrolment.
        on("/v1/person/getmyticketlist", q -> page(People.newest(all("tickets", "UserId", str(me(q, "id"), "Id")))));
        on("/v1/person/getmyticket", q -> {
            JsonObject t = find("tickets", "UserId", str(me(q, "id"), "Id"), "TicketId", q.s("ticketid"));
            if (t == null) {
                throw new Fail(403, "优惠券不存在");
            }
            return ok("成功", t);
        });

        // L: feedback, reports, coach certification (reviewed at once).
        on("/v1/person/addfeedback", q -> {
            String me = str(me(q, "UserId"), "Id");
            if (q.s("Content").isEmpty()) {
                throw new Fail(400, "反馈内容不能为空");
            }
            t("feedback").add(o("UserId", me, "Content", q.s("Content"), "Time", now()));
            return ok("感谢您的反馈", new JsonObject());
        });
        on("/v1/person/report", q -> {
            String me = str(me(q, "UserId"), "Id");
            if (q.s("Id").isEmpty()) {
                throw new Fail(400, "举报内容不存在");
            }
            t("reports").add(o("UserId", me, "Id", q.s("Id"), "ReportType", q.i("ReportType"), "Time", now()));
            return ok("举报成功，我们会尽快处理", new JsonObject());
        });
        on("/v1/person/authphone", q -> {
            JsonObject me = me(q, "UserId");
            if (q.s("Phone").isEmpty() || q.s("Code").isEmpty()) {
                throw new Fail(400, "请填写手机号和验证码");
            }
            me.addProperty("AuthPhone", q.s("Phone"));
            return ok("验证成功", new JsonObject());
        });
        on("/v1/person/authtrainernew", q -> {
            JsonObject me = me(q, "UserId");
            if (q.s("PersonImage1").isEmpty() || q.s("PersonImage2").isEmpty() || q.s("TrainerImage").isEmpty()) {
                throw new Fail(400, "请上传身份证和教练证照片");
            }
            if (q.s("Phone").isEmpty() || q.s("FitnessType").isEmpty()) {
                throw new Fail(400, "请填写手机号并选择擅长类型");
            }
            t("certs").add(o("UserId", str(me, "Id"), "Phone", q.s("Phone"), "PersonImage1", q.s("PersonImage1"),
                    "PersonImage2", q.s("PersonImage2"), "TrainerImage", q.s("TrainerImage"),
                    "FitnessType", q.s("FitnessType"), "Status", 3, "Time", now()));
            me.addProperty("IdentityType", 2);
            me.addProperty("FitnessType", q.s("FitnessType"));
            return ok("提交审核成功", new JsonObject());
        });
    }

    static List<JsonObject> seeds(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject().deepCopy());
        }
        return l;
    }

    /** Banners, then recommended users. */
    static JsonArray other() {
        JsonArray a = arr(seeds("banners"));
        for (JsonObject u : People.recommended(8)) {
            a.add(o("Id", str(u, "Id"), "ImageType", 2, "ImageId", "", "ImageUrl", str(u, "ImageUrl"),
                    "Name", str(u, "Nickname"), "TitleName", str(u, "Nickname"), "ContentType", 0, "ContentUrl", "",
                    "Time", now(), "PublishTime", now()));
        }
        return a;
    }

    /** Play cards with photos, most liked first. */
    static List<JsonObject> grid(int index) {
        List<JsonObject> cards = filter(t("cards"), c -> !str(c, "ImageUrl").isEmpty());
        cards.sort((a, b) -> num(b, "SupportNum") != num(a, "SupportNum") ? Long.compare(num(b, "SupportNum"), num(a, "SupportNum"))
                : Long.compare(num(b, "Time"), num(a, "Time")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : byIndex(cards, index)) {
            rows.add(o("Id", str(c, "Id"), "ImageType", 3, "ImageId", "", "ImageUrl", str(c, "ImageUrl").split(",")[0],
                    "Name", str(c, "Content"), "TitleName", str(c, "Content"), "ContentType", 6, "ContentUrl", "",
                    "Time", num(c, "Time"), "PublishTime", num(c, "Time")));
        }
        return rows;
    }

    static JsonObject kind(int type) {
        for (JsonObject k : seeds("cardKinds")) {
            if (num(k, "CardType") == type) {
                return k;
            }
        }
        throw new Fail(403, "没有该会员卡");
    }

    static JsonObject order(JsonObject me, String no) {
        JsonObject order = no.isEmpty() ? null : find("orders", "OrderNo", no, "UserId", str(me, "Id"));
        if (order == null) {
            throw new Fail(403, "订单不存在");
        }
        return order;
    }

    /** The order if it is still to be paid or cancelled (Status 0; 1 paid, 2 cancelled). */
    static JsonObject open(JsonObject order) {
        if (num(order, "Status") != 0) {
            throw new Fail(403, num(order, "Status") == 1 ? "订单已支付" : "订单已取消");
        }
        return order;
    }

    /** An order as the order screen shows it (the card kind with the order number). */
    static JsonObject view(JsonObject order) {
        JsonObject k = kind((int) num(order, "CardType"));
        return o("CardName", str(k, "CardName"), "CardType", num(k, "CardType"), "Money", num(order, "Money"),
                "Description", str(k, "Description"), "Limit", str(k, "Limit"), "Expire", str(k, "Expire"),
                "OrderNo", str(order, "OrderNo"));
    }

    /**
     * The member card screen: CardStatus 0 no card, 1 an unpaid order, 2 a bought card (ExpireTime: the
     * end in Unix seconds, or the uses left of a count card); the catalogue in CardList.
     */
    static JsonObject card(JsonObject order) {
        boolean paid = num(order, "Status") == 1;
        JsonObject d = o("MemberId", "", "Status", num(order, "Status"), "MemberStatus", 0, "CardStatus", order == null ? 0 : paid ? 2 : 1,
                "CardType", 0, "Money", 0, "LaveTime", 0, "ExpireTime", 0, "Description", "", "Expire", "", "Limit", "",
                "CardName", "", "IsDelay", 0, "OrderNo", "");
        if (order != null) {
            merge(d, view(order));
        }
        if (paid) {
            JsonObject k = kind((int) num(order, "CardType"));
            merge(d, o("MemberId", str(order, "MemberId"), "OrderNo", "", "ExpireTime",
                    num(k, "Days") > 0 ? num(order, "Paid") + num(k, "Days") * 86400 : num(k, "Times")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject k : seeds("cardKinds")) {
            list.add(o("CardType", num(k, "CardType"), "CardName", str(k, "CardName"), "Money", num(k, "Money")));
        }
        d.add("CardList", list);
        return d;
    }

    static int cardStatus(String uid) {
        return find("orders", "UserId", uid, "Status", "0") != null ? 1 : 0;
    }

    /** A prepay request for the pay SDK; the stand-in has no merchant key, so nothing gets paid. */
    static JsonObject prepay() throws Exception {
        JsonObject p = seed.getAsJsonObject("pay").deepCopy();
        merge(p, o("PrepayId", "wx" + hex(12), "NonceStr", hex(16), "Timestamp", String.valueOf(now()), "Package", "Sign=WXPay"));
        // The signature here is the upper-cased MD5 of the request's JSON text, unlike WeChat Pay,
        // which signs the MD5 of the parameters sorted by name as key=value pairs joined by "&",
        // with the merchant key appended, upper-cased.
        p.addProperty("Sign", md5(p.toString()).toUpperCase());
        return p;
    }

    static void issueTicket(String uid, JsonObject kind) {
        kind.addProperty("Number", all("tickets", "TicketId", str(kind, "TicketId")).size() + 1);
        t("tickets").add(merge(kind, o("Id", id("t"), "UserId", uid, "Passcode", String.format("%08d", RND.nextInt(100000000)),
                "Time", now())));
    }
}
