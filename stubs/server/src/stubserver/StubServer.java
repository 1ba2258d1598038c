// Backend replacement for the app's server: a small working server written from the app's calls
// (com.sun.net.httpserver + Gson). It serves every HttpHelper route at POST
// /index.php/Lidaoandroid/<route>, keeps its state in memory (seeded from seed.json, see Backend),
// and also serves the IP lookup, a plate-OCR stand-in, the web pages and the uploaded files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String API = "/index.php/Lidaoandroid/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File uploads;
    private final Backend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicInteger fileCounter = new AtomicInteger();

    private StubServer(int port) throws IOException {
        Reader seed = openSeed();
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        try {
            backend = new Backend(seed, uploads);
        } finally {
            seed.close();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh state from the seed. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.delete();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private static Reader openSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) in = new FileInputStream("stubs/server/src/stubserver/seed.json");
        return new InputStreamReader(in, UTF8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String query = ex.getRequestURI().getRawQuery();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            if (path.startsWith(API)) {
                Backend.Req req = readRequest(ex);
                Object reply;
                synchronized (backend) {
                    reply = backend.call(path.substring(API.length()).trim(), req, base);
                }
                if (reply == null) send(ex, 404, "text/plain", "no such route".getBytes(UTF8));
                else send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(UTF8));
            } else if (path.equals("/index.php") && query != null
                    && URLDecoder.decode(query, "UTF-8").equals("s=/Newsrelease/index/app_type/5")) {
                send(ex, 200, "text/html;charset=utf-8", whitePaper().getBytes(UTF8));
            } else if (path.equals("/iplookup/getIpInfo.php")) {
                // Only the caller's socket address is filled in, and every location field and id
                // is left as an empty string with code 0. A real IP lookup service fills these
                // fields with where the address is located, so the app never gets any location
                // from this route.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                for (String k : new String[]{"country", "area", "region", "city", "county", "isp", "country_id",
                        "area_id", "region_id", "city_id", "county_id", "isp_id"}) data.put(k, "");
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", 0);
                body.put("data", data);
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(body).getBytes(UTF8));
            } else if (path.equals("/OcrWeb/servlet/OcrServlet")) {
                readRequest(ex);
                // Plain stand-in: never recognises a plate. "19" is the app's 识别失败, after which
                // FixerOrderUploadActivity asks for the plate by hand.
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("ErrorCode", "19");
                body.put("Plate", "");
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(body).getBytes(UTF8));
            } else if (path.startsWith("/pages/") && path.endsWith(".html") && path.indexOf('/', 7) < 0) {
                String name = path.substring(7, path.length() - 5);
                send(ex, 200, "text/html;charset=utf-8", page(name).getBytes(UTF8));
            } else if (path.startsWith("/uploads/") && path.indexOf('/', 9) < 0 && !path.contains("..")) {
                File f = new File(uploads, path.substring(9));
                if (!f.isFile()) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    // ---- request parsing: query string, urlencoded body, multipart body (files go to uploads) ----

    private Backend.Req readRequest(HttpExchange ex) throws IOException {
        Backend.Req req = new Backend.Req();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), req);
        } else {
            parseUrlEncoded(new String(body, UTF8), req.p);
        }
        return req;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String boundary, Backend.Req req) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        byte[] blank = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF8);
            int from = headEnd + 4, len = Math.max(0, next - 2 - from);
            Matcher n = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (n.find()) {
                if (fn.find()) {
                    String stored = "u" + fileCounter.incrementAndGet() + "_"
                            + fn.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                    FileOutputStream out = new FileOutputStream(new File(uploads, stored));
                    out.write(body, from, len);
                    out.close();
                    req.f.put(n.group(1), stored);
                } else {
                    req.p.put(n.group(1), new String(body, from, len, UTF8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- HTML pages: plain pages whose buttons call the app's "andjs" bridge (JSKitUtil) ----

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String button(String id, String label, String js) {
        return "<p><button id=\"" + id + "\" onclick=\"" + js + "\">" + label + "</button></p>";
    }

    private String page(String name) {
        switch (name) {
            case "refuse_label": {
                StringBuilder b = new StringBuilder("<form id=\"reasons\">");
                for (Map<String, String> r : backend.refuseReasons()) {
                    b.append("<p><label><input type=\"checkbox\" name=\"reason\" value=\"").append(r.get("id"))
                            .append("\" data-label=\"").append(r.get("label")).append("\">")
                            .append(r.get("label")).append("</label></p>");
                }
                b.append("<p><textarea id=\"content\" placeholder=\"其他原因\"></textarea></p></form>");
                b.append("<script>function refuse(){var ids=[],labels=[];"
                        + "var boxes=document.querySelectorAll('input[name=reason]');"
                        + "for(var i=0;i<boxes.length;i++){if(boxes[i].checked){ids.push(boxes[i].value);"
                        + "labels.push(boxes[i].getAttribute('data-label'));}}"
                        + "andjs.refusedOrder(JSON.stringify({sin_bid:ids.join(','),sin_bcentent:labels.join(','),"
                        + "content:document.getElementById('content').value}));}</script>");
                b.append(button("refuse", "确定拒单", "refuse()"));
                b.append(button("close", "取消", "andjs.closeMyActivity()"));
                return html("拒单原因", b.toString());
            }
            case "service_fixer":
                return html("服务流程", "<p>接单、预约、出发、到达、作业、上传完工资料。</p>"
                        + button("read", "我已阅读", "andjs.hadRead()"));
            case "agreement":
                return html("服务措施和用户协议", "<p>请阅读并同意服务措施和用户协议。</p>"
                        + button("agree", "同意", "andjs.agreementAgreed()")
                        + button("back", "返回", "andjs.backWindow()"));
            default: {
                String title;
                switch (name) {
                    case "news": title = "消息通知"; break;
                    case "use_help": title = "使用帮助"; break;
                    case "upload_help": title = "上传说明"; break;
                    case "answer": title = "答题测试"; break;
                    case "service": title = "服务流程"; break;
                    default: title = name;
                }
                return html(title, "<p>" + title + "</p>" + button("back", "返回", "andjs.backWindow()"));
            }
        }
    }

    private static String whitePaper() {
        return html("服务商白皮书", "<p>服务商须按平台的服务流程接单、派遣技师并完成安装。</p>"
                + "<p>阅读后请点击页面下方的同意按钮。</p>");
    }
}
