package xthouse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器替身：代替应用的房产服务器（/xthouse/index.php/... 与 /xthouse/upload/...，代码里写在 203.0.113.1 和 203.0.113.10）。
 * 只在 127.0.0.1 上监听，应用经 JVM 设置 http.proxyHost/http.proxyPort 访问它，所以请求行是代理形式（绝对 URI），
 * 这里只按路径分发，两个地址得到同样的数据。运营内容（新房/旅游楼盘、首页轮播和新闻、新闻页、推送消息）在启动时从
 * JSON 数据文件读入；应用发布的房源（连同三张照片）、装修公司、留言都存在内存里。所有回答都由这些数据算出。
 */
public class XtHouseServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String API = "/xthouse/index.php/";
    private static final String UPLOAD = "/xthouse/upload/";
    private static final int PAGE_SIZE = 10;
    private static final Map<String, String> PREFIX = new HashMap<>();
    private static final Map<String, String[]> REQUIRED = new HashMap<>();

    static {
        PREFIX.put("sell", "d_s_");
        PREFIX.put("rent", "d_r_");
        PREFIX.put("day", "d_d_");
        PREFIX.put("site", "d_site_");
        REQUIRED.put("sell", new String[]{"cate", "phone", "d_s_District", "d_s_floor", "d_s_Decoration",
                "d_s_fang_ben", "d_s_price", "d_s_hu_xing", "d_s_area"});
        REQUIRED.put("rent", new String[]{"cate", "phone", "d_r_District", "d_r_floor", "d_r_Decoration",
                "d_r_address", "d_r_price", "d_r_hu_xing", "d_r_area"});
        REQUIRED.put("day", new String[]{"cate", "d_d_shop", "d_d_address", "d_d_price", "d_d_phone"});
        REQUIRED.put("site", new String[]{"cate", "phone", "d_site_area", "d_site_price", "d_site_address"});
    }

    private final HttpServer server;
    private final File uploadDir;
    private final Random random = new Random();

    // 运营内容
    private final List<JsonObject> projects = new ArrayList<>();
    private final List<String> banners = new ArrayList<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, JsonObject> pages = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();

    // 应用提交的内容
    private final List<Listing> listings = new ArrayList<>();
    private final List<Map<String, String>> firms = new ArrayList<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final Map<String, Multipart.Part> uploads = new HashMap<>();
    // 发到各手机号的最后一条短信验证码（这里没有短信网关，替身只记下它会发出的内容）
    private final Map<String, String> texts = new HashMap<>();
    private int nextId = 1;

    /** 应用发布的一条房源（售房、出租、日租或门市） */
    private static class Listing {
        String id, kind, cate, title, date;
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
    }

    private XtHouseServer(int port, String dataFile) throws IOException {
        File file = new File(dataFile);
        uploadDir = new File(file.getAbsoluteFile().getParentFile(), "upload");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (JsonElement e : array(root, "projects")) projects.add(e.getAsJsonObject());
            for (JsonElement e : array(root, "banners")) banners.add(e.getAsString());
            for (JsonElement e : array(root, "news")) news.add(e.getAsJsonObject());
            for (JsonElement e : array(root, "pages")) pages.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            for (JsonElement e : array(root, "messages")) messages.add(e.getAsJsonObject());
        }
        messages.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static XtHouseServer start(int port, String dataFile) throws IOException {
        XtHouseServer s = new XtHouseServer(port, dataFile);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        XtHouseServer s = start(port, System.getProperty("xthouse.data", "stubs/xthouse/sample-data.json"));
        System.out.println(s.getPort());
    }

    private static JsonArray array(JsonObject root, String key) {
        return root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
    }

    // ---------------------------------------------------------------- 分发

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = uri.getHost();
            if (path.startsWith(UPLOAD)) {
                serveUpload(ex, path.substring(UPLOAD.length()));
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Multipart.Part> files = new HashMap<>();
            parseForm(uri.getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                for (Multipart.Part part : Multipart.parse(type, body)) {
                    if (part.filename == null) p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    else files.put(part.name, part);
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Object reply;
            synchronized (this) {
                reply = route(path.substring(API.length()), p, files, host);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private Object route(String name, Map<String, String> p, Map<String, Multipart.Part> files, String host) {
        switch (name) {
            case "index/home": return home(host);
            case "index/louPanList": return louPanList(p);
            case "index/louPanDetail": return louPanDetail(p);
            case "index/LouPanInformation": return louPanInformation(p);
            case "index/leaveAdvisory": return leaveAdvisory(p);
            case "index/houseList": return houseList(p);
            case "index/SellHouseDetails": return details(p.get("f_r_id"), "sell", host);
            case "index/RentHouseDetails": return details(p.get("f_r_id"), "rent", host);
            case "index/DayRentDetails": return details(p.get("d_id"), "day", host);
            case "index/SiteDetails": return details(p.get("f_r_id"), "site", host);
            case "index/issuanceSellHouse": return publish(p, files, "sell");
            case "index/issuanceRentHouse": return publish(p, files, "rent");
            case "index/issuanceDayRent": return publish(p, files, "day");
            case "index/issuanceSite": return publish(p, files, "site");
            case "index/issuanceZhuangxiu": return issuanceZhuangxiu(p);
            case "index/zhuangxiuList": return zhuangxiuList(p);
            case "index/sendShortMsg": return sendShortMsg(p);
            case "message/historyMsg": return historyMsg(p);
            case "index/newsDetail": return newsDetail(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- 运营内容

    private Object home(String host) {
        List<Map<String, Object>> append = new ArrayList<>();
        for (String path : banners) append.add(map("path", path));
        List<Map<String, Object>> newsList = new ArrayList<>();
        for (JsonObject n : news) {
            newsList.add(map("url", "http://" + host + API + "index/newsDetail?id=" + n.get("page").getAsString(),
                    "title", n.get("title").getAsString(), "img", n.get("img").getAsString()));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pr : projects) rows.add(row(pr));
        return map("code", 200, "message", "success", "url", "http://" + host + UPLOAD,
                "append", append, "news", newsList, "data", rows);
    }

    /** 列表行：楼盘去掉详情才有的 content 和 banner */
    private static JsonObject row(JsonObject project) {
        JsonObject r = project.deepCopy();
        r.remove("content");
        r.remove("banner");
        return r;
    }

    private Object louPanList(Map<String, String> p) {
        String category = p.get("category");
        String s = p.get("s");
        Double min = number(p.get("min_price"));
        Double max = number(p.get("max_price"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pr : projects) {
            if (category != null && !category.isEmpty() && !category.equals("null")
                    && !category.equals(str(pr, "category"))) continue;
            if (s != null && !s.isEmpty() && !str(pr, "title").contains(s) && !str(pr, "address").contains(s)
                    && !str(pr, "lou_pan_name").contains(s)) continue;
            Double price = number(str(pr, "selling_price"));
            if (min != null && (price == null || price < min)) continue;
            if (max != null && (price == null || price > max)) continue;
            found.add(row(pr));
        }
        return map("code", 200, "message", "success", "data", map("data", page(found, p.get("p"))));
    }

    private JsonObject project(String id) {
        for (JsonObject pr : projects) {
            if (str(pr, "h_m_id").equals(id)) return pr;
        }
        return null;
    }

    private Object louPanDetail(Map<String, String> p) {
        JsonObject pr = project(p.get("id"));
        String category = p.get("category");
        if (pr == null || (category != null && !category.isEmpty() && !category.equals("null")
                && !category.equals(str(pr, "category")))) {
            return map("code", 400, "message", "暂无数据");
        }
        return map("code", 200, "message", "success", "data", map("data", Arrays.asList(pr)));
    }

    private Object louPanInformation(Map<String, String> p) {
        JsonObject pr = project(p.get("h_m_id"));
        if (pr == null) return map("code", 400, "message", "暂无数据");
        return map("code", 200, "message", "success", "data", row(pr));
    }

    private Object leaveAdvisory(Map<String, String> p) {
        if (empty(p.get("full_name")) || empty(p.get("phone")) || empty(p.get("content"))) {
            return map("code", 400, "message", "请填写姓名、电话和留言内容");
        }
        Map<String, String> e = new LinkedHashMap<>();
        e.put("h_m_id", p.get("h_m_id"));
        e.put("full_name", p.get("full_name"));
        e.put("phone", p.get("phone"));
        e.put("content", p.get("content"));
        e.put("date", now());
        enquiries.add(e);
        return map("code", 200, "message", "留言成功");
    }

    private Object historyMsg(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject m : messages) {
            rows.add(map("id", str(m, "id"), "title", str(m, "title"), "date", str(m, "date")));
        }
        return map("code", 200, "message", "success", "data", page(rows, p.get("p")));
    }

    private Object newsDetail(Map<String, String> p) {
        JsonObject page = p.get("id") == null ? null : pages.get(p.get("id"));
        if (page == null) return null;
        String title = html(str(page, "title"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + str(page, "html") + "</body></html>";
    }

    // ---------------------------------------------------------------- 应用发布的房源

    private Object publish(Map<String, String> p, Map<String, Multipart.Part> files, String kind) {
        String prefix = PREFIX.get(kind);
        String[] required = REQUIRED.get(kind);
        for (String key : required) {
            if (empty(p.get(key))) return map("code", 400, "message", "请完善房源信息");
        }
        if (!verified(p.get(kind.equals("day") ? "d_d_phone" : "phone"), p.get("verifyCode"))) {
            return map("code", 400, "message", "请输入正确的验证码");
        }
        for (String key : new String[]{"image1", "image2", "image3"}) {
            if (files.get(key) == null || files.get(key).data.length == 0) {
                return map("code", 400, "message", "房屋照片不能少于三张");
            }
        }
        Listing l = new Listing();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith(prefix)) l.fields.put(e.getKey(), e.getValue().trim());
        }
        if (kind.equals("site")) {
            String price = l.fields.get("d_site_price");
            if (price.equals("面议")) {
                price = "0";
            } else {
                try {
                    price = String.valueOf(Integer.parseInt(price));
                } catch (NumberFormatException e) {
                    return map("code", 400, "message", "价格请填写整数或面议");
                }
            }
            l.fields.put("d_site_price", price);
        }
        l.id = String.valueOf(nextId++);
        l.kind = kind;
        l.cate = p.get("cate").trim();
        l.date = now();
        Map<String, String> f = l.fields;
        switch (kind) {
            case "sell": l.title = f.get("d_s_District") + f.get("d_s_hu_xing") + f.get("d_s_area") + "㎡"; break;
            case "rent": l.title = f.get("d_r_District") + f.get("d_r_hu_xing"); break;
            case "day": l.title = f.get("d_d_shop"); break;
            default: l.title = f.get("d_site_address") + f.get("d_site_area") + "㎡";
        }
        if (!kind.equals("day")) f.put(prefix + "phone", p.get("phone").trim());
        f.put(kind.equals("site") ? "d_site_id" : prefix + "hid", l.id);
        f.put(prefix + "title", l.title);
        f.put(kind.equals("sell") || kind.equals("rent") ? prefix + "house_date" : prefix + "date", l.date);
        f.put(prefix + "status", "1");
        f.put(prefix + "cate_id", l.cate);
        for (int i = 1; i <= 3; i++) {
            Multipart.Part part = files.get("image" + i);
            String name = "h" + l.id + "_" + i + extension(part.filename);
            uploads.put(name, part);
            l.images.add(name);
        }
        listings.add(l);
        return map("code", 200, "message", "发布成功");
    }

    private Object houseList(Map<String, String> p) {
        String cate = p.get("cate");
        String s = p.get("s");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = listings.size() - 1; i >= 0; i--) {
            Listing l = listings.get(i);
            if (!l.cate.equals(cate)) continue;
            if (s != null && !s.isEmpty() && !l.title.contains(s)) continue;
            rows.add(map("f_r_id", l.id, "f_title", l.title, "f_date", l.date));
        }
        return map("code", 200, "message", "success", "data", page(rows, p.get("p")));
    }

    private Object details(String id, String kind, String host) {
        for (Listing l : listings) {
            if (l.id.equals(id) && l.kind.equals(kind)) {
                Map<String, Object> data = new LinkedHashMap<>(l.fields);
                List<String> urls = new ArrayList<>();
                for (String name : l.images) urls.add("http://" + host + UPLOAD + name);
                data.put("d_s_images", urls);
                return map("code", 200, "message", "success", "data", data);
            }
        }
        return map("code", 400, "message", "暂无详情");
    }

    // ---------------------------------------------------------------- 装修公司、短信

    private Object issuanceZhuangxiu(Map<String, String> p) {
        if (empty(p.get("j_title"))) return map("code", 400, "message", "发布的内容不能为空");
        if (empty(p.get("j_phone"))) return map("code", 400, "message", "电话号码不能为空");
        if (!verified(p.get("j_phone"), p.get("verifyCode"))) return map("code", 400, "message", "请输入正确的验证码");
        Map<String, String> firm = new LinkedHashMap<>();
        firm.put("j_title", p.get("j_title").trim());
        firm.put("j_date", now());
        firm.put("j_phone", p.get("j_phone").trim());
        firm.put("j_type", p.get("j_type") == null ? "" : p.get("j_type"));
        firm.put("cate", p.get("cate") == null ? "" : p.get("cate"));
        firms.add(firm);
        return map("code", 200, "message", "发布成功");
    }

    private Object zhuangxiuList(Map<String, String> p) {
        String cate = p.get("cate");
        String s = p.get("s");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = firms.size() - 1; i >= 0; i--) {
            Map<String, String> firm = firms.get(i);
            if (!empty(cate) && !cate.equals(firm.get("cate"))) continue;
            if (s != null && !s.isEmpty() && !firm.get("j_title").contains(s)) continue;
            rows.add(map("j_title", firm.get("j_title"), "j_date", firm.get("j_date"),
                    "j_phone", firm.get("j_phone"), "j_type", firm.get("j_type")));
        }
        return map("code", 200, "message", "success", "data", page(rows, p.get("p")));
    }

    /** 给合格的手机号"发"一条新的随机验证码；验证码只在短信里，回答里没有，发布时由服务器核对。 */
    private Object sendShortMsg(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone != null && phone.matches("1\\d{10}")) {
            texts.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return map("code", 200, "message", "发送成功");
        }
        return map("code", 400, "message", "手机号码格式不正确");
    }

    private boolean verified(String phone, String code) {
        return code != null && code.equals(texts.get(phone));
    }

    /** 最后发到这个手机号的短信验证码，没有则为 null：代替收短信的手机。 */
    public synchronized String sms(String phone) {
        return texts.get(phone);
    }

    // ---------------------------------------------------------------- 图片

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Multipart.Part part;
        synchronized (this) {
            part = uploads.get(name);
        }
        if (part != null) {
            String type = part.contentType != null && part.contentType.startsWith("image/") ? part.contentType : contentType(name);
            send(ex, 200, type, part.data);
            return;
        }
        File file = new File(uploadDir, name);
        if (!name.isEmpty() && !name.contains("/") && !name.contains("..") && file.isFile()) {
            send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".jpg" : filename.substring(dot).toLowerCase();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    // ---------------------------------------------------------------- 小工具

    private static <T> List<T> page(List<T> all, String p) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            // 没有页码就是第一页
        }
        int from = Math.min((n - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** multipart/form-data 的简单解析：按 boundary 切分，每段有 name、可选的 filename 和内容字节 */
    static class Multipart {
        static class Part {
            String name, filename, contentType;
            byte[] data;
        }

        private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
        private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

        static List<Part> parse(String contentType, byte[] body) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int headerEnd = indexOf(body, blank, start);
                if (next < 0 || headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                Matcher m = NAME.matcher(headers);
                part.name = m.find() ? m.group(1) : "";
                m = FILENAME.matcher(headers);
                part.filename = m.find() ? m.group(1) : null;
                m = TYPE.matcher(headers);
                part.contentType = m.find() ? m.group(1).trim() : null;
                part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
