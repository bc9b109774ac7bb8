/*
 * Replacement for the Google Voice service that GoogleVoice calls (ClientLogin and the Voice
 * pages), serving one account from its own state on loopback. Each line typed on its console,
 * "NUMBER TEXT", arrives as a new unread text from NUMBER; texts the pen sends are printed.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.TextUtil;

public class VoiceServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final String email;
    private final String password;
    private final String number;
    private final String rnrSe = token();
    private final Set<String> tokens = new HashSet<>();
    /** Conversations by the other party's ten digits, the latest last. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    private static final class Conversation {
        final String id = token();
        final String digits;
        final List<String[]> messages = new ArrayList<>(); // {from, text, time}
        boolean read;

        Conversation(String digits) {
            this.digits = digits;
        }
    }

    public VoiceServer(int port, String email, String password, String number) throws IOException {
        this.email = email;
        this.password = password;
        this.number = number;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A text from the given number to the account, unread until the pen marks it read. */
    public synchronized void receive(String from, String text) {
        add(from, "+1 " + format(digits(from), "%s-%s-%s") + ":", text).read = false;
        System.out.println("From " + from + ": " + text);
    }

    /** The conversation with a number as "FROM TEXT" lines, or null when there is none. */
    public synchronized List<String> messages(String with) {
        Conversation c = conversations.get(digits(with));
        if (c == null) return null;
        List<String> lines = new ArrayList<>();
        for (String[] m : c.messages) lines.add(m[0] + " " + m[1]);
        return lines;
    }

    public synchronized boolean isRead(String with) {
        return conversations.get(digits(with)).read;
    }

    private Conversation add(String with, String from, String text) {
        String key = digits(with);
        Conversation c = conversations.remove(key);
        if (c == null) c = new Conversation(key);
        conversations.put(key, c);
        c.messages.add(new String[] {from, text, Long.toString(System.currentTimeMillis())});
        return c;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean signedIn = auth != null && auth.startsWith("GoogleLogin auth=")
                && tokens.contains(auth.substring("GoogleLogin auth=".length()));
        boolean posted = signedIn && rnrSe.equals(form.get("_rnr_se"));

        if (path.equals("/accounts/ClientLogin")) {
            // Only Email and Passwd are checked here, and a login never answers with a captcha
            // challenge. Google's ClientLogin also took accountType, service and source, and could
            // reply Error=CaptchaRequired. On a match, three fresh tokens are returned, but only
            // the Auth one is kept in tokens, so it alone later passes the GoogleLogin check.
            if (email.equals(form.get("Email")) && password.equals(form.get("Passwd"))) {
                String token = token();
                tokens.add(token);
                send(ex, 200, "text/plain", "SID=" + token() + "\nLSID=" + token() + "\nAuth=" + token + "\n");
            } else {
                send(ex, 403, "text/plain", "Error=BadAuthentication\n");
            }
        } else if (!signedIn && (path.equals("/voice/") || path.equals("/voice/inbox/recent/sms/"))) {
            send(ex, 401, "text/plain", "");
        } else if (path.equals("/voice/")) {
            send(ex, 200, "text/html", "<html><body><div><b class=\"ms3\">" + TextUtil.escapeXml(number) + "</b></div>"
                    + "<form><input type=\"hidden\" name=\"_rnr_se\" value=\"" + rnrSe + "\"/></form></body></html>");
        } else if (path.equals("/voice/sms/send/")) {
            String to = form.get("phoneNumber");
            boolean ok = posted && to != null && digits(to).length() > 0 && form.get("text") != null;
            if (ok) {
                add(to, "Me:", form.get("text")).read = true;
                System.out.println("To " + to + ": " + form.get("text"));
            }
            send(ex, 200, "text/javascript", "{\"ok\":" + ok + "}");
        } else if (path.equals("/voice/inbox/recent/sms/")) {
            send(ex, 200, "text/xml", inbox());
        } else if (path.equals("/voice/inbox/mark/")) {
            boolean ok = false;
            for (Conversation c : conversations.values()) {
                if (posted && c.id.equals(form.get("messages"))) {
                    c.read = "1".equals(form.get("read"));
                    ok = true;
                }
            }
            send(ex, 200, "text/javascript", "{\"ok\":" + ok + "}");
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    /** The recent texts page: the conversations as JSON, and their messages as html. */
    private String inbox() {
        JSONObject messages = new JSONObject();
        StringBuilder html = new StringBuilder();
        List<Conversation> latestFirst = new ArrayList<>(conversations.values());
        for (int i = latestFirst.size() - 1; i >= 0; i--) {
            Conversation c = latestFirst.get(i);
            messages.put(c.id, new JSONObject().put("displayNumber", format(c.digits, "(%s) %s-%s")).put("isRead", c.read));
            String[] last = c.messages.get(c.messages.size() - 1);
            html.append("<div id=\"").append(c.id).append("\"><table class=\"gc-message-tbl\"><tr>")
                .append("<td class=\"gc-message-tbl-metadata\"><div class=\"gc-message-time-row\">")
                .append("<span class=\"gc-message-time\">").append(time("M/d/yy h:mm a", last[2]))
                .append("</span></div></td><td>");
            for (String[] m : c.messages) {
                html.append("<div class=\"gc-message-sms-row\"><span class=\"gc-message-sms-from\">").append(TextUtil.escapeXml(m[0]))
                    .append("</span> <span class=\"gc-message-sms-text\">").append(TextUtil.escapeXml(m[1]))
                    .append("</span> <span class=\"gc-message-sms-time\">").append(time("h:mm a", m[2]))
                    .append("</span></div>");
            }
            html.append("</td></tr></table></div>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><json><![CDATA["
                + new JSONObject().put("messages", messages) + "]]></json><html><![CDATA[\n" + html + "]]></html></response>\n";
    }

    private static String time(String pattern, String millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /** The number's digits, less a leading 1 before ten more. */
    private static String digits(String phone) {
        String d = phone.replaceAll("[^0-9]", "");
        return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
    }

    private static String format(String digits, String pattern) {
        return digits.length() == 10 ? String.format(pattern, digits.substring(0, 3), digits.substring(3, 6), digits.substring(6)) : digits;
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port, account email, password, the account's phone number. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String email = args.length > 1 ? args[1] : "pen@example.com";
        String password = args.length > 2 ? args[2] : "secret";
        String number = args.length > 3 ? args[3] : "(555) 000-1234";
        VoiceServer server = new VoiceServer(port, email, password, number);
        System.out.println("Voice server on http://127.0.0.1:" + server.getPort() + " for " + email + ", number " + number);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            int space = line.trim().indexOf(' ');
            if (space > 0) server.receive(line.trim().substring(0, space), line.trim().substring(space + 1));
        }
    }
}
