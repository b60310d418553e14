/*
 * Stand-in for the order server of the app's payments: /order/requiredepositorder creates a deposit
 * order for the caller from the request (amount in fen, the product, the pay method: 1 Alipay,
 * 2 WeChat) and answers its id with the string the pay app is handed (an Alipay order string or a
 * WeChat pay request, signed with this server's key); /order/checkdepositorder answers an order's
 * state, s_code 1 paid or -1 unpaid. No payment service can reach this server, so nothing here pays
 * an order: orders stay unpaid. Each call needs the caller's token.
 */
package localserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

public class Orders {
    /** The WeChat app id this merchant server signs its pay requests for. */
    static final String WX_APP_ID = "wxlocalserver";

    public static class Order {
        public long id;
        public long uid;
        public int amount;
        public int payMethod;
        public String product;
        public String payString;
        public volatile boolean paid;
    }

    private final List<Order> mOrders = new ArrayList<>();
    private final Accounts mAccounts;
    private final String mKey = UUID.randomUUID().toString();
    private long mNextId = 1000001;

    Orders(LocalServer server) {
        mAccounts = server.accounts;
        server.routes.put("/order/requiredepositorder", this::create);
        server.routes.put("/order/checkdepositorder", this::check);
    }

    List<Order> all() {
        return mOrders;
    }

    private JsonObject create(Request r) throws Failure {
        Order order = new Order();
        order.uid = mAccounts.authed(r).mid;
        order.amount = (int) r.number("amount");
        order.payMethod = (int) r.number("pay_method");
        order.product = !r.str("productname").isEmpty() ? r.str("productname")
                : !r.str("subject").isEmpty() ? r.str("subject") : r.str("paycontext");
        if (order.amount <= 0) {
            throw new Failure(-1, "金额错误");
        }
        order.id = mNextId++;
        long now = System.currentTimeMillis() / 1000;
        if (order.payMethod == 1) {
            String fields = "out_trade_no=" + order.id + "&total_amount=" + order.amount / 100 + "."
                    + String.format("%02d", order.amount % 100) + "&subject="
                    + URLEncoder.encode(order.product, StandardCharsets.UTF_8) + "&timestamp=" + now;
            order.payString = fields + "&sign=" + sign(fields);
        } else if (order.payMethod == 2) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", WX_APP_ID);
            req.addProperty("partnerid", "localserver");
            req.addProperty("prepayid", "wx" + order.id);
            req.addProperty("packagvalue", "Sign=WXPay");
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(now));
            req.addProperty("sign", sign(req.toString()));
            order.payString = req.toString();
        } else {
            throw new Failure(-1, "不支持的支付方式");
        }
        mOrders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("order_id_str", String.valueOf(order.id));
        data.addProperty("para_str", order.payString);
        data.addProperty("pay_order_string", order.payString);
        return data;
    }

    private JsonObject check(Request r) throws Failure {
        long uid = mAccounts.authed(r).mid;
        long id = r.number("order_id");
        for (Order order : mOrders) {
            if (order.id == id && order.uid == uid) {
                JsonObject data = new JsonObject();
                data.addProperty("s_code", order.paid ? 1 : -1);
                data.addProperty("message", order.paid ? "已支付" : "未支付");
                return data;
            }
        }
        throw new Failure(-1, "订单不存在");
    }

    private String sign(String fields) {
        return LocalServer.md5((fields + mKey).getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
