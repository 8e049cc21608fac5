/*
 * Stand-in for the app's back end and its push service, which can't be had here: one store in
 * memory behind every host name the app calls (api.example, helpdesk.example, portal.example,
 * service.example, support.example) and both paths /ServiceAPI.asmx/<Method> and
 * /DigitalAPI.asmx/<Method>, over https (port 443). Requests are form-encoded
 * POSTs and replies JSON arrays, as the app reads them. The SMS with a sign-up OTP and the pushes
 * posted to fcm.googleapis.com/fcm/send are printed instead of sent. The admin account is the
 * setting ADMIN_MOBILE and ADMIN_PASSWORD. Run: java HelpdeskServer.java KEYSTORE.p12 PASSWORD
 * (stubs/server/start does this).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HelpdeskServer {

    static final List<Map<String, String>> users = new ArrayList<>(), tickets = new ArrayList<>(),
            messages = new ArrayList<>(), dealerships = new ArrayList<>();
    static final Pattern METHOD = Pattern.compile("/(ServiceAPI|DigitalAPI)\\.asmx/(\\w+)");
    static final Random random = new Random();
    static int nextId = 1;
    static Map<String, String> admin;

    public static void main(String[] args) throws Exception {
        admin = signUp("Admin", System.getenv("ADMIN_MOBILE"), System.getenv("ADMIN_PASSWORD"), "A");
        admin.put("Registered", "True");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[0]), args[1].toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        https.createContext("/", HelpdeskServer::handle);
        https.start();
        System.out.println("listening on port 443");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String path = exchange.getRequestURI().getPath();
        Matcher method = METHOD.matcher(path);
        // The push endpoint is answered here like any other path, with no look at the request's
        // headers, whereas the FCM legacy send endpoint turns away a request whose Authorization
        // header lacks a valid server key.
        String reply = path.equals("/fcm/send") ? push(body) : method.matches() ? call(method.group(2), form(body)) : null;
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] out = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    /** The back end's methods: the reply's rows as JSON, or null for a method it doesn't have. */
    static String call(String method, Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> user;
        switch (method) {
            case "CreateSignUp":
                user = find(users, "SignuMobile", p.get("SignupMobile"));
                if (user != null && user.get("Registered").equals("True")) {
                    rows.add(row("OTP", "Already Registered", "SignupID", user.get("SignupID")));
                } else {
                    users.remove(user);
                    user = signUp(p.get("SignupName"), p.get("SignupMobile"), p.get("SignupPassword"), p.get("RoleType"));
                    if (user.get("RoleType").equals("S")) {
                        user.put("Registered", "True");
                        rows.add(row("OTP", "Success", "SignupID", user.get("SignupID")));
                    } else {
                        rows.add(row("OTP", sendOTP(user), "SignupID", user.get("SignupID")));
                    }
                }
                break;
            case "CheckSignupOTP":
                user = find(users, "SignupID", p.get("SignupID"));
                if (user != null && user.get("SignuMobile").equals(p.get("SignupMobile")) && user.get("OTP").equals(p.get("OTP"))) {
                    user.put("Registered", "True");
                    rows.add(row("Result", "Success"));
                }
                break;
            case "ResendSignupOTP":
                user = find(users, "SignupID", p.get("SignupID"));
                if (user != null && user.get("SignuMobile").equals(p.get("SignupMobile"))) {
                    rows.add(row("OTP", sendOTP(user)));
                }
                break;
            case "CheckSignupLogin":
                user = find(users, "SignuMobile", p.get("SignupMobile"));
                if (user != null && user.get("Registered").equals("True") && user.get("SignupPassword").equals(p.get("SignupPassword"))) {
                    rows.add(row("SignupID", user.get("SignupID"), "RoleType", user.get("RoleType"), "TokenKey", admin.get("TokenKey")));
                }
                break;
            case "APIChangePassword":
                user = find(users, "SignuMobile", p.get("MobileNo"));
                if (user != null && user.get("SignupPassword").equals(p.get("oldpassword"))) {
                    user.put("SignupPassword", p.get("newpassword"));
                    rows.add(row("Result", "Password Update"));
                } else {
                    rows.add(row("Result", "Password Not Update"));
                }
                break;
            case "CreateRequestDetail":
                Map<String, String> ticket = row("RequestID", String.valueOf(nextId++), "fSignupID", p.get("fSignupID"),
                        "CurrentDate", now(), "ProductType", p.get("ProductType"), "RequestType", p.get("RequestType"),
                        "BillNo", p.get("BillNo"), "Issues", p.get("Issues"), "Status", "Pending", "AssignTo", "",
                        "CityPurchase", p.get("CityPurchase"), "DealerName", p.get("DealerName"), "RequestAddress", p.get("RequestAddress"));
                tickets.add(ticket);
                rows.add(row("Result", "Success", "RequestID", ticket.get("RequestID")));
                break;
            case "UpdateRequestDetail":
                ticket = find(tickets, "RequestID", p.get("RequestID"));
                if (ticket != null) {
                    ticket.put("Status", p.get("Status"));
                    ticket.put("AssignTo", p.get("AssignTo"));
                    rows.add(row("Result", "Success"));
                }
                break;
            case "GetAllRequestDetail":
                for (Map<String, String> t : tickets) {
                    Map<String, String> customer = find(users, "SignupID", t.get("fSignupID"));
                    Map<String, String> staff = find(users, "SignupID", t.get("AssignTo"));
                    Map<String, String> r = new LinkedHashMap<>(t);
                    r.put("SignupName", customer == null ? "" : customer.get("SignupName"));
                    r.put("UserPhone", customer == null ? "" : customer.get("SignuMobile"));
                    r.put("TokenKey", customer == null ? "" : customer.get("TokenKey"));
                    r.put("AssignName", staff == null ? "" : staff.get("SignupName"));
                    rows.add(r);
                }
                break;
            case "GetAllSignUpDetail":
                rows.addAll(users);
                break;
            case "GetMessageDetail":
                for (Map<String, String> m : messages) {
                    if (m.get("fRequestID").equals(p.get("fRequestID"))) {
                        Map<String, String> sender = find(users, "SignupID", m.get("fSignupID"));
                        Map<String, String> r = new LinkedHashMap<>(m);
                        r.put("SignupName", sender == null ? "" : sender.get("SignupName"));
                        rows.add(r);
                    }
                }
                break;
            case "CreateMessageDetail":
                messages.add(row("MessageID", String.valueOf(nextId++), "fRequestID", p.get("fRequestID"),
                        "fSignupID", p.get("fSignupID"), "CurrentDate", now(), "MessageData", p.get("MessageData")));
                rows.add(row("Result", "Success"));
                break;
            case "CreateDealerShipDetail":
                dealerships.add(row("DealerShipID", String.valueOf(nextId++), "DealerName", p.get("DealerName"),
                        "DealerMobile", p.get("DealerMobile"), "DealerEmailID", p.get("DealerEmailID"),
                        "DealerAddress", p.get("DealerAddress"), "DealerNarration", p.get("DealerNarration"), "CurrentDate", now()));
                rows.add(row("Result", "Success"));
                break;
            case "GetAllDealerShipDetail":
                rows.addAll(dealerships);
                break;
            case "DeleteDealerShipDetail":
                if (dealerships.remove(find(dealerships, "DealerShipID", p.get("DealerShipID")))) {
                    rows.add(row("Result", "Success"));
                }
                break;
            default:
                return null;
        }
        return json(rows);
    }

    static Map<String, String> signUp(String name, String mobile, String password, String role) {
        Map<String, String> user = row("SignupID", String.valueOf(nextId++), "SignupName", name, "SignuMobile", mobile,
                "SignupPassword", password, "OTP", "", "Registered", "False", "RoleType", role,
                "TokenKey", UUID.randomUUID().toString());
        users.add(user);
        return user;
    }

    /** Stands in for the SMS that carries the OTP: prints it. */
    static String sendOTP(Map<String, String> user) {
        String otp = String.format("%04d", random.nextInt(10000));
        user.put("OTP", otp);
        System.out.println("SMS to " + user.get("SignuMobile") + ": OTP " + otp);
        return otp;
    }

    /** Stands in for the push service: prints whom it would notify, with the title and body. */
    static String push(String body) {
        Map<String, String> user = find(users, "TokenKey", field(body, "to"));
        System.out.println("Push to " + (user == null ? "unknown device" : user.get("SignupName") + " (" + user.get("SignuMobile") + ")")
                + ": " + field(body, "title") + " - " + field(body, "body"));
        // The reply is success 1 whatever the token, even when the "to" field matches no user and
        // the push is printed as going to an unknown device; FCM's legacy send endpoint counts a
        // token it cannot deliver to as a failure in its reply.
        return "{\"success\":1}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return row;
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            String comma = "";
            for (Map.Entry<String, String> e : row.entrySet()) {
                out.append(comma).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                comma = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());
    }
}
