package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务端替身（stand-in）
 * 真实的SDK服务端在此无法获得。本程序只用JDK，回答 HttpClient 的表单POST，
 * 返回 {"success","message","data"}，并打印收到的每个请求：
 * idcardadd 登记实名认证，其他 label 均记为统计事件。
 * 启动：java stubs/server/SdkServer.java [port]，默认端口 18090（sdk_config.json 中的地址）。
 *
 */
public final class SdkServer {

    public static final int DEFAULT_PORT = 18090;

    /**
     * 身份证号 -> 已认证的 uid
     */
    private final Map<String, String> certified = new HashMap<>();
    /**
     * 统计事件 label -> 次数
     */
    private final Map<String, Integer> events = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("SdkServer listening on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        final SdkServer sdkServer = new SdkServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> sdkServer.handle(exchange));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String label = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("SdkServer " + exchange.getRequestMethod() + " /" + label + " " + params);
        String body;
        synchronized (this) {
            body = "idcardadd".equals(label) ? certify(params) : countEvent(label);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String certify(Map<String, String> params) {
        for (String field : new String[]{"uid", "name", "idcard"}) {
            String value = params.get(field);
            if (value == null || value.isEmpty()) {
                return response(false, "缺少参数：" + field, "{}");
            }
        }
        String uid = params.get("uid");
        String idcard = params.get("idcard");
        String owner = certified.get(idcard);
        if (owner != null && !owner.equals(uid)) {
            return response(false, "该身份证已被其他账号认证", "{}");
        }
        // 18位号码第7-14位为出生日期yyyyMMdd，15位号码第7-12位为yyMMdd（19xx年）
        String birth = idcard.length() == 15 ? "19" + idcard.substring(6, 12) : idcard.substring(6, 14);
        LocalDate birthDate;
        try {
            birthDate = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return response(false, "身份证号码中的出生日期无效", "{}");
        }
        certified.put(idcard, uid);
        String status = Period.between(birthDate, LocalDate.now()).getYears() >= 18 ? "1" : "2";
        return response(true, "认证成功", "{\"real_name_status\":\"" + status + "\"}");
    }

    private String countEvent(String label) {
        int count = events.merge(label, 1, Integer::sum);
        return response(true, "提交成功", "{\"count\":" + count + "}");
    }

    private static String response(boolean success, String message, String data) {
        return "{\"success\":" + success + ",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
