// Stand-in for the app's backend (the real server can't be had): JDK HttpServer + Gson, state in memory from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Answers every path the app calls with {"code","message","data","meta"}; paged lists take "page" (absent: the
 * whole list) and answer meta.pagination. Also takes the Qiniu SDK's form uploads at "/" and "/upload" and serves
 * stored files at "files/{name}".
 */
public final class StubServer {
    /** The access key and bucket inside the upload tokens this server issues (for filling the SDK's zone). */
    public static final String QINIU_ACCESS_KEY = "zfss-ak";
    public static final String QINIU_BUCKET = "zfss";
    private static final int PER_PAGE = 10;
    private static final Map<String, String> AD_TYPE = Map.of("1", "图片", "2", "视频");
    private static final Map<String, String> JUMP_WAY = Map.of("1", "不跳转", "2", "活动详情", "3", "文章详情", "4", "文章列表");
    private static final Map<String, String> ACTIVITY = Map.of("1", "报名中", "2", "投票中", "3", "已结束");
    private static final Map<String, String> APPLY = Map.of("1", "待审核", "2", "已同意", "3", "已忽略");
    private static final Map<String, String> PRIZE = Map.of("1", "未领取", "2", "已领取");

    private final HttpServer server;
    private final State state = State.load();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    private interface Handler {
        JsonObject handle(Req r);
    }

    private record Route(String method, Pattern path, boolean auth, Handler handler) {
    }

    /** A request: path groups, query and form parameters, and the logged-in user on paths that need one. */
    private static final class Req {
        final Matcher m;
        final Map<String, List<String>> params;
        String token;
        State.User user;

        Req(Matcher m, Map<String, List<String>> params) {
            this.m = m;
            this.params = params;
        }

        String g(int i) {
            return m.group(i);
        }

        String s(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }
    }

    /** An answer with a code other than 200 and its message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        routes();
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's state; lock it while changing it under a running app. */
    public State state() {
        return state;
    }

    /** The last verification code issued for the phone (what the SMS would carry), or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            String[] c = state.codes.get(phone);
            return c == null ? null : c[0];
        }
    }

    // ---- routes ----

    private void routes() {
        State s = state;
        get("common/ads/(\\d+)(?:/(\\d+))?", false, r -> ok(s.ads.stream().filter(a -> a.position.equals(r.g(1)))
                .limit(r.g(2) == null ? Long.MAX_VALUE : Long.parseLong(r.g(2))).map(this::ad)));
        get("apps/home-article-cates", false, r -> ok(s.cates.stream().map(c -> obj("id", c.id, "name", c.name))));
        get("common/articles/(\\d+)", false, r -> paged(r, s.articles.stream().filter(a -> a.cateId.equals(r.g(1))).map(this::news)));
        get("common/top_articles", false, r -> ok(s.articles.stream().filter(a -> a.top).map(this::news)));
        get("apps/actives", false, r -> paged(r, s.activities.stream().map(this::activity)));
        get("apps/actives/(\\d+)", false, r -> ok(activity(activityOf(r.g(1)))));
        get("wechats/active-groups/(\\d+)", false, r -> paged(r, s.signUps.stream()
                .filter(su -> su.activityId.equals(r.g(1))).map(su -> idName(teamOf(su.teamId)))));
        get("apps/active_groups", false, r -> ok(s.activeGroups.stream().map(g -> obj("id", g.id, "name", g.name))));
        post("apps/actives/apply/(\\d+)", true, this::signUp);
        get("apps/actives/votes/(\\d+)", false, this::votes);
        post("apps/actives/active_work_vote/(\\w+)", true, this::vote);
        post("apps/validation_phone", false, this::validationPhone);
        post("apps/registerOrLogin", false, this::registerOrLogin);
        post("wechats/login", false, this::weChatLogin);
        post("apps/flush_userinfo", true, r -> ok(user(r.user, r.token)));
        get("apps/groups", false, r -> paged(r, s.teams.stream().filter(t -> t.name.contains(r.s("name")))
                .sorted(Comparator.comparingInt((State.Team t) -> Integer.parseInt(t.id)).reversed()).map(this::idName)));
        get("apps/group_cates", false, r -> ok(s.groupCates.stream().map(g -> obj("id", g.id, "name", g.name))));
        post("apps/groups/store", true, r -> saveTeam(r, null));
        get("apps/group_detail/(\\d+)", false, r -> ok(team(teamOf(r.g(1)))));
        post("apps/groups/updated/(\\d+)", true, r -> saveTeam(r, teamOf(r.g(1))));
        post("apps/groups/join_group/(\\d+)", true, this::joinGroup);
        get("apps/groups/user_groups", true, r -> paged(r, teamsOf(r.user.phone).stream()
                .map(t -> { JsonObject o = idName(t); o.addProperty("isMine", t.owner.equals(r.user.phone)); return o; })));
        get("apps/groups/user_join_actives", true, r -> paged(r, activitiesOf(r.user.phone).stream().map(this::activity)));
        get("apps/groups/group_apply_list", true, r -> paged(r, s.applies.stream()
                .filter(a -> teamOf(a.teamId).owner.equals(r.user.phone))
                .sorted(Comparator.comparing((State.Apply a) -> a.createTime).reversed()).map(this::apply)));
        post("apps/groups/group_apply_pass/(\\d+)", true, r -> decide(r, "2", "已同意"));
        post("apps/groups/group_apply_ignore/(\\d+)", true, r -> decide(r, "3", "已忽略"));
        get("apps/getQiniuUrl", true, this::qiNiu);
        post("apps/change_avatar", true, r -> {
            if (r.s("avatar").isEmpty()) throw new Fail(400, "请上传头像");
            r.user.avatar = r.s("avatar");
            return done("头像修改成功");
        });
        post("apps/change_nickname", true, r -> {
            if (r.s("nickname").isEmpty()) throw new Fail(400, "请输入昵称");
            r.user.nickname = r.s("nickname");
            r.user.name = r.s("nickname"); // the app shows name before nickname and saves the new one as name
            return done("修改成功");
        });
        post("apps/cruises/cruise", true, this::cruise);
        get("apps/user_lottery", true, r -> paged(r, s.lotteries.stream().filter(l -> l.phone.equals(r.user.phone))
                .map(l -> obj("name", l.name, "createTime", l.createTime, "statue", vn(l.state, PRIZE)))));
        get("common/app_share", false, r -> ok(obj("title", s.share.title, "des", s.share.des)));
        get("common/getVersion/2/1", false, r -> ok(obj("number", s.version.number, "updateUrl", url(s.version.file))));
    }

    private void get(String path, boolean auth, Handler h) {
        routes.add(new Route("GET", Pattern.compile(path), auth, h));
    }

    private void post(String path, boolean auth, Handler h) {
        routes.add(new Route("POST", Pattern.compile(path), auth, h));
    }

    // ---- handlers ----

    private JsonObject signUp(Req r) {
        State.Activity act = activityOf(r.g(1));
        State.Team team = teamOf(r.s("group_id"));
        if (!"1".equals(act.state)) throw new Fail(400, "该活动不在报名阶段");
        if (r.s("active_group_name").isEmpty()) throw new Fail(400, "请选择报名组别");
        if (state.signUps.stream().anyMatch(su -> su.activityId.equals(act.id) && su.teamId.equals(team.id))) {
            throw new Fail(400, "该团队已报名此活动");
        }
        State.SignUp su = new State.SignUp();
        su.activityId = act.id;
        su.teamId = team.id;
        su.activeGroupName = r.s("active_group_name");
        state.signUps.add(su);
        return done("报名成功");
    }

    private JsonObject votes(Req r) {
        List<State.Work> all = state.works.stream().filter(w -> w.activityId.equals(r.g(1))).collect(Collectors.toList());
        String number = r.s("number");
        JsonObject answer = paged(r, all.stream().filter(w -> number.isEmpty() || w.number.equals(number)).map(w -> obj(
                "number", w.number, "name", w.name, "thumb", url(w.thumb), "voteCount", String.valueOf(w.votes),
                "player", idName(teamOf(w.teamId)))));
        answer.getAsJsonObject("meta").addProperty("total_votes", String.valueOf(all.stream().mapToInt(w -> w.votes).sum()));
        return answer;
    }

    private JsonObject vote(Req r) {
        State.Work work = state.works.stream().filter(w -> w.number.equals(r.g(1))).findFirst()
                .orElseThrow(() -> new Fail(404, "作品不存在"));
        if (!"2".equals(activityOf(work.activityId).state)) throw new Fail(400, "该活动不在投票阶段");
        work.votes++;
        return done("投票成功");
    }

    private JsonObject validationPhone(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        String isRegister = userOf(phone) == null ? "1" : "0";
        state.codes.put(phone, new String[]{code, isRegister});
        return ok(obj("code", code, "isRegister", isRegister, "phone", phone));
    }

    private JsonObject registerOrLogin(Req r) {
        String phone = r.s("phone");
        String[] code = state.codes.get(phone);
        if (code == null || !code[0].equals(r.s("v_code"))) throw new Fail(400, "验证码错误");
        state.codes.remove(phone);
        State.User u = userOf(phone);
        if (u == null) {
            u = new State.User();
            u.phone = phone;
            u.name = "";
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.avatar = "avatar.png";
            state.users.add(u);
        }
        if (!r.s("openid").isEmpty()) { // WeChat login binds the WeChat user to this phone
            u.openid = r.s("openid");
            u.unionid = r.s("unionid");
            if (!r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
            if (!r.s("head_img_url").isEmpty()) u.avatar = r.s("head_img_url");
        }
        u.pushCode = r.s("push_code");
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, phone);
        return ok(user(u, token));
    }

    /** Stand-in for WeChat's sign-in service: the auth code stands for one WeChat user. */
    private JsonObject weChatLogin(Req r) {
        String code = r.s("code");
        if (code.isEmpty()) throw new Fail(400, "微信授权失败");
        return ok(obj("openid", "o_" + code, "unionid", "u_" + code,
                "nickname", "微信用户" + code.substring(Math.max(0, code.length() - 4)), "headImgUrl", url("avatar.png")));
    }

    private JsonObject saveTeam(Req r, State.Team old) {
        if (old != null && !old.owner.equals(r.user.phone)) throw new Fail(403, "只能编辑自己的团队");
        String name = r.s("name");
        if (name.isEmpty()) throw new Fail(400, "请输入团队名称");
        if (state.groupCates.stream().noneMatch(c -> c.id.equals(r.s("group_cate_id")))) throw new Fail(400, "请选择团队类型");
        if (state.teams.stream().anyMatch(o -> o != old && o.name.equals(name))) throw new Fail(400, "团队名称已存在");
        State.Team t = old;
        if (t == null) {
            t = new State.Team();
            t.id = state.nextId();
            t.owner = r.user.phone;
            state.teams.add(t);
        }
        t.name = name;
        t.cateId = r.s("group_cate_id");
        t.principal = r.s("user_name");
        t.principalPhone = r.s("user_phone");
        if (!r.s("thumb").isEmpty()) t.thumb = r.s("thumb");
        return done(old == null ? "创建成功" : "修改成功");
    }

    private JsonObject joinGroup(Req r) {
        State.Team t = teamOf(r.g(1));
        String phone = r.user.phone;
        if (r.s("name").isEmpty()) throw new Fail(400, "请输入真实姓名");
        if (t.owner.equals(phone) || member(t, phone)) throw new Fail(400, "您已是该团队成员");
        if (state.applies.stream().anyMatch(a -> a.teamId.equals(t.id) && a.phone.equals(phone) && "1".equals(a.state))) {
            throw new Fail(400, "已申请，请等待审核");
        }
        State.Apply a = new State.Apply();
        a.id = state.nextId();
        a.teamId = t.id;
        a.phone = phone;
        a.name = r.s("name");
        a.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        a.state = "1";
        state.applies.add(a);
        return done("申请已提交，请等待审核");
    }

    private JsonObject decide(Req r, String newState, String message) {
        State.Apply a = state.applies.stream()
                .filter(x -> x.id.equals(r.g(1)) && teamOf(x.teamId).owner.equals(r.user.phone)).findFirst()
                .orElseThrow(() -> new Fail(404, "申请不存在"));
        if (!"1".equals(a.state)) throw new Fail(400, "该申请已处理");
        a.state = newState;
        return done(message);
    }

    private JsonObject qiNiu(Req r) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(("{\"scope\":\"" + QINIU_BUCKET + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        // The middle part of the token is the URL-safe Base64 SHA-1 of a random UUID and does not
        // depend on the policy, whereas in a real Qiniu upload token the middle part is an
        // HMAC-SHA1 signature of the encoded policy. Here a token is accepted only because it was
        // recorded in uploadTokens.
        String token = QINIU_ACCESS_KEY + ":" + b64(sha1(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))) + ":" + policy;
        state.uploadTokens.add(token);
        return ok(obj("qiNiuToken", token, "qiNiuUrl", baseUrl() + "files"));
    }

    private JsonObject cruise(Req r) {
        State.Cruise c = new State.Cruise();
        c.phone = r.user.phone;
        c.startAt = r.s("start_at");
        c.endAt = r.s("end_at");
        c.stepNumber = r.s("step_number");
        c.mileage = r.s("mileage");
        c.coords = r.params.getOrDefault("coord[]", List.of());
        if (c.startAt.isEmpty() || c.endAt.isEmpty()) throw new Fail(400, "巡游时间不能为空");
        state.cruises.add(c);
        return done("巡游已提交");
    }

    // ---- lookups ----

    private State.Activity activityOf(String id) {
        return state.activities.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> new Fail(404, "活动不存在"));
    }

    private State.Team teamOf(String id) {
        return state.teams.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow(() -> new Fail(404, "团队不存在"));
    }

    private State.User userOf(String phone) {
        return state.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private boolean member(State.Team t, String phone) {
        return state.applies.stream().anyMatch(a -> a.teamId.equals(t.id) && a.phone.equals(phone) && "2".equals(a.state));
    }

    /** The teams the user owns or was let into. */
    private List<State.Team> teamsOf(String phone) {
        return state.teams.stream().filter(t -> t.owner.equals(phone) || member(t, phone)).collect(Collectors.toList());
    }

    /** The activities the user's teams signed up to. */
    private List<State.Activity> activitiesOf(String phone) {
        List<String> teams = teamsOf(phone).stream().map(t -> t.id).collect(Collectors.toList());
        return state.activities.stream().filter(a -> state.signUps.stream()
                .anyMatch(su -> su.activityId.equals(a.id) && teams.contains(su.teamId))).collect(Collectors.toList());
    }

    // ---- beans (JSON keys = the app's bean field names) ----

    private JsonObject ad(State.Ad a) {
        return obj("name", a.name, "thumb", url(a.thumb), "type", vn(a.type, AD_TYPE), "jumpWay", vn(a.jumpWay, JUMP_WAY),
                "jumpParam", a.jumpParam);
    }

    private JsonObject news(State.Article a) {
        return obj("id", a.id, "title", a.title, "icon", url(a.icon), "viewCount", a.viewCount, "time", a.time);
    }

    private JsonObject activity(State.Activity a) {
        return obj("id", a.id, "name", a.name, "image", url(a.image), "statue", vn(a.state, ACTIVITY));
    }

    private JsonObject idName(State.Team t) {
        return obj("id", t.id, "name", t.name);
    }

    private JsonObject team(State.Team t) {
        String cate = state.groupCates.stream().filter(c -> c.id.equals(t.cateId)).map(c -> c.name).findFirst().orElse("");
        return obj("name", t.name, "groupCateId", t.cateId, "groupCateName", cate, "principal", t.principal,
                "principalPhone", t.principalPhone, "thumb", url(t.thumb));
    }

    private JsonObject apply(State.Apply a) {
        State.User u = userOf(a.phone);
        return obj("id", a.id, "userName", a.name, "nickname", u == null ? "" : u.nickname, "userPhone", a.phone,
                "groupName", teamOf(a.teamId).name, "createTime", a.createTime, "statue", vn(a.state, APPLY));
    }

    private JsonObject user(State.User u, String token) {
        long pending = state.applies.stream().filter(a -> "1".equals(a.state) && teamOf(a.teamId).owner.equals(u.phone)).count();
        return obj("token", token, "name", u.name, "nickname", u.nickname, "avatar", url(u.avatar), "phone", u.phone,
                "joinMyGroupsApply", pending, "userGroupCount", teamsOf(u.phone).size(),
                "userJoinActives", activitiesOf(u.phone).size());
    }

    private static JsonObject vn(String value, Map<String, String> names) {
        return obj("value", value, "name", names.getOrDefault(value, ""));
    }

    /** A file name of the state as a URL of this server; full URLs stay as they are. */
    private String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : baseUrl() + "files/" + name;
    }

    // ---- answers ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v == null) o.add(k, JsonNull.INSTANCE);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject answer(int code, String message, JsonElement data, JsonObject meta) {
        return obj("code", code, "message", message, "data", data, "meta", meta == null ? new JsonObject() : meta);
    }

    private static JsonObject ok(JsonElement data) {
        return answer(200, "请求成功", data, null);
    }

    private static JsonObject ok(Stream<JsonObject> list) {
        return ok(array(list.collect(Collectors.toList())));
    }

    private static JsonObject done(String message) {
        return answer(200, message, null, null);
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page of PER_PAGE by the "page" parameter (past the end: empty); without "page", the whole list. */
    private static JsonObject paged(Req r, Stream<JsonObject> stream) {
        List<JsonObject> items = stream.collect(Collectors.toList());
        if (!r.s("page").isEmpty()) {
            int page;
            try {
                page = Math.max(1, Integer.parseInt(r.s("page")));
            } catch (NumberFormatException e) {
                throw new Fail(400, "页码错误");
            }
            int from = Math.min(items.size(), (page - 1) * PER_PAGE);
            items = items.subList(from, Math.min(items.size(), from + PER_PAGE));
        }
        return answer(200, "请求成功", array(items), obj("pagination", obj("per_page", PER_PAGE)));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && (path.isEmpty() || "upload".equals(path))) {
                upload(ex);
                return;
            }
            if ("GET".equals(method) && path.startsWith("files/")) {
                byte[] file = state.files.get(path.substring(6));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), file);
                return;
            }
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                Req r = new Req(m, params(ex));
                JsonObject body;
                int status = 200;
                synchronized (state) {
                    if (route.auth && !login(ex, r)) {
                        status = 401;
                        body = answer(401, "未登录", null, null);
                    } else {
                        try {
                            body = route.handler.handle(r);
                        } catch (Fail f) {
                            body = answer(f.code, f.getMessage(), null, null);
                        }
                    }
                }
                sendJson(ex, status, body);
                return;
            }
            sendJson(ex, 404, answer(404, "接口不存在", null, null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, answer(500, "服务器错误", null, null));
        } finally {
            ex.close();
        }
    }

    /** Bearer token of a logged-in user. */
    private boolean login(HttpExchange ex, Req r) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return false;
        r.token = h.substring(7).trim();
        String phone = state.tokens.get(r.token);
        r.user = phone == null ? null : userOf(phone);
        return r.user != null;
    }

    /** The Qiniu form upload: fields token, key, file (others ignored); answers Qiniu's {"hash","key"}. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type == null || !type.contains("boundary=") ? Map.of()
                : multipart(ex.getRequestBody().readAllBytes(), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        Function<String, String> text = k -> parts.containsKey(k) ? new String(parts.get(k), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        JsonObject body;
        int status;
        synchronized (state) {
            // A token passes only if this server issued it, and the deadline in its policy is
            // never checked, so an issued token never expires here. Qiniu, by contrast, rejects an
            // upload whose token deadline has passed.
            if (!state.uploadTokens.contains(text.apply("token"))) {
                status = 401;
                body = obj("error", "bad token");
            } else if (file == null) {
                status = 400;
                body = obj("error", "file is empty");
            } else {
                // The hash answered is the plain URL-safe Base64 SHA-1 of the file. Qiniu's etag
                // for a file of up to 4 MB puts a leading 0x16 byte before the SHA-1, so the two
                // hashes differ for the same file.
                String hash = b64(sha1(file));
                String key = text.apply("key").isEmpty() ? hash : text.apply("key");
                state.files.put(key, file);
                status = 200;
                body = obj("hash", hash, "key", key);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        sendJson(ex, status, body);
    }

    /** Parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the delimiter and its CRLF (or "--" at the end)
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delim, headersEnd + 4);
            if (next < 0) break;
            Matcher m = name.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Query parameters and, for url-encoded bodies, form fields; a repeated key keeps every value. */
    private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
        Map<String, List<String>> map = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void decode(String s, Map<String, List<String>> map) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
