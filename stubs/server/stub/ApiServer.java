package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (and the start-page switch server), for runs and tests on this
 * machine: POST JSON {userID, token, deviceType, appVersion, param} answered with {code, datas, msg},
 * datas being the result as a JSON string. Keeps users, codes, comments, history, wallet and so on in
 * memory; the catalogue comes from stubs/server/catalogue.json. Also serves /media/* (with Range) and
 * /web/*.html pages that call the app's JS bridge.
 */
public class ApiServer {
    /** Settings: upgrade info newer than the app, forced; the start page switch; red envelope amount for a new device (0: none). */
    public volatile boolean upgradeNewer = Boolean.getBoolean("stub.upgradeNewer");
    public volatile boolean forceUpgrade;
    public volatile String dgty = System.getProperty("stub.dgty", "0");
    public volatile int redEnvelopeAmount = Integer.getInteger("stub.redEnvelope", 0);
    public volatile boolean showShare = true, showSmallVideo = true, showTask = true;
    /** Video bytes a second the media files go out at, like a slow network (0: at once): stub.mediaRate. */
    public volatile int mediaRate = Integer.getInteger("stub.mediaRate", 0);

    private final HttpServer server;
    private final Catalogue cat;
    private final Map<Long, U> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<Long, C> comments = new LinkedHashMap<>();
    private final Map<Long, C> replies = new LinkedHashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final List<String> reports = new ArrayList<>();
    private final Random random = new Random();
    private long nextUser = 10001, nextId = 1;
    /** A 16x9 grey PNG, the placeholder for every image. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAGUlEQVR4XmPomLmKJMSAKYQfjWogBpGsAQBd8wJAe7YhlwAAAABJRU5ErkJggg==");

    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static class U {
        long id, invitedBy;
        String mobile, pwd, token, nickName, image, sex, wxflag, unionId, wxNickName, inviteCode, invitedAt, lastSign;
        int continuousSign, withdrawalStatus, rookieTaskStatus;
        long viewDuration;
        Set<String> doneToday = new HashSet<>();           // "<date>:<taskCode>"
        List<JSONObject> redBags = new ArrayList<>();       // {amount, createdDate, description, taskConfigName, day}
        Map<Long, JSONObject> history = new LinkedHashMap<>();   // movieId -> {historyId, movieId, subsetId, second, at}
        List<JSONObject> collections = new ArrayList<>();   // {collectionId, movieId}
        List<JSONObject> commentMsgs = new ArrayList<>();   // {nickName, comtent, createDate, read}
        List<JSONObject> feedbacks = new ArrayList<>();     // MessageAdvice fields + id, read
        Set<Long> readSys = new HashSet<>(), likedMovies = new HashSet<>();
    }

    /** A comment or a reply (commentId and parentId set for replies). */
    static class C {
        long id, movieId, userId, commentId, parentId, at;
        String content, time;
        Set<Long> admirers = new HashSet<>();
    }

    private ApiServer(int port) throws Exception {
        cat = new Catalogue();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start() throws Exception { return new ApiServer(0); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The last validation code made for this mobile (as written to the log, kept after use), or null. */
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }

    /** The video reports received so far (their reasons, oldest first). */
    public synchronized List<String> reports() { return new ArrayList<>(reports); }

    /** Answers the user's latest unanswered feedback, as the operators would; false when there is none. */
    public synchronized boolean replyFeedback(long userID, String reply) {
        U u = users.get(userID);
        if (u == null) return false;
        for (int i = u.feedbacks.size() - 1; i >= 0; i--) {
            JSONObject f = u.feedbacks.get(i);
            if (f.getString("reply") == null) {
                f.put("reply", reply); f.put("replyTime", now()); f.put("status", "已回复"); f.put("read", false);
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) { media(ex); return; }
            if (path.startsWith("/web/")) { send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8)); return; }
            String route = path.replaceFirst("^/+", "");
            if (route.startsWith("app/") && !route.equals("app/info")) route = route.substring(4).replaceFirst("^/+", "");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject reply = new JSONObject(true);
            if (route.equals("app/info")) {
                reply.put("data", new JSONObject().fluentPut("dgty", dgty));
            } else {
                try {
                    JSONObject env = body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
                    JSONObject p = env.getJSONObject("param");
                    Object result;
                    synchronized (this) { result = api(route, env, p == null ? new JSONObject() : p); }
                    reply.put("code", 0);
                    reply.put("datas", result == null ? null : JSON.toJSONString(result));
                    reply.put("msg", "success");
                } catch (ApiError e) {
                    reply.put("code", e.code);
                    reply.put("msg", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply.put("code", 500);
                    reply.put("msg", "服务器错误: " + e);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** /media/<anything>: a PNG for image names, else placeholder bytes; Range requests get 206. */
    private void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase();
        boolean image = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg");
        byte[] data = image ? PNG : placeholder(path);
        String type = image ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            sendMedia(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : data, image);
            return;
        }
        String[] se = range.substring(6).split(",")[0].trim().split("-", -1);
        int n = data.length, start, end;
        if (se[0].isEmpty()) { start = Math.max(0, n - Integer.parseInt(se[1])); end = n - 1; }
        else { start = Integer.parseInt(se[0]); end = se[1].isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(se[1])); }
        if (start >= n || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + n);
        ex.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
        sendMedia(ex, 206, type, Arrays.copyOfRange(data, start, end + 1), image);
    }

    /** Video goes out at mediaRate: a tenth of it every 100 ms (the rate is read each time). */
    private void sendMedia(HttpExchange ex, int status, String type, byte[] bytes, boolean image) throws IOException {
        if (image || mediaRate <= 0 || bytes.length == 0) { send(ex, status, type, bytes); return; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int off = 0; off < bytes.length; ) {
                int rate = mediaRate, k = rate <= 0 ? bytes.length - off : Math.min(bytes.length - off, Math.max(1, rate / 10));
                out.write(bytes, off, k);
                out.flush();
                off += k;
                if (rate > 0) try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        }
    }

    private static byte[] placeholder(String path) {
        byte[] b = new byte[64 * 1024];
        int h = path.hashCode();
        for (int i = 0; i < b.length; i++) b[i] = (byte) (h + i * 31);
        return b;
    }

    /** /web/<name>.html (and /web/ itself, the task centre): a page whose buttons call window.android. */
    private String page(String path) {
        String name = path.replaceFirst("^/web/?", "").replaceFirst("\\.html$", "");
        if (name.isEmpty()) name = "task";
        String game = JSON.toJSONString(new JSONObject(true).fluentPut("url", baseUrl() + "/web/game.html").fluentPut("needTime", 10)).replace("\"", "\\\"");
        String[][] commands = {
                {"showToast", "\"hello from " + name + "\""}, {"updateUser", "window.android.provideContent('{\"option\":\"getUser\"}')"},
                {"saveImageToAlbum", "location.href"}, {"updateCanRefresh", "\"true\""},
                {"shareUserToWechat", "'{\"type\":\"sign\"}'"}, {"shareUserToWechat", "'{\"type\":\"shareToUser\"}'"},
                {"shareUserToQQ", "\"\""}, {"openNewWindow", "\"strategies.html\""}, {"openNewWindowForGame", "\"" + game + "\""},
                {"closeWindow", "\"\""}, {"launchWechart", "\"\""}, {"gotoClientPage", "\"loginPage\""},
                {"gotoClientPage", "\"homePage\""}, {"gotoClientPage", "\"taskCenterPage\""}, {"gotoClientPage", "\"myWallet\""}};
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(name)
                .append("</title><script>\nfunction cmd(o,e){window.android.executeCommand(JSON.stringify({option:o,extra:e}));}\n")
                .append("function notifyShareUserSuccess(){document.getElementById('log').textContent='shared';}\n")
                .append("function notifyWebViewVisiable(){document.getElementById('log').textContent='visible';}\n")
                .append("</script></head><body><h3>").append(name).append("</h3><p id=\"log\"></p>\n")
                .append("<p id=\"user\"></p><script>try{document.getElementById('user').textContent=window.android.provideContent('{\"option\":\"getUser\"}');}catch(e){}</script>\n");
        for (String[] c : commands) {
            b.append("<button onclick='cmd(\"").append(c[0]).append("\",").append(c[1].replace("'", "&#39;")).append(")'>")
                    .append(c[0]).append(' ').append(c[1].replace("'", "&#39;").replace("<", "&lt;")).append("</button><br>\n");
        }
        return b.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ API

    private Object api(String route, JSONObject env, JSONObject p) {
        U me = caller(env);
        switch (route) {
            case "edition/v1/upgrade": return upgrade(env.getString("appVersion"));
            case "lookup/searchUserCenterUrlConfig": {
                JSONObject r = new JSONObject(true);
                for (Map.Entry<String, Object> e : cat.data.getJSONObject("taskConfig").entrySet())
                    r.put(e.getKey(), new JSONObject().fluentPut("url", url("/web/" + ("task".equals(e.getValue()) ? "" : e.getValue() + ".html"))));
                return r;
            }
            case "task/background/checkRedEnvelope": {
                boolean flag = redEnvelopeAmount > 0 && p.getString("macId") != null && devices.add(p.getString("macId"));
                return new JSONObject(true).fluentPut("amount", flag ? redEnvelopeAmount : 0).fluentPut("redEnvelopeFlag", flag)
                        .fluentPut("url", baseUrl() + "/web/redpack.html");
            }
            case "lookup/searchAppSwitchConfig": {
                if (!"navigationSwitch".equals(p.getString("code"))) throw new ApiError(404, "没有该配置");
                JSONObject tabs = new JSONObject(true).fluentPut("showShare", showShare).fluentPut("showSmallVideo", showSmallVideo).fluentPut("showTask", showTask);
                return new JSONObject().fluentPut("statusData", tabs.toJSONString());
            }
            case "user/v1/login": {
                U u = byMobile(p.getString("identifier"));
                if (u == null || u.pwd == null || !u.pwd.equals(p.getString("credential"))) throw new ApiError(1002, "账号或密码错误");
                return user(u);
            }
            case "user/v2/mobileValidateCodeLogin": {
                String mobile = p.getString("mobile");
                useCode(mobile, p.getString("validateCode"));
                U u = byMobile(mobile);
                if (u == null) u = newUser(mobile, null);
                if ("wxlogin".equals(p.getString("identityType"))) bindWechat(u, p);
                return user(u);
            }
            case "user/v2/wxLogin": {
                String flag = p.getString("wxflag");
                for (U u : users.values()) if (flag != null && flag.equals(u.wxflag)) return user(u);
                return new JSONObject(true).fluentPut("userID", 0).fluentPut("nickName", p.getString("nickName"));
            }
            case "user/v2/wxbinding": bindWechat(need(me), p); return null;
            case "user/v1/register": {
                String mobile = p.getString("mobile");
                if (mobile == null || mobile.isEmpty()) throw new ApiError(1003, "请输入手机号");
                if (byMobile(mobile) != null) throw new ApiError(1004, "该手机号已注册");
                U inviter = byInviteCode(p.getString("inviteCode"));
                useCode(mobile, p.getString("validateCode"));
                U u = newUser(mobile, p.getString("pwd"));
                if (inviter != null) invite(u, inviter);
                return null;
            }
            case "user/v2/sendValidateCode": {
                String mobile = p.getString("mobile");
                if (mobile == null || mobile.isEmpty()) throw new ApiError(1003, "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                lastCodes.put(mobile, code);
                System.out.println("validate code for " + mobile + ": " + code);
                return null;
            }
            case "user/v1/forgetPasword": {
                U u = byMobile(p.getString("bindMobile"));
                if (u == null) throw new ApiError(1005, "该手机号未注册");
                useCode(u.mobile, p.getString("validateCode"));
                u.pwd = p.getString("pwd");
                return null;
            }
            case "user/v1/isValidateCode": {
                String code = codes.get(p.getString("mobile"));
                if (code == null || !code.equals(p.getString("validateCode"))) throw new ApiError(1006, "验证码错误");
                return null;
            }
            case "user/v1/searchUserInfo": return user(need(me));
            case "user/v2/userInvite": {
                U u = need(me), inviter = byInviteCode(p.getString("inviteCode"));
                if (inviter == null || inviter == u) throw new ApiError(1007, "邀请码无效");
                if (u.invitedBy != 0) throw new ApiError(1008, "已填写过邀请码");
                invite(u, inviter);
                return null;
            }
            case "user/v1/searchMyInvite": {
                U u = need(me);
                List<JSONObject> list = new ArrayList<>();
                for (U o : users.values()) if (o.invitedBy == u.id)
                    list.add(0, new JSONObject(true).fluentPut("nickName", o.nickName).fluentPut("image", o.image).fluentPut("createTime", o.invitedAt));
                return new JSONObject().fluentPut("infoList", Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), 20));
            }
            case "user/v1/searchHeadImageList": {
                List<JSONObject> list = new ArrayList<>();
                for (Object h : cat.data.getJSONArray("headImages"))
                    list.add(new JSONObject(true).fluentPut("imgaeName", h).fluentPut("imagePath", url("/media/head/" + h + ".png")));
                return list;
            }
            case "user/v1/updateUserInfo": {
                U u = need(me);
                String image = p.getString("image");   // a name from searchHeadImageList stands for its picture
                if (image != null) u.image = cat.data.getJSONArray("headImages").contains(image) ? url("/media/head/" + image + ".png") : image;
                if (p.getString("nickName") != null) u.nickName = p.getString("nickName");
                if (p.getString("sex") != null) u.sex = p.getString("sex");
                return null;
            }
            case "user/v1/updatePasword": {
                U u = need(me);
                useCode(u.mobile, p.getString("validateCode"));
                u.pwd = p.getString("pwd");
                return null;
            }
            case "user/v1/informVideo": reports.add(p.getString("name")); return null;
            case "user/v2/searchUserTaskStatus": return new JSONObject().fluentPut("rookieTaskStatus", need(me).rookieTaskStatus);
            case "user/v1/updateUserWithdrawalStatus": need(me).withdrawalStatus = 1; return null;
            case "user/task/executeTask": {
                U u = need(me);
                String code = p.getString("taskConfigCode");
                JSONObject task = task(code);
                if (task == null) throw new ApiError(1009, "没有该任务");
                if ("RookieTask".equals(code)) {
                    if (u.rookieTaskStatus == 1) throw new ApiError(1010, "新人红包已领取");
                    u.rookieTaskStatus = 1;
                } else if (!u.doneToday.add(today() + ":" + code)) {
                    throw new ApiError(1010, "今日已完成该任务");
                }
                reward(u, task);
                return null;
            }
            case "user/wallet/searchUserWallet": {
                U u = need(me);
                return new JSONObject(true).fluentPut("balance", total(u, null))
                        .fluentPut("todayAmount", total(u, today())).fluentPut("totalAmount", total(u, null));
            }
            case "user/wallet/searchUserSevenDaysEarnings": {
                U u = need(me);
                List<JSONObject> list = new ArrayList<>();
                for (int i = 6; i >= 0; i--) {
                    String day = LocalDate.now().minusDays(i).toString();
                    list.add(new JSONObject(true).fluentPut("date", day.substring(5)).fluentPut("todayAmount", total(u, day)));
                }
                return list;
            }
            case "user/wallet/searchUserRedPackagePage": {
                List<JSONObject> list = new ArrayList<>(need(me).redBags);
                java.util.Collections.reverse(list);
                return new JSONObject().fluentPut("infoList", Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), 20));
            }
            case "lookup/searchLookupItem": {
                List<JSONObject> list = new ArrayList<>();
                if ("daixiongShareText".equals(p.getString("classCode"))) {
                    for (JSONObject s : cat.data.getJSONArray("shareTexts").toJavaList(JSONObject.class)) {
                        JSONObject c = new JSONObject(true);
                        c.putAll(s);
                        c.put("attribute2", url(s.getString("attribute2")));
                        list.add(c);
                    }
                }
                return list;
            }
            case "lookup/searchAppUrlConfig": {
                String path = cat.data.getJSONObject("urlConfigs").getString(p.getString("code"));
                if (path == null) throw new ApiError(404, "没有该配置");
                return new JSONObject().fluentPut("url", url(path));
            }
            case "task/background/searchTaskInfoList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : cat.data.getJSONArray("tasks").toJavaList(JSONObject.class)) {
                    if (t.getBooleanValue("hidden")) continue;
                    boolean done = me != null && me.doneToday.contains(today() + ":" + t.getString("code"));
                    list.add(new JSONObject(true).fluentPut("id", t.get("id")).fluentPut("name", t.get("name"))
                            .fluentPut("description", t.get("description")).fluentPut("coin", t.get("coin")).fluentPut("status", done ? "0" : "1"));
                }
                return list;
            }
            case "task/background/dailySign": {
                U u = need(me);
                if (today().equals(u.lastSign)) throw new ApiError(1011, "今日已签到");
                u.continuousSign = LocalDate.now().minusDays(1).toString().equals(u.lastSign) ? u.continuousSign + 1 : 1;
                u.lastSign = today();
                u.doneToday.add(today() + ":DailySign");
                reward(u, task("DailySign"));
                return null;
            }
            case "task/background/dailyShare": {
                U u = need(me);
                if (u.doneToday.add(today() + ":DailyShare")) reward(u, task("DailyShare"));
                return null;
            }
            case "systemMessage/v1/messageList": {
                need(me);
                List<JSONObject> list = cat.data.getJSONArray("systemMessages").toJavaList(JSONObject.class);
                java.util.Collections.reverse(list);
                return list;
            }
            case "movieComment/v1/commentMessageList": {
                List<JSONObject> list = new ArrayList<>(need(me).commentMsgs);
                java.util.Collections.reverse(list);
                return list;
            }
            case "feedback/v1/FeedbackInfo": {
                List<JSONObject> list = new ArrayList<>(need(me).feedbacks);
                java.util.Collections.reverse(list);
                return list;
            }
            case "feedback/v1/saveFeedback": {
                U u = need(me);
                if (isEmpty(p.getString("description")) && isEmpty(p.getString("problem"))) throw new ApiError(1012, "请填写反馈内容");
                List<String> names = new ArrayList<>();
                JSONArray problems = cat.data.getJSONArray("feedbackProblems");
                for (String code : ids(p.getString("problem"))) {
                    int i = Integer.parseInt(code);
                    if (i < 0 || i >= problems.size()) throw new ApiError(1012, "反馈类型错误");
                    names.add(problems.getString(i));
                }
                JSONObject f = new JSONObject(true).fluentPut("id", nextId++).fluentPut("problem", String.join("、", names))
                        .fluentPut("movieName", p.getString("movieName")).fluentPut("mail", p.getString("mail")).fluentPut("qqID", p.getString("qqID"))
                        .fluentPut("description", p.getString("description")).fluentPut("createTime", now()).fluentPut("status", "待回复").fluentPut("read", true);
                u.feedbacks.add(f);
                return null;
            }
            case "systemMessage/v1/updateStatus": {
                U u = need(me);
                for (JSONObject m : cat.data.getJSONArray("systemMessages").toJavaList(JSONObject.class)) u.readSys.add(m.getLong("id"));
                return null;
            }
            case "movieComment/v1/updateStatus": for (JSONObject m : need(me).commentMsgs) m.put("read", true); return null;
            case "feedback/v1/updateStatus": for (JSONObject m : need(me).feedbacks) m.put("read", true); return null;
            case "movie/v1/category": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : cat.data.getJSONArray("categories").toJavaList(JSONObject.class))
                    list.add(new JSONObject(true).fluentPut("id", c.get("id")).fluentPut("name", c.get("name")).fluentPut("code", c.get("code"))
                            .fluentPut("hasSearchCondition", c.getIntValue("movies") > 0).fluentPut("areas", c.get("areas")).fluentPut("contents", c.get("contents")));
                return list;
            }
            case "subject/v1/advList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : cat.data.getJSONArray("adverts").toJavaList(JSONObject.class)) {
                    if (a.getLongValue("category") != p.getLongValue("parentTypeId")) continue;
                    boolean inner = "inner".equals(a.getString("type"));
                    list.add(new JSONObject(true).fluentPut("type", a.get("type")).fluentPut("descp", a.get("descp"))
                            .fluentPut("url", inner ? a.getString("movie") : url("/web/" + a.getString("page") + ".html"))
                            .fluentPut("pic", url("/media/adv/" + list.size() + "_" + a.get("category") + ".png")));
                }
                return list;
            }
            case "subject/v1/movieInfoList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject s : subjects()) if (s.getLongValue("category") == p.getLongValue("parentTypeId")) {
                    List<Catalogue.M> ms = cat.subjectMovies(s);
                    JSONObject sm = new JSONObject(true).fluentPut("subjectId", s.get("id")).fluentPut("description", s.get("description"))
                            .fluentPut("displayWay", s.get("displayWay")).fluentPut("ignoreSize", s.get("ignoreSize"))
                            .fluentPut("movieCategory", cat.categories.get(s.getLong("from")).getString("code"))
                            .fluentPut("keyMovieInfo", ms.isEmpty() ? null : movie(ms.get(0)))
                            .fluentPut("subjectMovies", movies(Catalogue.page(ms, 1, s.getInteger("ignoreSize"), 6)));
                    list.add(sm);
                }
                return Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), cat.data.getIntValue("subjectPageSize"));
            }
            case "subject/v1/moreMovieInfoList": {
                List<Catalogue.M> ms = cat.subjectMovies(subject(p.getLong("subjectID")));
                int skip = Math.min(ms.size(), p.getIntValue("ignoreSize"));
                return movies(Catalogue.page(ms.subList(skip, ms.size()), p.getInteger("page"), p.getInteger("size"), 12));
            }
            case "subject/v1/anotherBatchMovie": {
                JSONObject s = subject(p.getLong("subjectId"));
                Integer size = p.getInteger("ignoreSize");
                return movies(Catalogue.page(cat.subjectMovies(s), p.getInteger("page"), size == null || size <= 0 ? s.getInteger("ignoreSize") : size, 6));
            }
            case "movie/v1/detailInfo": return details(movieOf(p.getLong("movieID")), me);
            case "movie/v1/getVideoPayConfigInfo":
                return new JSONObject(true).fluentPut("accessKeyId", "stand-in-key").fluentPut("accessKeySecret", "stand-in-secret").fluentPut("secretToken", "stand-in-token");
            case "movie/v1/playTimes": movieOf(p.getLong("movieID")).playTimes++; return null;
            case "playHistory/v1/savePlayHistory": {
                U u = need(me);
                Catalogue.M m = movieOf(p.getLong("movieId"));
                JSONObject h = u.history.remove(m.id);
                if (h == null) h = new JSONObject().fluentPut("historyId", nextId++).fluentPut("movieId", m.id);
                h.put("subsetId", p.getLongValue("subsetId"));
                h.put("second", p.getLongValue("second"));
                h.put("time", now());
                u.history.put(m.id, h);
                u.viewDuration += Math.max(0, p.getLongValue("intervalSecond"));
                return null;
            }
            case "movie/v1/remarkList": {
                Catalogue.M m = movieOf(p.getLong("movieID"));
                List<C> list = new ArrayList<>();
                for (C c : comments.values()) if (c.movieId == m.id) list.add(0, c);
                if ("hot".equals(p.getString("sortType"))) list.sort((a, b) -> b.admirers.size() - a.admirers.size());
                List<JSONObject> out = new ArrayList<>();
                for (C c : Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), 10)) {
                    U a = users.get(c.userId);
                    out.add(new JSONObject(true).fluentPut("id", c.id).fluentPut("userID", c.userId).fluentPut("content", c.content)
                            .fluentPut("nickName", a.nickName).fluentPut("userHead", a.image).fluentPut("commentTime", c.time)
                            .fluentPut("admireNum", c.admirers.size()).fluentPut("replyNum", replyCount(c.id, true)));
                }
                return out;
            }
            case "movieComment/v1/commentReplyInfoList": {
                C parent = comments.get(p.getLong("commentId"));
                if (parent == null) throw new ApiError(1013, "评论不存在");
                List<C> list = new ArrayList<>();
                for (C r : replies.values()) if (r.commentId == parent.id) list.add(0, r);
                List<JSONObject> out = new ArrayList<>();
                for (C r : Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), 10)) {
                    U a = users.get(r.userId);
                    C to = r.parentId != 0 ? replies.get(r.parentId) : null;
                    out.add(new JSONObject(true).fluentPut("id", r.id).fluentPut("userID", r.userId).fluentPut("nickName", a.nickName)
                            .fluentPut("head", a.image).fluentPut("formatTime", r.time).fluentPut("admireNum", r.admirers.size())
                            .fluentPut("replyNum", replyCount(r.id, false))
                            .fluentPut("content", to == null ? r.content : "回复@" + users.get(to.userId).nickName + "：" + r.content));
                }
                return out;
            }
            case "movieComment/v1/movieCommentAdd": {
                U u = need(me);
                Catalogue.M m = movieOf(p.getLong("movieID"));
                comment(u, m.id, 0, 0, p.getString("content"));
                return null;
            }
            case "movieComment/v1/movieCommentReply":
            case "movieComment/v1/commentReply": {
                U u = need(me);
                C parent = comments.get(p.getLong("commentID"));
                if (parent == null) throw new ApiError(1013, "评论不存在");
                long parentId = p.getLongValue("parentId");
                C to = parentId != 0 ? replies.get(parentId) : parent;
                if (to == null) throw new ApiError(1013, "评论不存在");
                comment(u, parent.movieId, parent.id, parentId, p.getString("content"));
                U author = users.get(to.userId);
                if (author != u) author.commentMsgs.add(new JSONObject(true).fluentPut("nickName", u.nickName)
                        .fluentPut("comtent", p.getString("content")).fluentPut("createDate", now()).fluentPut("read", false));
                return null;
            }
            case "movieComment/v1/movieCommentAdmire": admire(need(me), comments.get(p.getLong("movieId"))); return null;
            case "movieComment/v1/commentReplyAdmire": admire(need(me), replies.get(p.getLong("commentId"))); return null;
            case "movieComment/v1/movieLikeOrHate": {
                U u = need(me);
                Catalogue.M m = movieOf(p.getLong("movieId"));
                if (!u.likedMovies.add(m.id)) throw new ApiError(1014, "已经评价过了");
                if ("like".equals(p.getString("type"))) m.likeNum++; else m.hateNum++;
                return null;
            }
            case "movie/v1/search":
                return movies(Catalogue.page(cat.search(p), p.getInteger("page"), p.getInteger("size"), 18));
            case "movie/v1/movieLove": {
                List<Catalogue.M> list = cat.search(new JSONObject().fluentPut("parentTypeId", p.get("parentTypeId")).fluentPut("orderType", "LikeNum"));
                return movies(Catalogue.page(list, p.getInteger("page"), null, 6));
            }
            case "movieCollection/v1/movieCollectionHead": {
                need(me);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : cat.categories.values())
                    list.add(new JSONObject(true).fluentPut("name", c.get("name")).fluentPut("movieType", c.get("code")));
                return list;
            }
            case "movieCollection/v1/movieCollectionInfo": {
                U u = need(me);
                String type = p.getString("movieType");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : u.collections) {
                    Catalogue.M m = cat.movies.get(c.getLong("movieId"));
                    JSONObject category = cat.categories.get(m.categoryId);
                    if (type == null || type.equals(category.getString("name")) || type.equals(m.code))
                        list.add(0, new JSONObject(true).fluentPut("collectionId", c.get("collectionId")).fluentPut("movieId", m.id)
                                .fluentPut("name", m.name).fluentPut("coverImage", cover(m, false)));
                }
                return list;
            }
            case "movieCollection/v1/movieCollectionAdd": {
                U u = need(me);
                Catalogue.M m = movieOf(p.getLong("movieID"));
                if (collection(u, m.id) != null) throw new ApiError(1015, "已收藏");
                u.collections.add(new JSONObject().fluentPut("collectionId", nextId++).fluentPut("movieId", m.id));
                return null;
            }
            case "movieCollection/v1/deleteMovieCollection": {
                Set<String> ids = ids(p.getString("collectionId"));
                need(me).collections.removeIf(c -> ids.contains(c.getString("collectionId")));
                return null;
            }
            case "playHistory/v1/playHistoryInfo": {
                U u = need(me);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject h : u.history.values()) list.add(0, history(u, h));
                return Catalogue.page(list, p.getInteger("page"), p.getInteger("size"), 10);
            }
            case "playHistory/v1/deleteHistory": {
                Set<String> ids = ids(p.getString("historyId"));
                need(me).history.values().removeIf(h -> ids.contains(h.getString("historyId")));
                return null;
            }
            case "shortVideo/searchShortVideoPageList": {
                List<Catalogue.M> all = cat.ofCategory(cat.data.getJSONObject("shortVideo").getLongValue("id"));
                List<JSONObject> list = new ArrayList<>();
                for (Catalogue.M m : Catalogue.page(all, p.getInteger("page"), p.getInteger("size"), 20))
                    list.add(new JSONObject(true).fluentPut("movieId", m.id).fluentPut("rank", m.n).fluentPut("name", m.name)
                            .fluentPut("likeNum", String.valueOf(m.likeNum)).fluentPut("coverImage", cover(m, false))
                            .fluentPut("recommendReason", "推荐理由 " + m.n).fluentPut("playTimes", String.valueOf(m.playTimes)).fluentPut("tag", m.tag));
                return new JSONObject().fluentPut("infoList", list);
            }
            default: throw new ApiError(404, "接口不存在: " + route);
        }
    }

    // ------------------------------------------------------------------ users

    private U caller(JSONObject env) {
        U u = users.get(env.getLongValue("userID"));
        return u != null && u.token.equals(env.getString("token")) ? u : null;
    }

    private static U need(U me) {
        if (me == null) throw new ApiError(401, "请先登录");
        return me;
    }

    private U byMobile(String mobile) {
        for (U u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    private U byInviteCode(String code) {
        if (isEmpty(code)) return null;
        for (U u : users.values()) if (code.equalsIgnoreCase(u.inviteCode)) return u;
        throw new ApiError(1007, "邀请码无效");
    }

    private void useCode(String mobile, String code) {
        if (code == null || mobile == null || !code.equals(codes.get(mobile))) throw new ApiError(1006, "验证码错误");
        codes.remove(mobile);
    }

    private U newUser(String mobile, String pwd) {
        U u = new U();
        u.id = nextUser++;
        u.mobile = mobile;
        u.pwd = pwd;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickName = "用户" + u.id;
        u.sex = "male";
        u.image = url("/media/head/" + cat.data.getJSONArray("headImages").getString(0) + ".png");
        u.inviteCode = Long.toString(u.id * 7 + 100000, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    private void bindWechat(U u, JSONObject p) {
        String flag = p.getString("wxflag");
        for (U o : users.values()) if (o != u && flag != null && flag.equals(o.wxflag)) throw new ApiError(1016, "该微信已绑定其他账号");
        u.wxflag = flag;
        u.unionId = p.getString("unionId");
        u.wxNickName = isEmpty(p.getString("nickName")) ? "微信用户" : p.getString("nickName");
    }

    private void invite(U u, U inviter) {
        u.invitedBy = inviter.id;
        u.invitedAt = now();
        reward(inviter, task("InviteUsers"));
        // The invitee's part, as the app tells it: 获得好友送来的1000红包券
        reward(u, new JSONObject().fluentPut("coin", 1000).fluentPut("description", "填写好友的邀请码").fluentPut("name", "好友送来的红包券"));
    }

    private JSONObject task(String code) {
        for (JSONObject t : cat.data.getJSONArray("tasks").toJavaList(JSONObject.class)) if (t.getString("code").equals(code)) return t;
        return null;
    }

    private void reward(U u, JSONObject task) {
        u.redBags.add(new JSONObject(true).fluentPut("amount", task.getLongValue("coin")).fluentPut("createdDate", now())
                .fluentPut("description", task.getString("description")).fluentPut("taskConfigName", task.getString("name")).fluentPut("day", today()));
    }

    private static long total(U u, String day) {
        long sum = 0;
        for (JSONObject r : u.redBags) if (day == null || day.equals(r.getString("day"))) sum += r.getLongValue("amount");
        return sum;
    }

    private int unread(U u) {
        int n = 0;
        for (JSONObject m : cat.data.getJSONArray("systemMessages").toJavaList(JSONObject.class)) if (!u.readSys.contains(m.getLong("id"))) n++;
        for (JSONObject m : u.commentMsgs) if (!m.getBooleanValue("read")) n++;
        for (JSONObject m : u.feedbacks) if (!m.getBooleanValue("read")) n++;
        return n;
    }

    private JSONObject user(U u) {
        return new JSONObject(true).fluentPut("userID", u.id).fluentPut("userIDStr", String.valueOf(u.id)).fluentPut("token", u.token)
                .fluentPut("nickName", u.nickName).fluentPut("image", u.image).fluentPut("sex", u.sex).fluentPut("bindMobile", u.mobile)
                .fluentPut("wxNickName", u.wxNickName).fluentPut("shareUrl", url("/web/invite.html?userID=" + u.id))
                .fluentPut("inviteCode", u.inviteCode).fluentPut("balance", total(u, null))
                .fluentPut("todayRedPackage", total(u, today())).fluentPut("viewDurationTime", u.viewDuration)
                .fluentPut("history", u.history.size()).fluentPut("clock", unread(u))
                .fluentPut("continuousSign", today().equals(u.lastSign) || LocalDate.now().minusDays(1).toString().equals(u.lastSign) ? u.continuousSign : 0)
                .fluentPut("withdrawalStatus", u.withdrawalStatus);
    }

    private JSONObject upgrade(String appVersion) {
        String current = appVersion != null && appVersion.contains("@") ? appVersion.substring(appVersion.lastIndexOf('@') + 1) : "1.0";
        String edition = current;
        if (upgradeNewer) {
            String[] parts = current.split("\\.");
            try { parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1); edition = String.join(".", parts); }
            catch (NumberFormatException e) { edition = current + ".1"; }
        }
        JSONObject u = cat.data.getJSONObject("upgrade");
        return new JSONObject().fluentPut("editionInfo", new JSONObject(true).fluentPut("editionId", edition)
                .fluentPut("editionUrl", url(u.getString("editionUrl"))).fluentPut("remark", u.getString("remark")).fluentPut("forceUpgrade", forceUpgrade));
    }

    // ------------------------------------------------------------------ movies

    private List<JSONObject> subjects() { return cat.data.getJSONArray("subjects").toJavaList(JSONObject.class); }

    private JSONObject subject(Long id) {
        for (JSONObject s : subjects()) if (id != null && s.getLongValue("id") == id) return s;
        throw new ApiError(1017, "专题不存在");
    }

    private Catalogue.M movieOf(Long id) {
        Catalogue.M m = id == null ? null : cat.movies.get(id);
        if (m == null) throw new ApiError(1018, "影片不存在");
        return m;
    }

    private String url(String path) { return baseUrl() + path; }

    private String cover(Catalogue.M m, boolean horizontal) { return url("/media/cover/" + m.id + (horizontal ? "_h" : "") + ".png"); }

    private JSONObject movie(Catalogue.M m) {
        return new JSONObject(true).fluentPut("movieId", m.id).fluentPut("name", m.name).fluentPut("coverImage", cover(m, false))
                .fluentPut("score", m.score).fluentPut("latest", m.episodes > 1 ? "更新至" + m.episodes + "集" : null)
                .fluentPut("playTimes", m.playTimes).fluentPut("recommendReason", "推荐理由 " + m.n).fluentPut("tag", m.tag)
                .fluentPut("movieCategory", m.code);
    }

    private List<JSONObject> movies(List<Catalogue.M> ms) {
        List<JSONObject> list = new ArrayList<>();
        for (Catalogue.M m : ms) list.add(movie(m));
        return list;
    }

    private JSONObject details(Catalogue.M m, U me) {
        JSONArray subsets = new JSONArray();
        JSONArray qualities = cat.data.getJSONArray("qualities");
        for (int e = 1; e <= Math.max(1, m.episodes); e++) {
            JSONArray plays = new JSONArray();
            for (int q = 0; q < qualities.size(); q++)
                plays.add(new JSONObject(true).fluentPut("playURL", url("/media/video/" + m.id + "_" + e + "_" + q + ".mp4")).fluentPut("videoFormat", qualities.get(q)));
            subsets.add(new JSONObject(true).fluentPut("id", m.id * 100 + e).fluentPut("term", m.episodes > 1 ? "第" + e + "集" : "正片")
                    .fluentPut("playId", m.id + "_" + e).fluentPut("playInfo", plays));
        }
        JSONObject info = new JSONObject(true).fluentPut("id", m.id).fluentPut("name", m.name).fluentPut("coverImageHorizontal", cover(m, true))
                .fluentPut("likeNum", m.likeNum).fluentPut("hateNum", m.hateNum).fluentPut("contentTypeNames", m.contentTypeName)
                .fluentPut("tag", m.tag).fluentPut("screen", m.n % 3 == 0 ? null : m.n % 3 == 1 ? "高清" : "超清")
                .fluentPut("playTimes", m.playTimes).fluentPut("score", m.score).fluentPut("profile", m.name + " 的剧情简介。")
                .fluentPut("director", "导演 " + m.n).fluentPut("actors", "演员 " + m.n + "，演员 " + (m.n + 1)).fluentPut("movieSubsets", subsets);
        List<Catalogue.M> likes = cat.search(new JSONObject().fluentPut("parentTypeId", m.categoryId).fluentPut("orderType", "LikeNum"));
        likes.remove(m);
        JSONObject collection = me == null ? null : collection(me, m.id);
        JSONObject history = me == null ? null : me.history.get(m.id);
        int hot = 0;
        for (C c : comments.values()) if (c.movieId == m.id) hot++;
        return new JSONObject(true).fluentPut("movieInfo", info).fluentPut("maybeLikes", movies(Catalogue.page(likes, 1, 6, 6)))
                .fluentPut("playAdv", new JSONObject().fluentPut("imageUrl", url("/media/adv/play_" + m.categoryId + ".png")))
                .fluentPut("collection", collection != null).fluentPut("collectionId", collection == null ? null : collection.getString("collectionId"))
                .fluentPut("second", history == null ? 0 : history.getLongValue("second"))
                .fluentPut("subsetId", history == null ? null : history.getLong("subsetId"))
                .fluentPut("commentNum", hot)
                .fluentPut("shareLink", url("/web/share.html?movieID=" + m.id))
                .fluentPut("shareStatus", false);
    }

    private JSONObject history(U u, JSONObject h) {
        Catalogue.M m = cat.movies.get(h.getLong("movieId"));
        long second = h.getLongValue("second"), subset = h.getLongValue("subsetId");
        int episode = (int) (subset - m.id * 100);
        return new JSONObject(true).fluentPut("historyId", h.get("historyId")).fluentPut("userID", u.id).fluentPut("movieId", m.id)
                .fluentPut("name", m.name).fluentPut("coverImage", cover(m, true)).fluentPut("movieType", m.code)
                .fluentPut("subsetId", subset).fluentPut("term", m.episodes > 1 && episode > 0 ? "第" + episode + "集" : "正片")
                .fluentPut("second", second).fluentPut("donePercent", Math.min(100, second * 100 / 2700) + "%");
    }

    private JSONObject collection(U u, long movieId) {
        for (JSONObject c : u.collections) if (c.getLongValue("movieId") == movieId) return c;
        return null;
    }

    private void comment(U u, long movieId, long commentId, long parentId, String content) {
        if (isEmpty(content)) throw new ApiError(1019, "请输入内容");
        C c = new C();
        c.id = nextId++;
        c.movieId = movieId; c.userId = u.id; c.commentId = commentId; c.parentId = parentId;
        c.content = content; c.time = now(); c.at = System.currentTimeMillis();
        (commentId == 0 ? comments : replies).put(c.id, c);
    }

    private int replyCount(long id, boolean top) {
        int n = 0;
        for (C r : replies.values()) if (top ? r.commentId == id : r.parentId == id) n++;
        return n;
    }

    private static void admire(U u, C c) {
        if (c == null) throw new ApiError(1013, "评论不存在");
        if (!c.admirers.add(u.id)) throw new ApiError(1020, "已经点过赞了");
    }

    private static Set<String> ids(String joined) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        if (joined != null) for (String s : joined.split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        return ids;
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static String today() { return LocalDate.now().toString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
}
