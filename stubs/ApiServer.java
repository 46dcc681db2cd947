/*
 * A stand-in for the portal's HTTP API, which can't be had here. It serves every path of
 * com.pay.richvision.api.ApiService (form-encoded POST) from stubs/users.txt and stubs/rows.txt,
 * and keeps the tokens, OTPs, reset codes and changed passwords and PINs in memory. An OTP is
 * printed on the console, as the SMS would bring it.
 *
 * Run from the project's root: java stubs/ApiServer.java [port]   (8080 by default)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    /** A line of users.txt. */
    static class User {
        String id, password, pin, mobile, type, name;
    }

    static final Map<String, User> users = new HashMap<>();
    /** Lines of rows.txt: user id, kind, id, name, amount, date, status. */
    static final List<String[]> rows = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();
    /** OTP by mobile, and the mobile of each reset code that a right OTP gave. */
    static final Map<String, String> otps = new HashMap<>(), resetCodes = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        for (String[] f : read("stubs/users.txt")) {
            User user = new User();
            user.id = f[0];
            user.password = f[1];
            user.pin = f[2];
            user.mobile = f[3];
            user.type = f[4];
            user.name = f[5];
            users.put(user.id, user);
        }
        rows.addAll(read("stubs/rows.txt"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String reply;
            synchronized (ApiServer.class) {
                reply = handle(exchange.getRequestURI().getPath().substring(1), form);
            }
            byte[] body = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Stand-in API on http://localhost:" + port + "/ with " + users.size() + " users");
    }

    static List<String[]> read(String file) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(file))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.split("\\|"));
            }
        }
        return lines;
    }

    /** The reply to one request, or null for a path the API doesn't have. */
    static String handle(String path, Map<String, String> form) {
        User user = users.get(form.getOrDefault("userid", ""));
        boolean pin = path.equals("changePin");
        switch (path) {
            case "checkLoginAccess":
            case "checkUserPin":
                if (user == null || !user.password.equals(form.get("password"))) {
                    return result(1, "Invalid user id or password");
                }
                if (path.equals("checkLoginAccess")) {
                    return result(0, "Enter your PIN");
                }
                if (!user.pin.equals(form.get("pin"))) {
                    return result(1, "Wrong PIN");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return "{\"ERROR_CODE\":0,\"MESSAGE\":\"Welcome\",\"USER_NAME\":" + quote(user.name)
                        + ",\"TOKEN\":" + quote(token) + ",\"USER_TYPE\":" + quote(user.type) + "}";
            case "forgotPassword":
                if (byMobile(form.get("mobile")) == null) {
                    return result(1, "Mobile number is not registered");
                }
                String otp = String.format("%06d", random.nextInt(1_000_000));
                otps.put(form.get("mobile"), otp);
                System.out.println("OTP for " + form.get("mobile") + ": " + otp);
                return result(0, "OTP sent to your mobile");
            case "verifyResetOtp":
                if (!form.getOrDefault("otp", "").equals(otps.get(form.get("mobile")))) {
                    return "{\"status\":0,\"msg\":\"Wrong OTP\"}";
                }
                otps.remove(form.get("mobile"));
                String code = UUID.randomUUID().toString();
                resetCodes.put(code, form.get("mobile"));
                return "{\"status\":1,\"msg\":\"OTP verified\",\"reset_code\":" + quote(code) + "}";
            case "resetPassword":
                User owner = byMobile(resetCodes.get(form.getOrDefault("reset_code", "")));
                if (owner == null || !owner.mobile.equals(form.get("mobile"))) {
                    return result(1, "Invalid reset code");
                }
                String password = form.getOrDefault("password", "");
                if (password.isEmpty() || !password.equals(form.get("confirm_password"))) {
                    return result(1, "Passwords do not match");
                }
                resetCodes.remove(form.get("reset_code"));
                if ("pin".equals(form.get("reset_type"))) {
                    owner.pin = password;
                    return result(0, "PIN reset");
                }
                owner.password = password;
                return result(0, "Password reset");
            case "changePass":
            case "changePin":
                user = tokens.get(form.getOrDefault("token", ""));
                if (user == null) {
                    return result(1, "Token Expire");
                }
                if (!form.getOrDefault(pin ? "o_pin" : "opass", "").equals(pin ? user.pin : user.password)) {
                    return result(1, pin ? "Old PIN is wrong" : "Old password is wrong");
                }
                String now = form.getOrDefault(pin ? "npin" : "npass", "");
                if (pin) {
                    user.pin = now;
                } else {
                    user.password = now;
                }
                return result(0, pin ? "PIN changed" : "Password changed");
            case "getDmtTransferLog":
                user = tokens.get(form.getOrDefault("token", ""));
                if (user == null) {
                    return result(1, "Token Expire");
                }
                List<String> log = rowsOf(user, "transfer");
                int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
                int from = Math.min(log.size(), Integer.parseInt(form.getOrDefault("page", "0")) * limit);
                return "{\"ERROR_CODE\":0,\"MESSAGE\":\"OK\",\"DATA\":["
                        + String.join(",", log.subList(from, Math.min(log.size(), from + limit))) + "]}";
            case "getReceiveMoneyHistory":
            case "getDisputeList":
                user = tokens.get(form.getOrDefault("user_token", ""));
                List<String> list = user == null ? List.of() : rowsOf(user, path.equals("getDisputeList") ? "dispute" : "received");
                return "{\"status\":" + (list.isEmpty() ? 0 : 1) + ",\"list\":[" + String.join(",", list) + "]}";
            default:
                return null;
        }
    }

    static User byMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** The user's rows of one kind, as JSON objects. */
    static List<String> rowsOf(User user, String kind) {
        List<String> list = new ArrayList<>();
        for (String[] r : rows) {
            if (r[0].equals(user.id) && r[1].equals(kind)) {
                list.add("{\"id\":" + quote(r[2]) + ",\"name\":" + quote(r[3]) + ",\"amount\":" + quote(r[4])
                        + ",\"date\":" + quote(r[5]) + ",\"status\":" + quote(r[6]) + "}");
            }
        }
        return list;
    }

    static String result(int errorCode, String message) {
        return "{\"ERROR_CODE\":" + errorCode + ",\"MESSAGE\":" + quote(message) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
