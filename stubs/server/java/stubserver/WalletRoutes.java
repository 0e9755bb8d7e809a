package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.route;

/**
 * The wallet: balance and money held in guarantee (what the user's applications hold), the held
 * money by application (from the applications' paid receipts), the balance deals, withdrawal (an
 * amount above the balance, or without a verified identity, is refused), the WeChat or Alipay
 * account it goes to, and the identity that a withdrawal needs (the old wallet's form enters or corrects it).
 * Deal types as the app names them: 1 payment, 2 refund, 3 top-up, 4 withdrawal.
 */
class WalletRoutes {
    static final int PAGE = 10;
    static final int WITHDRAWAL = 4;

    static void register() {
        route("GET", "/wallet/getWallet", WalletRoutes::walletView);
        // legacy (ApiConstants.URL_BASIC): the same wallet figures
        route("GET", "/legacy/url_basic", WalletRoutes::walletView);
        route("GET", "/ap/v1/apply/finance/c/guaranteeAmount", WalletRoutes::guarantees);
        route("GET", "/wal/v1/wallet/incomeList", c -> deals(c, false));
        // legacy: the cash bill (ApiConstants.URL_CURSOR, the deals that brought money in, which it shows as
        // income) and the withdrawals a page at a time (URL_PAGED)
        route("GET", "/legacy/url_cursor", c -> deals(c, true));
        route("GET", "/legacy/url_paged", WalletRoutes::withdrawals);
        route("POST", "/pay/v1/withdraw/c", WalletRoutes::withdraw);
        // legacy (the old wallet's withdrawal form, DepositActivity): the identity kept for withdrawals (none: no
        // data), its first entry (POST) or correction of the kept one by its id (PUT), and the withdrawal itself
        route("GET", "/legacy/deposit_info_url",
                c -> SignInRoutes.text(c.user(), "idCard").isEmpty() ? JsonNull.INSTANCE : realName(c.user()));
        route("POST", "/legacy/real_name_url", c -> keepRealName(c, c.user()));
        route("PUT", "/legacy/real_name_url", c -> {
            JsonObject user = c.user();
            if (SignInRoutes.text(user, "idCard").isEmpty() || !c.required("id").equals(SignInRoutes.text(user, "id"))) {
                throw new StubServer.ApiError(StubServer.NOT_FOUND, "没有该实名信息");
            }
            return keepRealName(c, user);
        });
        route("POST", "/legacy/withdraw_url", WalletRoutes::withdraw);
        // the account a withdrawal goes to: what the WeChat or Alipay authorization's code stands
        // for (neither is rebuilt: the account is the code's own)
        route("GET", "/legacy/url_code", c -> {
            JsonObject account = new JsonObject();
            account.addProperty("wechatOpenId", "wx-" + c.required("code"));
            account.addProperty("headImgUrl", SignInRoutes.text(c.user(), "avatar"));
            return account;
        });
        route("GET", "/pay/v1/alipay/sdk/param/get", OldAccountRoutes::alipayAuthParam);
        route("GET", "/pay/v1/alipay/user/info", c -> {
            c.user();
            JsonObject account = new JsonObject();
            account.addProperty("alipayUserId", "2088" + c.required("code"));
            return account;
        });
        route("GET", "/us/v1/user/cfInfo", c -> {
            JsonObject user = c.user();
            JsonObject info = new JsonObject();
            info.addProperty("realName", SignInRoutes.text(user, "realName"));
            info.addProperty("idCard", SignInRoutes.text(user, "idCard"));
            return info;
        });
    }

    private static Object walletView(StubServer.Call c) {
        JsonObject wallet = wallet(c, c.user()).deepCopy();
        wallet.remove("userId");
        double held = 0;
        for (JsonObject item : held(c)) {
            held += item.get("guaranteeAmount").getAsDouble();
        }
        wallet.addProperty("guarantee", held);
        return wallet;
    }

    /** The user's wallet; a user without one has an empty wallet. */
    static JsonObject wallet(StubServer.Call c, JsonObject user) {
        String userId = SignInRoutes.text(user, "id");
        JsonObject wallet = c.store().find("wallets", "userId", userId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("userId", userId);
            wallet.addProperty("balance", 0);
            wallet.addProperty("guarantee", 0);
            c.store().list("wallets").add(wallet);
        }
        return wallet;
    }

    /** Applications with money held, each with its paid receipts, PAGE of them from the offset "cursor". */
    private static Object guarantees(StubServer.Call c) {
        int cursor = c.number("cursor", 0);
        List<JsonObject> held = held(c);
        JsonArray page = new JsonArray();
        for (int i = Math.max(cursor, 0); i < held.size() && i < cursor + PAGE; i++) {
            page.add(held.get(i));
        }
        return page;
    }

    /** The user's applications with money held, each with its paid receipts. */
    private static List<JsonObject> held(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> held = new ArrayList<>();
        for (JsonElement e : c.store().list("applications")) {
            JsonObject apply = e.getAsJsonObject();
            if (!userId.equals(SignInRoutes.text(apply, "userId"))) {
                continue;
            }
            JsonArray receipts = new JsonArray();
            for (JsonElement r : apply.getAsJsonArray("records")) {
                JsonObject record = r.getAsJsonObject();
                if (record.get("type").getAsInt() == 2 && SignInRoutes.text(record, "payStatus").equals("2")) {
                    JsonObject receipt = new JsonObject();
                    receipt.add("applyReceiptId", record.get("applyReceiptId"));
                    receipt.add("projectType", record.get("describe"));
                    receipt.add("price", record.get("price"));
                    receipt.addProperty("createTime", day.format(new Date(record.get("createTime").getAsLong())));
                    receipt.add("status", record.get("status"));
                    receipt.add("processId", record.get("processId"));
                    receipts.add(receipt);
                }
            }
            if (receipts.size() > 0) {
                JsonObject item = new JsonObject();
                item.add("id", apply.get("id"));
                item.add("jobName", apply.get("jobName"));
                item.add("guaranteeAmount", apply.get("guaranteeAmount"));
                item.addProperty("createTime", day.format(new Date(apply.get("createTime").getAsLong())));
                item.add("applyReceiptList", receipts);
                held.add(item);
            }
        }
        return held;
    }

    /** The user's balance deals (only those that brought money in, when asked), newest first, PAGE of them from the offset "cursor". */
    private static Object deals(StubServer.Call c, boolean incomeOnly) {
        String userId = SignInRoutes.text(c.user(), "id");
        int cursor = c.number("cursor", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : c.store().list("walletDeals")) {
            if (userId.equals(SignInRoutes.text(e.getAsJsonObject(), "userId"))
                    && (!incomeOnly || e.getAsJsonObject().get("amount").getAsDouble() > 0)) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray records = new JsonArray();
        for (int i = Math.max(cursor, 0); i < mine.size() && i < cursor + PAGE; i++) {
            JsonObject deal = mine.get(i).deepCopy();
            deal.remove("userId");
            records.add(deal);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", Math.max(cursor, 0) + records.size());
        return data;
    }

    /** The user's withdrawals (deals of type WITHDRAWAL, done when made: status 2), newest first, a page (size, page from 0) in data.content. */
    private static Object withdrawals(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        int size = Math.max(1, c.number("size", 15));
        int page = Math.max(0, c.number("page", 0));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : c.store().list("walletDeals")) {
            JsonObject deal = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(deal, "userId")) && deal.get("type").getAsInt() == WITHDRAWAL) {
                mine.add(deal);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("amount", -mine.get(i).get("amount").getAsDouble());
            row.addProperty("status", 2);
            row.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(mine.get(i).get("createTime").getAsLong())));
            content.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        return data;
    }

    /** The user's identity for withdrawals as the old wallet reads it; its id is the user's. */
    private static JsonObject realName(JsonObject user) {
        JsonObject record = new JsonObject();
        record.add("id", user.get("id"));
        record.add("uid", user.get("id"));
        record.addProperty("name", SignInRoutes.text(user, "realName"));
        record.addProperty("idcard", SignInRoutes.text(user, "idCard"));
        return record;
    }

    /** Keeps the name and identity card number of the form for the user, a valid number only. */
    private static JsonObject keepRealName(StubServer.Call c, JsonObject user) {
        String idCard = c.required("idcard");
        if (!UserRoutes.validId(idCard)) {
            throw new StubServer.ApiError(BAD_REQUEST, "身份证号不正确");
        }
        user.addProperty("realName", c.required("name"));
        user.addProperty("idCard", idCard);
        user.addProperty("isCertification", true);
        return realName(user);
    }

    /** Withdraws fee from the balance to the third-party account thirdId: a new deal of type 4. */
    private static Object withdraw(StubServer.Call c) {
        JsonObject user = c.user();
        String account = c.required("thirdId");
        if (SignInRoutes.text(user, "idCard").isEmpty() || !c.required("idcard").equals(SignInRoutes.text(user, "idCard"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "请先进行实名认证");
        }
        double fee = Double.parseDouble(c.required("fee"));
        JsonObject wallet = wallet(c, user);
        double balance = wallet.get("balance").getAsDouble();
        if (fee <= 0 || fee > balance) {
            throw new StubServer.ApiError(BAD_REQUEST, "提现金额超出可提现余额");
        }
        wallet.addProperty("balance", balance - fee);
        JsonObject deal = new JsonObject();
        deal.addProperty("id", c.store().newId("walletDeals"));
        deal.addProperty("userId", SignInRoutes.text(user, "id"));
        deal.addProperty("amount", -fee);
        deal.addProperty("createTime", System.currentTimeMillis());
        deal.addProperty("describes", c.number("type", 0) == 1 ? "提现到支付宝" : "提现到微信");
        deal.addProperty("outerId", account);
        deal.addProperty("type", WITHDRAWAL);
        deal.addProperty("walletAfter", balance - fee);
        c.store().list("walletDeals").add(deal);
        return new JsonObject();
    }
}
