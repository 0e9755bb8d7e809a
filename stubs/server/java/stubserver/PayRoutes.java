package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Orders and pay: the deposit receipt's sign, market orders, union orders (what is paid at once) with
 * the offers added to them, and the pay server of paylibrary (pay methods with the wallet balance,
 * pay, result). Payments answer unpaid: the wallet part is only checked against the balance, and a
 * third-party part is handed to the pay SDK with nothing paid. An order is paid only when its status
 * is "paid", which nothing here sets.
 *
 * Order infos are opaque to the app: "receipt:&lt;id&gt;" an application's receipt, "market:&lt;id&gt;" a
 * market order, "server:&lt;id&gt;" a 1-on-1 service order, "union:&lt;id&gt;" a union order.
 */
class PayRoutes {
    static final String PAID = "paid";
    static final String UNPAID = "unpaid";
    /** Codes of the pay server's pay answer (paylibrary WayPayContents). */
    private static final int WALLET_PAY_OK = 200;
    private static final int WALLET_PAY_FAILED = 300;
    private static final int THIRD_PAY_OK = 400;
    /** Code the app reads as "the wallet is short, choose again". */
    static final int BALANCE_SHORT = 200008;

    static void register() {
        route("GET", "/unionorder/v1/recommend", c -> c.store().list("payOffers"));
        route("GET", "/ap/v1/applyReceipt/paySign/{applyReceiptId}", c -> receiptSign(c, c.var("applyReceiptId")));
        route("POST", "/unionorder/v1/order", PayRoutes::unionOrder);
        route("POST", "/market/v1/pay", PayRoutes::marketOrder);
        route("POST", "/market/v1/pay/paySign", c -> {
            JsonObject order = own(c, c.store().find("marketOrders", "id", c.required("marketOrderId")));
            JsonObject data = new JsonObject();
            data.addProperty("marketOrderInfo", "market:" + text(order, "id"));
            return data;
        });
        // the pay server (paylibrary.utils.HttpUrlContents)
        route("POST", "/pay/v2/pay/list", PayRoutes::payMethods);
        route("POST", "/pay/v3/pay/list", PayRoutes::payMethods);
        route("POST", "/pay/v2/pay", PayRoutes::pay);
        route("GET", "/unionorder/v1/order/{id}", c -> result(c, c.var("id")));
        route("POST", "/us/v2/tools/event", c -> {
            JsonObject event = new JsonObject();
            event.addProperty("userId", text(c.user(), "id"));
            event.addProperty("event", c.text("eventId") + " " + c.text("label"));
            c.store().list("payEvents").add(event);
            return new JsonObject();
        });
        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/apply_receipt_url/{id}", c -> receiptSign(c, c.var("id")));
            route(method, "/legacy/order_sign_url", PayRoutes::unionOrder);
            route(method, "/legacy/order_pay_info_url", c -> {
                JsonObject order = newUnionOrder(c, "", "receipt:" + c.required("applyReceiptId"));
                JsonObject data = new JsonObject();
                data.addProperty("orderInfo", "union:" + text(order, "id"));
                return data;
            });
            route(method, "/legacy/pay_result_url/{id}", c -> result(c, c.var("id")));
            // the old mine tab's service products: how they show (style) and the products
            route(method, "/legacy/service_products_url", c -> c.store().object("serviceProducts"));
            route(method, "/legacy/receipt_info_url/{id}", c -> receiptSign(c, c.var("id")));
            route(method, "/legacy/pay_order_url", PayRoutes::unionOrder);
            route(method, "/legacy/union_order_url", PayRoutes::unionOrder);
            route(method, "/legacy/order_alipay_url", PayRoutes::balanceAndAppPay);
            route(method, "/legacy/order_detail_url/{id}", c -> {
                JsonObject order = own(c, c.store().find("unionOrders", "id", c.var("id")));
                JsonObject data = new JsonObject();
                data.addProperty("id", text(order, "id"));
                data.add("price", order.get("totalAmount"));
                data.addProperty("status", isPaid(order) ? "PAYED" : "PAY_FAIL");
                return data;
            });
        }
    }

    /** The record when it is the signed-in user's, else 404. */
    private static JsonObject own(StubServer.Call c, JsonObject record) {
        if (record == null || !text(record, "userId").equals(text(c.user(), "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "订单不存在");
        }
        return record;
    }

    static double balance(Store store, String userId) {
        JsonObject wallet = store.find("wallets", "userId", userId);
        return wallet == null ? 0 : wallet.get("balance").getAsDouble();
    }

    private static Object receiptSign(StubServer.Call c, String receiptId) {
        JsonObject receipt = own(c, c.store().find("applyReceipts", "id", receiptId));
        if (isPaid(receipt)) {
            throw new StubServer.ApiError(BAD_REQUEST, "该订单已支付");
        }
        JsonObject data = new JsonObject();
        data.addProperty("applyReceiptInfo", "receipt:" + receiptId);
        return data;
    }

    private static boolean isPaid(JsonObject record) {
        JsonElement status = record.get("status");
        return status != null && (PAID.equals(status.getAsString()) || "1".equals(status.getAsString()));
    }

    /** A market order of offers: [{productCode: offer id, amount: how many}]. */
    private static Object marketOrder(StubServer.Call c) {
        JsonObject user = c.user();
        JsonElement items = c.param("body");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少商品");
        }
        double price = 0;
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject offer = c.store().find("payOffers", "id", text(item, "productCode"));
            if (offer == null) {
                throw new StubServer.ApiError(NOT_FOUND, "商品不存在");
            }
            price += offer.get("amount").getAsDouble() * Math.max(1, item.get("amount").getAsInt());
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", c.store().newId("marketOrders"));
        order.addProperty("userId", text(user, "id"));
        order.add("items", items);
        order.addProperty("price", price);
        order.addProperty("status", UNPAID);
        c.store().list("marketOrders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("id", text(order, "id"));
        return data;
    }

    /** POST /unionorder/v1/order: the order infos and the ticked offers paid at once. */
    private static Object unionOrder(StubServer.Call c) {
        JsonObject order = newUnionOrder(c, c.text("productList"), c.required("orderInfoList"));
        JsonObject data = new JsonObject();
        data.addProperty("unionOrderId", text(order, "id"));
        data.add("totalAmount", order.get("totalAmount"));
        data.addProperty("orderInfo", "union:" + text(order, "id"));
        return data;
    }

    private static JsonObject newUnionOrder(StubServer.Call c, String productList, String orderInfoList) {
        JsonObject user = c.user();
        double total = 0;
        JsonArray items = new JsonArray();
        for (String info : orderInfoList.split(",")) {
            JsonObject item = item(c, info.trim());
            if (isPaid(item)) {
                throw new StubServer.ApiError(BAD_REQUEST, "该订单已支付");
            }
            total += item.get("price").getAsDouble();
            items.add(info.trim());
        }
        for (String id : productList.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject offer = c.store().find("payOffers", "id", id.trim());
            if (offer == null) {
                throw new StubServer.ApiError(NOT_FOUND, "商品不存在");
            }
            total += offer.get("amount").getAsDouble();
            items.add("offer:" + id.trim());
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", c.store().newId("unionOrders"));
        order.addProperty("userId", text(user, "id"));
        order.add("items", items);
        order.addProperty("totalAmount", total);
        order.addProperty("status", UNPAID);
        order.addProperty("createTime", System.currentTimeMillis());
        c.store().list("unionOrders").add(order);
        return order;
    }

    /** The user's receipt or market order that an info names. */
    private static JsonObject item(StubServer.Call c, String info) {
        if (info.startsWith("receipt:")) {
            return own(c, c.store().find("applyReceipts", "id", info.substring(8)));
        } else if (info.startsWith("market:")) {
            return own(c, c.store().find("marketOrders", "id", info.substring(7)));
        } else if (info.startsWith("server:")) {
            return own(c, c.store().find("serviceOrders", "id", info.substring(7)));
        }
        throw new StubServer.ApiError(BAD_REQUEST, "订单信息有误");
    }

    private static JsonObject unionOrderOf(StubServer.Call c, String orderInfo) {
        if (!orderInfo.startsWith("union:")) {
            throw new StubServer.ApiError(BAD_REQUEST, "订单信息有误");
        }
        return own(c, c.store().find("unionOrders", "id", orderInfo.substring(6)));
    }

    /** The pay methods for an order: the wallet with its balance, and the two pay apps. */
    private static Object payMethods(StubServer.Call c) {
        JsonObject user = c.user();
        if (!c.required("userId").equals(text(user, "id"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "用户信息有误");
        }
        JsonObject order = unionOrderOf(c, c.required("orderInfo"));
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        order.addProperty("accessToken", accessToken);
        JsonArray list = new JsonArray();
        list.add(method(6, String.valueOf(balance(c.store(), text(user, "id")))));
        list.add(method(2, "0"));
        list.add(method(4, "0"));
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", accessToken);
        data.add("list", list);
        return data;
    }

    private static JsonObject method(int payType, String fee) {
        JsonObject m = new JsonObject();
        m.addProperty("payType", payType);
        m.addProperty("fee", fee);
        return m;
    }

    /**
     * Pays an order: 6 wallet only, 2/4 a pay app, 7/10 wallet and a pay app. The amounts must add up
     * to the order's total and the wallet part must not pass the balance (else 200008). A paid order
     * answers 200; otherwise the wallet answers 300 and a pay app's part goes to its SDK (400).
     */
    private static Object pay(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject order = unionOrderOf(c, c.required("orderInfo"));
        if (!c.required("accessToken").equals(text(order, "accessToken"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "支付令牌无效");
        }
        int payType = c.number("payType", 0);
        double walletFee = payType == 2 || payType == 4 ? 0 : amount(c, "walletFee");
        double thirdFee = payType == 6 ? 0 : amount(c, "thirdFee");
        if (payType != 6 && payType != 2 && payType != 4 && payType != 7 && payType != 10) {
            throw new StubServer.ApiError(BAD_REQUEST, "不支持的支付方式");
        }
        if (Math.abs(walletFee + thirdFee - order.get("totalAmount").getAsDouble()) > 0.005) {
            throw new StubServer.ApiError(BAD_REQUEST, "支付金额与订单不符");
        }
        if (walletFee > balance(c.store(), text(user, "id")) + 0.005) {
            throw new StubServer.ApiError(BALANCE_SHORT, "钱包余额不足");
        }
        order.addProperty("payType", payType);
        JsonObject data = new JsonObject();
        data.addProperty("orderInfo", "union:" + text(order, "id"));
        if (isPaid(order)) {
            settle(c.store(), order);
            data.addProperty("payCode", WALLET_PAY_OK);
        } else if (payType == 6) {
            data.addProperty("payCode", WALLET_PAY_FAILED);
        } else {
            data.addProperty("payCode", THIRD_PAY_OK);
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            data.addProperty("orderInfo", alipayOrder(order, thirdFee, nonce));
            data.add("wxPayModel", wxOrder(order, nonce));
        }
        return data;
    }

    /**
     * The old order pay screen (OrderAlipayActivity): a union order paid with a balance part and the
     * rest through ALIPAY_APP or WEIXIN_APP. The parts must add up to the order's total and the
     * balance part must not pass the balance (else 200008). A paid order answers resultCode 6005; an
     * unpaid one paid from the balance alone fails (300); otherwise the rest goes to the pay app
     * (6004, with its Alipay order text and WeChat order).
     */
    private static Object balanceAndAppPay(StubServer.Call c) {
        JsonObject order = own(c, c.store().find("unionOrders", "id", c.required("orderId")));
        double walletFee = amount(c, "balance");
        double thirdFee = amount(c, "remain");
        if (Math.abs(walletFee + thirdFee - order.get("totalAmount").getAsDouble()) > 0.005) {
            throw new StubServer.ApiError(BAD_REQUEST, "支付金额与订单不符");
        }
        if (walletFee > balance(c.store(), text(c.user(), "id")) + 0.005) {
            throw new StubServer.ApiError(BALANCE_SHORT, "钱包余额不足");
        }
        JsonObject data = new JsonObject();
        if (isPaid(order)) {
            settle(c.store(), order);
            data.addProperty("resultCode", 6005);
            return data;
        }
        if (thirdFee <= 0) {
            throw new StubServer.ApiError(WALLET_PAY_FAILED, "余额支付失败");
        }
        String payType = c.required("payType");
        if (!payType.equals("ALIPAY_APP") && !payType.equals("WEIXIN_APP")) {
            throw new StubServer.ApiError(BAD_REQUEST, "不支持的支付方式");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        data.addProperty("resultCode", 6004);
        data.addProperty("alipayOrder", alipayOrder(order, thirdFee, nonce));
        data.add("weixinParams", wxOrder(order, nonce));
        return data;
    }

    /** The order text a pay app's part is handed to the Alipay SDK with. */
    private static String alipayOrder(JsonObject order, double thirdFee, String nonce) {
        return "out_trade_no=" + text(order, "id") + "&total_amount=" + thirdFee + "&subject=order&nonce=" + nonce;
    }

    /** The WeChat order a pay app's part is handed to its SDK with (unsigned: no pay app here). */
    private static JsonObject wxOrder(JsonObject order, String nonce) {
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "");
        wx.addProperty("partnerid", "");
        wx.addProperty("prepayid", "wx" + text(order, "id"));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", nonce);
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", "");
        return wx;
    }

    private static double amount(StubServer.Call c, String field) {
        try {
            return Double.parseDouble(c.required(field));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(BAD_REQUEST, "参数 " + field + " 不是数字");
        }
    }

    /** A paid order's receipts (and their applications' pay to-dos) and market orders are paid with it. */
    private static void settle(Store store, JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            String info = e.getAsString();
            if (info.startsWith("market:") && store.find("marketOrders", "id", info.substring(7)) != null) {
                store.find("marketOrders", "id", info.substring(7)).addProperty("status", PAID);
            }
            JsonObject serviceOrder = info.startsWith("server:") ? store.find("serviceOrders", "id", info.substring(7)) : null;
            if (serviceOrder != null && serviceOrder.get("status").getAsInt() == 0) {
                serviceOrder.addProperty("status", 1);
                serviceOrder.addProperty("statusZh", "待接单");
            }
            JsonObject receipt = info.startsWith("receipt:") ? store.find("applyReceipts", "id", info.substring(8)) : null;
            if (receipt == null || isPaid(receipt)) {
                continue;
            }
            receipt.addProperty("status", "1");
            GuaranteeRoutes.settle(store, receipt);
            JsonObject application = store.find("applications", "id", text(receipt, "applyId"));
            for (JsonElement t : application == null ? new JsonArray() : application.getAsJsonArray("toDoList")) {
                JsonObject todo = t.getAsJsonObject();
                if (text(todo, "applyReceiptId").equals(text(receipt, "id"))) {
                    todo.addProperty("payStatus", 2);
                    todo.addProperty("status", 2);
                    todo.addProperty("msg", "已支付");
                    application.getAsJsonArray("toDoList").remove(todo);
                    application.getAsJsonArray("records").add(todo);
                    break;
                }
            }
        }
    }

    /** The state of a union order (or of a receipt paid alone): data.code 200 paid, 400 unpaid. */
    private static Object result(StubServer.Call c, String id) {
        JsonObject order = c.store().find("unionOrders", "id", id);
        if (order == null) {
            order = c.store().find("applyReceipts", "id", id);
        }
        own(c, order);
        boolean paid = isPaid(order);
        if (paid && order.has("items")) {
            settle(c.store(), order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", paid ? 200 : 400);
        data.addProperty("message", paid ? "支付成功" : "订单未支付");
        return data;
    }
}
