// Stand-in for the payment server (a billing service, not rebuilt here): a JDK HTTP server on loopback with the
// endpoints the SDK's requests call, and the web page of an order (GET /pay/<order id>). The merchants' cashier
// configs and the bank and wallet lists come from merchants.json beside this file; orders, saved cards and log
// reports live in memory. Every order stays pending until a test's own call to setOutcome decides it. Answers
// are {"status", "msg", "data"}, with data encrypted as network.DataUtils decrypts it (the shared key is the
// setting pay.key).
// Alone: java -cp <classes> payserver.PayServer [port]  (prints its base URL, the app's setting pay.server).
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServer {
    public static final int PENDING = 1, SUCCESS = 2, FAILURE = 3;

    private final HttpServer server;
    private final JSONObject data;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Orders by order id: the form they were placed with, plus their pay_status. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** Saved cards by phone number. */
    public final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();
    /** The log reports received, each its form. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        System.out.println(new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Starts on the loopback port given (0: a free one). */
    public PayServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "payserver", "merchants.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Places an order, pending; its id. */
    public String createOrder(Map<String, String> form) {
        String id = "P" + ids.incrementAndGet();
        Map<String, String> order = new HashMap<>(form);
        order.put("pay_status", String.valueOf(PENDING));
        orders.put(id, order);
        return id;
    }

    public void setOutcome(String orderId, int payStatus) {
        orders.get(orderId).put("pay_status", String.valueOf(payStatus));
    }

    public void addCard(String phone, String name, String number, String expiry) {
        cards.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>()).add(new JSONObject(Map.of("card_id", "C" + ids.incrementAndGet(),
                "name", name, "card_no", "**** " + number.substring(number.length() - 4), "expiry", expiry)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(sandbox/)?(api|log|cashier)/", "");
        Map<String, String> form = form(exchange.getRequestBody());
        String body;
        try {
            body = path.startsWith("/pay/") ? page(path.substring(5)) : answer(path, form);
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/pay/") ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "config": {
                JSONObject merchant = data.getJSONObject("merchants").optJSONObject(form.getOrDefault("mid", ""));
                return merchant == null ? refused("unknown merchant") : ok(merchant.toString());
            }
            case "card/list": {
                return ok(new JSONArray(cards.getOrDefault(form.get("phone_number"), List.of())).toString());
            }
            case "card/delete": {
                List<JSONObject> saved = cards.getOrDefault(form.get("phone_number"), new ArrayList<>());
                boolean deleted = saved.removeIf(card -> card.optString("card_id").equals(form.get("card_id")));
                return deleted ? ok("{}") : refused("no such card");
            }
            case "order/list": {
                JSONObject lazyLoad = new JSONObject();
                JSONObject group = data.getJSONObject("lazy_load").optJSONObject(form.getOrDefault("group", ""));
                if (group != null) {
                    lazyLoad.put(form.get("group"), group);
                }
                return ok(new JSONObject().put("lazy_load", lazyLoad).toString());
            }
            case "order/query": {
                Map<String, String> order = orders.get(form.getOrDefault("order_id", ""));
                if (order == null) {
                    return refused("no such order");
                }
                return ok(new JSONObject().put("m_order_id", order.get("m_order_id")).put("tid", form.get("order_id"))
                        .put("pay_status", Integer.parseInt(order.get("pay_status")))
                        .put("res_msg", order.get("pay_status").equals(String.valueOf(FAILURE)) ? "payment declined" : "").toString());
            }
            case "order": {
                JSONObject merchant = data.getJSONObject("merchants").optJSONObject(form.getOrDefault("mid", ""));
                if (merchant == null) {
                    return refused("unknown merchant");
                }
                if (!form.getOrDefault("pay_amount", "").matches("[0-9]+(\\.[0-9]+)?")) {
                    return new JSONObject().put("status", 0).put("ord_status", 1).put("msg", "invalid amount").toString();
                }
                String id = createOrder(form);
                JSONObject order = new JSONObject().put("order_id", id).put("p_order_id", id).put("m_order_id", form.get("m_order_id"))
                        .put("mid", form.get("mid")).put("uid", form.get("uid")).put("pay_amount", form.get("pay_amount"));
                String payType = form.getOrDefault("pay_type", "");
                // a UPI app order (or one asking for its UPI link) answers with the app's deep link; an MTP order with
                // its token, and with the page it is paid on where the merchant pays MTP on the web; a web order with its page
                if (payType.equals("ipu") || "1".equals(form.get("need_upi_link"))) {
                    order.put("deepLink", deepLink(id));
                }
                if (payType.equals("mtp")) {
                    order.put("txn_token", "T" + id);
                    if (merchant.optBoolean("mtp_web")) {
                        order.put("jump_url", url() + "pay/" + id).put("sdk_type", "web");
                    }
                } else if (!payType.equals("ipu")) {
                    order.put("jump_url", url() + "pay/" + id);
                }
                return ok(order.toString());
            }
            case "report": {
                reports.add(form);
                return encrypt(new JSONObject().put("status", 1).put("msg", "ok").toString());
            }
            default:
                return null;
        }
    }

    private String deepLink(String orderId) {
        Map<String, String> order = orders.get(orderId);
        return "upi://pay?pa=" + order.get("mid") + "@upi&am=" + order.get("pay_amount") + "&cu=" + order.get("unit") + "&tr=" + orderId;
    }

    /** The web page of an order: its amount, and the UPI app link that pays it. */
    private String page(String orderId) {
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return null;
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Pay " + orderId + "</title></head><body>"
                + "<h1>Order " + order.get("m_order_id") + "</h1><p>" + order.get("pay_amount") + " " + order.get("unit") + "</p>"
                + "<p><a href=\"" + deepLink(orderId) + "\">Pay in a UPI app</a></p></body></html>";
    }

    private static String ok(String data) throws Exception {
        return new JSONObject().put("status", 1).put("msg", "ok").put("data", encrypt(data)).toString();
    }

    private static String refused(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg).toString();
    }

    private static String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(System.getProperty("pay.key", "hustle-pay-key-1")
                .getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + body.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
