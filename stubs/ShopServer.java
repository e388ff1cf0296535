// Stand-in for the shop's PHP server, which can't be had here. It answers couponList2.php,
// couponGetAction.php and image/NAME.png from a small data set of its own.
// Start it alone with: java stubs/ShopServer.java 8080
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class ShopServer {

    static final String[] TYPES = {"Food", "Beauty", "Toys"};
    static final String[] LOCATIONS = {"Central", "Kowloon"};
    // cpID, cpTopic, type, location
    static final String[][] COUPONS = {
            {"1", "Free dessert", "Food", "Central"},
            {"2", "Haircut 10% off", "Beauty", "Kowloon"},
            {"3", "Lunch set $20 off", "Food", "Kowloon"},
            {"4", "Toy car gift", "Toys", "Central"}};
    // name, password, memberId, nickname, points
    static final String[][] MEMBERS = {
            {"amy", "pw1", "7", "Amy", "120"},
            {"ben", "pw2 & 100%", "8", "", "0"}};
    // member, yyyyMMdd, Hmm
    static final String[][] BOOKINGS = {
            {"amy", "20200105", "930"},
            {"amy", "20991231", "1430"}};
    static final String WHATSAPP_NUMBER = "+852 9123-4567";
    // menuName, menuType, menuVar1
    static final String[][] MENU = {
            {"Home", "homeview", "0"}, {"News", "newfeedview", "0"}, {"Shop", "shopview", "3"},
            {"Booking", "bookingview", "0"}, {"My QR code", "showqrview", "0"}, {"Scan", "scanqrview", "0"},
            {"Profile", "profileview", "0"}, {"About us", "aboutusview", "0"}, {"Deposit", "depositview", "0"},
            {"Payment", "paymentsub", "0"}, {"Records", "shoprecordview", "0"}, {"Quiz", "mcquestionview", "0"},
            {"Coupons", "couponview", "0"}, {"Add coupon", "couponview2add", "0"}, {"Home 2", "home2view", "0"},
            {"Log out", "restart", "0"}};

    final Set<String> held = new HashSet<>(); // member name + "/" + cpID
    HttpServer server;

    public static void main(String[] args) throws IOException {
        new ShopServer().start(Integer.parseInt(args[0]));
    }

    // port 0 takes a free port; returns the port taken
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (path.equals("/couponList2.php")) {
            body = couponList(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/couponGetAction.php")) {
            body = couponGet(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/image/") && path.endsWith(".png")) {
            body = png(path.substring(7, path.length() - 4));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String couponList(Map<String, String> query) {
        String type = query.getOrDefault("searchWord2", "");
        String location = query.getOrDefault("searchWord3", "");
        StringJoiner coupons = new StringJoiner(",", "[", "]");
        for (String[] c : COUPONS) {
            if ((type.isEmpty() || type.equals(c[2])) && (location.isEmpty() || location.equals(c[3]))) {
                coupons.add(object("cpID", c[0], "cpTopic", c[1], "cpType", c[2], "cpLocation", c[3]));
            }
        }
        String[] member = member(query);
        Map<String, StringJoiner> days = new TreeMap<>();
        for (String[] b : BOOKINGS) {
            if (member != null && b[0].equals(member[0])) {
                days.computeIfAbsent(b[1], d -> new StringJoiner(",", "[", "]")).add(quote(b[2]));
            }
        }
        StringJoiner bookings = new StringJoiner(",", "{", "}");
        days.forEach((day, times) -> bookings.add(quote(day) + ":" + times));
        String memberInfo = member == null ? object("memberId", "", "memberNickName", "", "memRemPoint", "0")
                : object("memberId", member[2], "memberNickName", member[3], "memRemPoint", member[4]);
        StringJoiner menu = new StringJoiner(",", "[", "]");
        for (String[] m : MENU) {
            menu.add(object("menuName", m[0], "menuType", m[1], "menuVar1", m[2]));
        }
        return "[" + coupons + "," + object("whatsappNumber", WHATSAPP_NUMBER) + ","
                + (days.isEmpty() ? "[]" : bookings.toString()) + "," + array(TYPES) + "," + array(LOCATIONS) + ","
                + memberInfo + "," + menu + "]";
    }

    String couponGet(Map<String, String> query) {
        String[] member = member(query);
        if (member == null) {
            return object("result", "fail", "topic", "Login", "msg", "Wrong member name or password");
        }
        for (String[] c : COUPONS) {
            if (c[0].equals(query.get("couponID"))) {
                if (!held.add(member[0] + "/" + c[0])) {
                    return object("result", "fail", "topic", c[1], "msg", "You already hold this coupon");
                }
                return object("result", "done", "topic", c[1], "msg", "added to your coupons");
            }
        }
        return object("result", "nocoupon", "topic", "", "msg", "");
    }

    static String[] member(Map<String, String> query) {
        for (String[] m : MEMBERS) {
            if (m[0].equals(query.get("memberName")) && m[1].equals(query.get("loginPW"))) {
                return m;
            }
        }
        return null;
    }

    // a solid square whose colour comes from the name
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, name.hashCode() & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String object(String... keysAndValues) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        }
        return object.toString();
    }

    static String array(String[] values) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (String v : values) {
            array.add(quote(v));
        }
        return array.toString();
    }
}
