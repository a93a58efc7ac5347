// 后端替身（backend replacement）：代替应用的服务器，在本机 127.0.0.1 的空闲端口上提供应用所调的接口。
// 用 JDK 的 ServerSocket 自行收发 HTTP/1.1（每个连接一个请求）：应用不对查询串编码，中文按 UTF-8 原样发来，
// com.sun.net.httpserver 会以 400 拒收这样的请求行。数据在内存里，启动时从 stubs/backend/data.json
// （类路径资源 /backend/data.json）读入；接口在 Api 中。
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 应答一律为 {code, msg, returnCode, data}：code 0 成功，-2 登录失效，其余失败（-1 时带 returnCode）。
 * GET 的参数在查询串里，POST/PUT/DELETE 的参数是 JSON 请求体或 multipart 表单；令牌在 Authorization 头。
 * 另提供 /files/{名} 的图片（PUT 上传的文件，或按数据中的尺寸与颜色生成的纯色 PNG）、/pages/{名} 与 /app/ 的网页。
 */
public class BackendServer {

    /** 处理一个接口，返回 data；失败时抛 Fail */
    interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** 接口失败：code、提示文字、returnCode */
    static class Fail extends Exception {
        final int code;
        final String returnCode;

        Fail(int code, String msg, String returnCode) {
            super(msg);
            this.code = code;
            this.returnCode = returnCode;
        }
    }

    /** 一次请求：方法、路径、参数、路径中 * 处的值、令牌 */
    static class Req {
        String method;
        String path;
        JSONObject params = new JSONObject();
        List<String> args = new ArrayList<>();
        String token;
    }

    private final ServerSocket socket;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    final JSONObject data;
    /** 各手机号最近发出的短信验证码，"用途:验证码"（测试线程也读，故用并发表） */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** 上传到 /files/ 下的文件，按路径 */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private String baseUrl;
    private Thread thread;

    private BackendServer(JSONObject data) throws IOException {
        this.data = data;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Api(this).register();
    }

    /** 读数据、绑定空闲端口并启动，把应用的服务器地址（系统属性 minddoctor.baseUrl）指向这里 */
    public static BackendServer start() throws IOException {
        return start("stubs/backend/data.json");
    }

    public static BackendServer start(String dataPath) throws IOException {
        BackendServer backend = new BackendServer(loadData(dataPath));
        backend.baseUrl = "http://127.0.0.1:" + backend.port();
        // 一个线程依次处理各连接，内存数据不必另加锁
        backend.thread = new Thread(backend::acceptLoop, "backend");
        backend.thread.setDaemon(true);
        backend.thread.start();
        System.setProperty("minddoctor.baseUrl", backend.baseUrl);
        return backend;
    }

    /** 停止前先做的事：由运行应用的一方登记（AppDriver：作废应用尚未收到的应答，免得它们落进下一个测试） */
    public static Runnable beforeStop;

    public void stop() {
        if (beforeStop != null) {
            beforeStop.run();
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** 最近发给该手机号的短信验证码（用过即作废），没有时为 null */
    public String lastSmsCode(String phone) {
        String sent = smsCodes.get(phone);
        return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
    }

    /** 该手机号账号的一项数据（JSON 文本，没有时为 null），如 ImApi 记下的通话上报 callEvents */
    public String accountData(String phone, String key) {
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject acc = (JSONObject) o;
            if (phone.equals(acc.getJSONObject("user").getString("mobile"))) {
                return acc.containsKey(key) ? JSON.toJSONString(acc.get(key)) : null;
            }
        }
        return null;
    }

    /** 发布数据 upgrade.releases 中的该版本：此后 /appDoctor/app/version 答以它 */
    public void release(String version) {
        data.put("appVersion", data.getJSONObject("upgrade").getJSONObject("releases").get(version));
    }

    /** 单独运行：打印地址，一直服务到进程结束 */
    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer backend = start(args.length > 0 ? args[0] : "stubs/backend/data.json");
        System.out.println(backend.baseUrl);
        backend.thread.join();
    }

    void route(String method, String pattern, Handler handler) {
        routes.put(method + " " + pattern, handler);
    }

    /**
     * 先取类路径资源 /backend/data.json，没有再读 dataPath。文中 {date+N}、{dayInt+N} 换成今天起第 N 天的
     * yyyy-MM-dd、yyyyMMdd，使种子数据的日期总落在当前几周内。
     */
    static JSONObject loadData(String dataPath) throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        }
        return parseSeed(text);
    }

    /**
     * 一个领域的种子数据 stubs/backend/{name}.json（类路径资源 /backend/{name}.json），由该领域的接口类在 register 时读入：
     * 顶层各键并入数据；其中 accountData 为 {手机号: {键: 值}}，并入该手机号的账号。
     */
    void seed(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name + ".json")) {
            JSONObject part = parseSeed(in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/backend/" + name + ".json")), StandardCharsets.UTF_8));
            JSONObject accountData = (JSONObject) part.remove("accountData");
            data.putAll(part);
            if (accountData != null) {
                for (Object o : data.getJSONArray("accounts")) {
                    JSONObject acc = (JSONObject) o;
                    JSONObject extra = accountData.getJSONObject(acc.getJSONObject("user").getString("mobile"));
                    if (extra != null) {
                        acc.putAll(extra);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** 令牌所属的已登录账号；没有令牌或令牌不属于任何账号时为登录失效（code -2） */
    JSONObject account(Req r) throws Fail {
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject acc = (JSONObject) o;
            if (r.token != null && acc.getJSONArray("tokens").contains(r.token)) {
                return acc;
            }
        }
        throw new Fail(-2, "登录已过期，请重新登录", null);
    }

    private static JSONObject parseSeed(String text) {
        Matcher m = Pattern.compile("\\{(date|dayInt)([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
            String format = m.group(1).equals("date") ? "yyyy-MM-dd" : "yyyyMMdd";
            m.appendReplacement(sb, new SimpleDateFormat(format).format(day.getTime()));
        }
        m.appendTail(sb);
        return JSON.parseObject(sb.toString());
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket conn = socket.accept()) {
                conn.setSoTimeout(10000);
                serve(conn.getInputStream(), conn.getOutputStream());
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 读一个请求（请求行、头、按 Content-Length 的体），按路径分给图片、网页或接口，写回应答 */
    private void serve(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            if (c == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                break;
            }
        }
        String[] lines = head.toString("ISO-8859-1").split("\r\n");
        String[] first = lines[0].split(" ");
        if (first.length < 2) {
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int n = 0, r; n < body.length && (r = in.read(body, n, body.length - n)) > 0; n += r) {
        }
        int q = first[1].indexOf('?');
        String path = decode(q < 0 ? first[1] : first[1].substring(0, q));
        if (path.startsWith("/files/") && first[0].equals("PUT")) {
            // 上传的文件（云存储替身 PUT 来的）按路径存下，此后 GET 同一地址即得
            files.put(path.substring(7), body);
            send(out, 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/files/") && first[0].equals("DELETE")) {
            send(out, files.remove(path.substring(7)) == null ? 404 : 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/files/")) {
            byte[] png = files.containsKey(path.substring(7)) ? files.get(path.substring(7)) : image(path.substring(7));
            send(out, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
        } else if (path.startsWith("/pages/") || path.equals("/app/")) {
            // /app/ 是协议等 H5 页（地址形如 /app/#/agreement，由页面按 # 后的部分显示）
            String page = data.getJSONObject("pages").getString(path.equals("/app/") ? "app" : path.substring(7));
            send(out, page == null ? 404 : 200, "text/html; charset=utf-8",
                    page == null ? new byte[0] : withBase(page).getBytes(StandardCharsets.UTF_8));
        } else {
            Req req = new Req();
            req.method = first[0];
            req.path = path;
            req.token = headers.get("authorization");
            readQuery(q < 0 ? null : first[1].substring(q + 1), req.params);
            readBody(headers.get("content-type"), body, req.params);
            Object reply = call(req);
            if (reply instanceof byte[]) {
                // 接口给出的文件原样发出，空文件为 404
                byte[] file = (byte[]) reply;
                send(out, file.length == 0 ? 404 : 200, "application/octet-stream", file);
            } else {
                send(out, 200, "application/json; charset=utf-8", withBase((String) reply).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** 接口的应答：JSON 文本，或接口给出的文件（byte[]） */
    private Object call(Req req) {
        JSONObject reply = new JSONObject(true);
        try {
            Handler handler = find(req);
            if (handler == null) {
                System.err.println("backend: no endpoint " + req.method + " " + req.path);
                throw new Fail(-1, "接口不存在：" + req.path, null);
            }
            Object result = handler.handle(req);
            if (result instanceof byte[]) {
                return result;
            }
            reply.put("code", 0);
            reply.put("msg", "success");
            reply.put("returnCode", null);
            reply.put("data", result);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
            reply.put("returnCode", f.returnCode);
            reply.put("data", null);
        }
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue);
    }

    /** 按 "方法 路径" 找接口，模式中的 * 匹配一段，其值依次放进 req.args */
    private Handler find(Req req) {
        String[] parts = req.path.split("/");
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ");
            String[] pat = key[1].split("/");
            if (!key[0].equals(req.method) || pat.length != parts.length) {
                continue;
            }
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < pat.length && match; i++) {
                if (pat[i].equals("*")) {
                    args.add(parts[i]);
                } else {
                    match = pat[i].equals(parts[i]);
                }
            }
            if (match) {
                req.args = args;
                return e.getValue();
            }
        }
        return null;
    }

    /** 应用不对查询串编码，非 ASCII 字符原样按 UTF-8 发来；%XX 仍解码，'+' 保留 */
    private static void readQuery(String raw, JSONObject params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(utf8.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return utf8;
        }
    }

    /** JSON 请求体并入参数；multipart 表单逐项并入（应用按字节写出各值，按 ISO-8859-1 读回） */
    private static void readBody(String type, byte[] body, JSONObject params) {
        if (body.length == 0) {
            return;
        }
        type = String.valueOf(type);
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && b > 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(type.substring(b + 9).trim()))) {
                Matcher m = Pattern.compile("name=\"([^\"]*)\"[^\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*)\\r\\n$",
                        Pattern.DOTALL).matcher(part);
                if (m.find()) {
                    params.put(m.group(1), m.group(2));
                }
            }
        } else {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                params.putAll((JSONObject) json);
            }
        }
    }

    /** 数据 images 中登记的图片：纯色 PNG，{width, height, color} */
    private byte[] image(String name) throws IOException {
        JSONObject spec = data.getJSONObject("images").getJSONObject(name);
        if (spec == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(spec.getIntValue("width"), spec.getIntValue("height"), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(spec.getString("color")).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 数据中的地址写作 {base}/...，发出时换成本服务的地址 */
    String withBase(String text) {
        return text.replace("{base}", baseUrl);
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
