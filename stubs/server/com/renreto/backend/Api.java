// Stand-in for the app's backend server: every endpoint the app calls, computed from the state in
// Store. Routed by path (the /api/v1 and /api/v3 prefixes are one tree, except where a path means
// two things); the host only picks the reply shape of GET /api/v3/activities, whose three callers
// parse three shapes.
package com.renreto.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.renreto.backend.Backend.Part;
import com.renreto.backend.Backend.Reply;
import com.renreto.backend.Backend.Request;
import com.renreto.backend.Store.Campaign;
import com.renreto.backend.Store.Club;
import com.renreto.backend.Store.Code;
import com.renreto.backend.Store.Comment;
import com.renreto.backend.Store.Follow;
import com.renreto.backend.Store.Member;
import com.renreto.backend.Store.Message;
import com.renreto.backend.Store.Question;
import com.renreto.backend.Store.School;
import com.renreto.backend.Store.Token;
import com.renreto.backend.Store.Topic;
import com.renreto.backend.Store.Upload;
import com.renreto.backend.Store.User;

import static com.renreto.backend.Store.obj;
import static com.renreto.backend.Store.now;

final class Api {

    /** A refused request: its error code and the message the app shows. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        String extra;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The reply shapes the app's listeners parse. */
    enum Shape { STATUS, CODE, ERRNO, SUCCESS, DATAS }

    static final long TOKEN_LIFE = 30L * 24 * 3600;
    static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    final String data;
    Store st;

    Api(String data) {
        this.data = data;
        reset();
    }

    synchronized void reset() {
        st = new Store();
        st.load(data);
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    synchronized Reply handle(Request r) {
        String path = r.path;
        if (path.startsWith("/uploads/")) return file(path.substring(9));
        if (path.startsWith("/download/")) return apk();
        if (!path.startsWith("/api/v")) return Reply.json(404, obj("status", 0, "error", obj("code", 404, "msg", "Not Found")));
        String p = path.substring(path.indexOf('/', 5));
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        int version = path.startsWith("/api/v3") ? 3 : 1;
        Shape shape = shape(r, version, p);
        try {
            Object result = route(r, version, p);
            if (result instanceof Reply) return (Reply) result;
            return Reply.json(200, success(shape, (JsonElement) result));
        } catch (Fail f) {
            return Reply.json(200, failure(shape, f));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.json(200, failure(shape, new Fail(500, "服务器异常，请稍后再试")));
        }
    }

    private static Shape shape(Request r, int version, String p) {
        if (p.equals("/activities/index") || p.equals("/activities/joined")) return Shape.DATAS;
        if (version == 3 && r.method.equals("GET") && (p.equals("/colleges") || p.equals("/colleges/search"))) {
            return Shape.CODE; // AllClubActivity through AppUtils.getTotalPages/parseClubs
        }
        if (version == 3 && p.equals("/activities")) {
            if (r.host.startsWith("api.clubapp.")) return Shape.ERRNO;      // CampaignList/ClubActivityFragment
            if (r.host.startsWith("api.campusapp.")) return Shape.SUCCESS;  // MySchoolActivityListActivity
            if (r.host.equals("api.example")) return Shape.CODE;            // ClubCampaignFragment
        }
        return Shape.STATUS;
    }

    private static JsonObject success(Shape shape, JsonElement result) {
        switch (shape) {
            case CODE: {
                JsonObject data = result.isJsonArray() ? obj("activities", result, "count", result.getAsJsonArray().size()) : result.getAsJsonObject();
                return obj("code", 0, "message", "ok", "data", data);
            }
            case ERRNO: return obj("errno", 0, "errmsg", "", "response", result);
            case SUCCESS: return obj("success", true, "message", "ok", "data", result);
            case DATAS: return obj("datas", result);
            default: return obj("status", 1, "result", result);
        }
    }

    private static JsonObject failure(Shape shape, Fail f) {
        switch (shape) {
            // this generation has one "session out" code (URLString.sessionOutCode) for 2103-2105
            case CODE: return obj("code", f.code >= 2103 && f.code <= 2105 ? 2103 : f.code, "message", f.getMessage());
            case ERRNO: return obj("errno", f.code, "errmsg", f.getMessage(), "response", new JsonArray());
            case SUCCESS: return obj("success", false, "message", f.getMessage(), "data", new JsonArray());
            case DATAS: return obj("status", 0, "error", obj("code", f.code, "msg", f.getMessage()));
            default: return obj("status", 0, "error", obj("code", f.code, "msg", f.getMessage(), "extra", f.extra));
        }
    }

    private Object route(Request r, int version, String p) {
        boolean get = r.method.equals("GET");
        String[] s = p.split("/"); // s[0] is ""
        String id = s.length > 2 ? s[2] : null;
        switch (p) {
            // accounts
            case "/sendsms": return sendSms(r);
            case "/checksms": return checkSms(r);
            case "/users/register": return register(r);
            case "/users/login": return login(r);
            case "/users/resetpsw": return resetPassword(r);
            case "/users/logout": return logout(r);
            case "/users/edit": return editUser(r);
            // schools
            case "/schools": return schools(r);
            case "/schools/identify": return identify(r, false);
            case "/schools/identifyhand": return identify(r, true);
            // clubs
            case "/colleges": return clubList(r);
            case "/colleges/create": return createClub(r);
            case "/colleges/my": return myClubs(r);
            case "/colleges/search": return version == 3 ? clubList(r) : searchClubs(r);
            case "/colleges/join": return joinClub(r);
            case "/colleges/set": return setMember(r);
            case "/colleges/quit": return quitClub(r, false);
            case "/colleges/dismiss": return quitClub(r, true);
            case "/colleges/edit": return editClub(r);
            case "/colleges/structure": return structure(r);
            case "/colleges/setinfo": return st.club(club(r.param("club_id", "college_id", "id")), auth(r, false));
            case "/colleges/random/topics": return randomTopics(r);
            case "/college/question": return ask(r);
            case "/college/reply": return reply(r);
            // topics, comments, likes
            case "/topics": return topics(r);
            case "/like/topics": return likeTopic(r);
            case "/like/topics/comments": return likeComment(r, r.param("comment_topic", "comment", "id"), true);
            case "/like/activities/comments": return likeComment(r, r.param("comment_activity", "comment", "id"), false);
            case "/like/activities": return followCampaign(r);
            // campaigns
            case "/activities": return get ? campaigns(r) : createCampaign(r);
            case "/activities/attend": return attend(r);
            case "/activities/index": return campaignIndex(r);
            case "/activities/joined": return myCampaigns(r);
            // messages, uploads, feedback, version
            case "/messages/top": return messageHome(r);
            case "/messages": return messageList(r);
            case "/upload/images":
            case "/upload/zip": return upload(r);
            case "/feedback": return feedback(r);
            case "/appupdate": return appVersion();
            default: break;
        }
        if (s.length == 4 && s[1].equals("colleges") && s[3].equals("topics")) {
            return get ? clubTopics(r, club(id)) : createTopic(r, club(id));
        }
        if (s.length == 3 && s[1].equals("topics") && get) return st.topic(topic(id), auth(r, false));
        if (s.length == 3 && s[1].equals("activities") && get) return st.campaign(campaign(id), auth(r, false));
        if (s.length == 4 && s[3].equals("comments") && (s[1].equals("topics") || s[1].equals("activities"))) {
            Topic t = s[1].equals("topics") ? topic(id) : null;
            Campaign a = t == null ? campaign(id) : null;
            return get ? commentList(r, t, a) : createComment(r, t, a);
        }
        throw new Fail(404, "接口不存在: " + r.method + " " + p);
    }

    // ---------------------------------------------------------------------------------------------
    // common helpers

    User auth(Request r, boolean required) {
        String t = r.param("access_token");
        if (t == null || t.isEmpty() || "null".equals(t)) {
            // not logged in: 2101 (2103-2105 are a session gone bad: the app logs out and restarts its main screen)
            if (required) throw new Fail(2101, "请先登录");
            return null;
        }
        Token token = st.tokens.get(t);
        if (token == null) throw new Fail(2103, "登录信息无效，请重新登录");
        if (token.expiresAt < now()) throw new Fail(2104, "登录过期，请重新登录");
        return token.user;
    }

    private Club club(String id) {
        Club c = id == null ? null : st.clubs.get(id);
        if (c == null) throw new Fail(2010, "社团不存在");
        return c;
    }

    private Topic topic(String id) {
        Topic t = id == null ? null : st.topics.get(id);
        if (t == null) throw new Fail(2010, "话题不存在");
        return t;
    }

    private Campaign campaign(String id) {
        Campaign a = id == null ? null : st.campaigns.get(id);
        if (a == null) throw new Fail(2010, "活动不存在");
        return a;
    }

    private Member requireMember(Club c, User u) {
        Member m = st.member(c, u);
        if (m == null) throw new Fail(2022, "你还没有加入该社团");
        return m;
    }

    private Member requireCreator(Club c, User u, String msg) {
        Member m = st.member(c, u);
        if (m == null || m.isCreator != 1) throw new Fail(2023, msg);
        return m;
    }

    private static String text(Request r, String... names) {
        String v = r.param(names);
        return v == null ? null : v.trim();
    }

    private static String required(Request r, String msg, String... names) {
        String v = text(r, names);
        if (v == null || v.isEmpty()) throw new Fail(2009, msg);
        return v;
    }

    private static int number(Request r, int def, String... names) {
        String v = text(r, names);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(2009, "参数错误: " + names[0]);
        }
    }

    private static double decimal(Request r, String... names) {
        String v = text(r, names);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(2009, "参数错误: " + names[0]);
        }
    }

    /** A list parameter: a JSON array, or the items joined by commas. */
    private static List<String> list(Request r, String... names) {
        String v = text(r, names);
        List<String> out = new ArrayList<>();
        if (v == null || v.isEmpty()) return out;
        if (v.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) out.add(e.getAsString());
        } else {
            for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** A time parameter in seconds, or as "yyyy-MM-dd HH:mm" (the app's time picker). */
    private static long time(Request r, String... names) {
        String v = text(r, names);
        if (v == null || v.isEmpty()) return 0;
        if (v.matches("\\d+")) {
            long t = Long.parseLong(v);
            return t > 100000000000L ? t / 1000 : t;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(v).getTime() / 1000;
        } catch (ParseException e) {
            throw new Fail(2009, "时间格式错误");
        }
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, number(r, 1, "page"));
        int limit = Math.max(1, number(r, 10, "limit"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        Collections.reverse(list);
        return list;
    }

    private static boolean validPhone(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    // ---------------------------------------------------------------------------------------------
    // accounts

    private Object sendSms(Request r) {
        User u = auth(r, false);
        String mobile = text(r, "mobile", "phone");
        if (!validPhone(mobile)) {
            Fail f = new Fail(2001, "短信发送失败");
            f.extra = "手机号码格式不正确";
            throw f;
        }
        User owner = st.userByMobile(mobile);
        if (u != null && owner != null && owner != u) {
            Fail f = new Fail(2001, "短信发送失败");
            f.extra = "该手机号已被其他账号使用";
            throw f;
        }
        Code c = st.codes.computeIfAbsent(mobile, k -> new Code());
        long day = now() / 86400;
        if (c.day != day) {
            c.day = day;
            c.sentToday = 0;
        }
        if (c.sentToday >= 3) throw new Fail(1098, "短信验证码获取次数超过限制，一个手机号码每天最多3次");
        c.sentToday++;
        // The six-digit code is only kept in Store for codeMatches to compare against, and no text
        // message is sent to the phone in this stub, unlike the real server behind /sendsms, which
        // delivers the code by SMS.
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sentAt = now();
        c.verifiedAt = 0;
        return obj("msg", "验证码已发送", "expire", 600);
    }

    /** The code sent to the phone, if it is the one given and still valid (10 minutes). */
    private boolean codeMatches(String mobile, String code) {
        Code c = mobile == null ? null : st.codes.get(mobile);
        if (c == null || c.code == null || code == null || !c.code.equals(code.trim()) || now() - c.sentAt > 600) {
            return false;
        }
        c.verifiedAt = now();
        return true;
    }

    private Object checkSms(Request r) {
        String mobile = text(r, "mobile", "phone");
        if (!codeMatches(mobile, text(r, "code", "seccode", "verify_code"))) throw new Fail(2002, "验证码错误");
        return obj("msg", "验证成功", "registered", st.userByMobile(mobile) != null ? 1 : 0);
    }

    /** Registration and reset need the phone checked: a code with the request, or checked in the last 30 minutes. */
    private void requireVerified(Request r, String mobile) {
        String code = text(r, "seccode", "code", "verify_code");
        if (code != null && !code.isEmpty()) {
            if (!codeMatches(mobile, code)) throw new Fail(2002, "验证码错误");
            return;
        }
        Code c = st.codes.get(mobile);
        if (c == null || c.verifiedAt == 0 || now() - c.verifiedAt > 1800) throw new Fail(2003, "请先验证手机号");
    }

    /** A checked phone serves one registration or reset. */
    private void consumeVerified(String mobile) {
        Code c = st.codes.get(mobile);
        if (c != null) c.verifiedAt = 0;
    }

    private JsonObject session(User u) {
        Token t = new Token();
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        t.value = sb.toString();
        t.user = u;
        t.expiresAt = now() + TOKEN_LIFE;
        st.tokens.put(t.value, t);
        return obj("access_token", t.value, "expired_at", t.expiresAt, "user", st.user(u, true));
    }

    private static String password(Request r) {
        String pw = text(r, "password", "psw", "pwd");
        if (pw == null || pw.length() < 6) throw new Fail(2009, "密码至少6位");
        return pw;
    }

    User newUser(String mobile, String password) {
        User u = new User();
        u.id = st.newId();
        u.mobile = mobile;
        u.password = password;
        u.createdAt = now();
        st.users.put(u.id, u);
        return u;
    }

    private Object register(Request r) {
        String mobile = text(r, "mobile", "phone");
        if (!validPhone(mobile)) throw new Fail(2009, "手机号码格式不正确");
        String pw = password(r);
        requireVerified(r, mobile);
        if (st.userByMobile(mobile) != null) throw new Fail(2006, "该手机号已注册");
        consumeVerified(mobile);
        return session(newUser(mobile, pw));
    }

    private Object login(Request r) {
        User u = st.userByMobile(text(r, "mobile", "phone", "username"));
        if (u == null || !u.password.equals(r.param("password", "psw", "pwd"))) throw new Fail(2007, "手机号或密码错误");
        return session(u);
    }

    private Object resetPassword(Request r) {
        String mobile = text(r, "mobile", "phone");
        String pw = password(r);
        requireVerified(r, mobile);
        User u = st.userByMobile(mobile);
        if (u == null) throw new Fail(2008, "该手机号未注册");
        u.password = pw;
        consumeVerified(mobile);
        st.tokens.values().removeIf(t -> t.user == u);
        return session(u);
    }

    private Object logout(Request r) {
        auth(r, true);
        st.tokens.remove(r.param("access_token"));
        return obj("msg", "已退出登录");
    }

    private Object editUser(Request r) {
        User u = auth(r, true);
        String v;
        if ((v = text(r, "truename")) != null) {
            if (v.isEmpty()) throw new Fail(2009, "姓名不能为空");
            u.truename = v;
        }
        if ((v = text(r, "gender")) != null) {
            int g = number(r, 0, "gender");
            if (g != 1 && g != 2) throw new Fail(2009, "性别错误");
            u.gender = g;
        }
        if ((v = text(r, "school_year", "school.year", "year")) != null) {
            int y = number(r, 0, "school_year", "school.year", "year");
            if (y < 1000 || y > Calendar.getInstance().get(Calendar.YEAR)) throw new Fail(2009, "入学年份错误");
            u.schoolYear = y;
        }
        if ((v = text(r, "avatar")) != null) u.avatar = v;
        if ((v = text(r, "department")) != null) u.department = v;
        if ((v = text(r, "school_code", "school_id", "school")) != null) {
            School s = st.school(v);
            if (s == null) throw new Fail(2010, "学校不存在");
            u.school = s;
            u.schoolName = null;
        } else if ((v = text(r, "schoolname", "school_name")) != null) {
            u.school = null;
            u.schoolName = v;
            for (School s : st.schools.values()) {
                if (s.name.equals(v)) {
                    u.school = s;
                    u.schoolName = null;
                }
            }
        }
        if ((v = text(r, "mobile")) != null && !v.equals(u.mobile)) {
            if (!validPhone(v)) throw new Fail(2009, "手机号码格式不正确");
            if (!codeMatches(v, text(r, "seccode", "code"))) throw new Fail(2002, "验证码错误");
            if (st.userByMobile(v) != null) throw new Fail(2006, "该手机号已注册");
            u.mobile = v;
        }
        return st.user(u, true);
    }

    // ---------------------------------------------------------------------------------------------
    // schools

    private Object schools(Request r) {
        String keyword = text(r, "keyword", "name");
        List<JsonObject> out = new ArrayList<>();
        for (School s : st.schools.values()) {
            if (keyword == null || keyword.isEmpty() || contains(s.name, keyword) || contains(s.city, keyword)) {
                out.add(Store.school(s));
            }
        }
        return Store.json(page(out, r));
    }

    private Follow followOf(User u, School s) {
        for (Follow f : u.follows) if (f.school == s) return f;
        return null;
    }

    private Follow addFollow(User u, School s) {
        Follow f = followOf(u, s);
        if (f != null) return f;
        if (u.follows.size() >= 10) throw new Fail(2009, "最多关注10所学校");
        f = new Follow();
        f.id = st.newId();
        f.school = s;
        f.createdAt = now();
        u.follows.add(f);
        return f;
    }

    private Object identify(Request r, boolean byHand) {
        User u = auth(r, true);
        School s = st.school(text(r, "id", "school"));
        if (s == null) throw new Fail(2010, "学校不存在");
        int year = number(r, 0, "year");
        if (year < 1000 || year > Calendar.getInstance().get(Calendar.YEAR)) throw new Fail(2009, "入学年份错误");
        Follow f = addFollow(u, s);
        f.year = year;
        f.department = text(r, "department");
        if (byHand) {
            f.identify = 2; // waits for a person to check the school given by hand
        } else {
            f.identify = 1;
            u.verify = 1;
            u.school = s;
            u.schoolName = null;
            u.schoolYear = year;
            if (f.department != null) u.department = f.department;
        }
        JsonObject o = st.follow(f, u);
        o.add("user_info", st.user(u, true));
        o.addProperty("msg", byHand ? "已提交，等待审核" : "认证成功");
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // clubs

    private Object myClubs(Request r) {
        User u = auth(r, true);
        JsonArray a = new JsonArray();
        for (Member m : st.membersOf(u)) a.add(st.member(m, true));
        return a;
    }

    /** GET /api/v3/colleges and /api/v3/colleges/search (AllClubActivity): one page of colleges and the total. */
    private Object clubList(Request r) {
        User viewer = auth(r, false);
        boolean search = r.path.endsWith("/search");
        String schoolParam = text(r, "school");
        School school = st.school(schoolParam);
        String type = text(r, "type");
        String name = text(r, "name", "keyword");
        List<Club> list = new ArrayList<>();
        for (Club c : newestFirst(st.clubs.values())) {
            if (schoolParam != null && !schoolParam.isEmpty() && !"null".equals(schoolParam)
                    && (c.school == null || school != c.school)) continue;
            if (search && c.privacyPolicy == 1) continue;
            if (type != null && !type.isEmpty() && !type.equals(c.type) && !c.tags.contains(type)) continue;
            if (name != null && !name.isEmpty() && !contains(c.name, name)) continue;
            list.add(c);
        }
        if ("1".equals(text(r, "top"))) list.sort(Comparator.comparingInt(c -> -st.memberCount(c)));
        int limit = Math.max(1, number(r, 10, "limit"));
        JsonArray data = new JsonArray();
        for (Club c : page(list, r)) data.add(st.club(c, viewer));
        return obj("total", list.size(), "page", Math.max(1, number(r, 1, "page")), "limit", limit,
                "pages", (list.size() + limit - 1) / limit, "colleges", data);
    }

    /** GET /api/v1/colleges/search (ClubSearchActivity): clubs with their two newest topics. */
    private Object searchClubs(Request r) {
        User viewer = auth(r, false);
        String keyword = text(r, "keyword", "name");
        List<Club> list = new ArrayList<>();
        for (Club c : newestFirst(st.clubs.values())) {
            if (c.privacyPolicy == 1) continue;
            if (keyword != null && !keyword.isEmpty() && !contains(c.name, keyword) && !contains(c.desc, keyword)) continue;
            list.add(c);
        }
        JsonArray out = new JsonArray();
        for (Club c : page(list, r)) {
            JsonArray ts = new JsonArray();
            for (Topic t : newestFirst(st.topics.values())) {
                if (t.club == c && ts.size() < 2) ts.add(st.topic(t, viewer));
            }
            out.add(obj("college", st.club(c, viewer), "topics", ts));
        }
        return out;
    }

    private void checkName(String name, Club self) {
        for (Club c : st.clubs.values()) {
            if (c != self && c.name.equals(name)) throw new Fail(2024, "社团名称已存在");
        }
    }

    private void checkClubCount(User u) {
        if (st.membersOf(u).size() >= 5) throw new Fail(2021, "加入或创建的社团已到上限");
    }

    private Object createClub(Request r) {
        User u = auth(r, true);
        String name = required(r, "社团名称不能为空", "name");
        checkName(name, null);
        checkClubCount(u);
        Club c = new Club();
        c.id = st.newId();
        c.name = name;
        c.createdAt = now();
        c.creator = u;
        c.school = u.school;
        applyClub(c, r);
        st.clubs.put(c.id, c);
        Member m = new Member();
        m.id = st.newId();
        m.club = c;
        m.user = u;
        m.isCreator = 1;
        m.createdAt = now();
        String nick = text(r, "nickname");
        if (nick != null) m.nickname = nick;
        st.members.add(m);
        return st.club(c, u);
    }

    /** The club's fields a create or edit request may carry. */
    private void applyClub(Club c, Request r) {
        String v;
        if ((v = text(r, "desc", "description")) != null) c.desc = v;
        if ((v = text(r, "slogan")) != null) c.slogan = v;
        if ((v = text(r, "college_type", "type")) != null) c.type = v;
        if (r.param("tags") != null) {
            c.tags.clear();
            c.tags.addAll(list(r, "tags"));
        }
        if ((v = text(r, "setting.color", "color")) != null) c.color = v.startsWith("#") ? v.substring(1) : v;
        if ((v = text(r, "setting.banner", "banner", "cover")) != null) c.banner = v;
        if ((v = text(r, "setting.icon", "icon", "logo")) != null) c.icon = v;
        if ((v = text(r, "setting.manager_name", "manager_name")) != null) c.managerName = v;
        if ((v = text(r, "setting.member_name", "member_name")) != null) c.memberName = v;
        c.topicAuthority = number(r, c.topicAuthority, "setting.topic_authority", "topic_authority");
        c.privacyPolicy = number(r, c.privacyPolicy, "setting.privacy_policy", "privacy_policy");
        c.joinAuthority = number(r, c.joinAuthority, "setting.join_authority", "join_authority");
        c.activityAuthority = number(r, c.activityAuthority, "setting.activity_authority", "activity_authority");
        c.memberLimit = number(r, c.memberLimit, "member_limit");
    }

    private Object joinClub(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "college", "id"));
        if (st.member(c, u) != null) throw new Fail(2020, "你已经加入该社团");
        checkClubCount(u);
        if (c.memberLimit > 0 && st.memberCount(c) >= c.memberLimit) throw new Fail(2025, "社团成员已满");
        Member m = new Member();
        m.id = st.newId();
        m.club = c;
        m.user = u;
        m.createdAt = now();
        st.members.add(m);
        String who = u.truename.isEmpty() ? "新成员" : u.truename;
        st.message(c.creator, 1, 1, "新成员加入", who + "加入了" + c.name, c.id, "College", u, c);
        JsonObject o = st.member(m, true);
        o.addProperty("msg", "加入成功");
        return o;
    }

    /** The member's own settings in a club: nickname, message_free. */
    private Object setMember(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "college", "id"));
        Member m = requireMember(c, u);
        String nick = text(r, "nickname");
        if (nick != null) {
            if (nick.isEmpty()) throw new Fail(2009, "昵称不能为空");
            for (Member o : st.members) {
                if (o.club == c && o != m && nick.equals(o.nickname)) throw new Fail(2024, "该昵称已被使用");
            }
            m.nickname = nick;
        }
        m.messageFree = number(r, m.messageFree, "message_free", "setting.message_free");
        JsonObject o = st.member(m, false);
        o.addProperty("msg", "设置成功");
        return o;
    }

    private Object quitClub(Request r, boolean disband) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "college", "id"));
        Member m = requireMember(c, u);
        if (!disband) {
            if (m.isCreator == 1) throw new Fail(2023, "团长不能退出社团，请解散社团");
            st.members.remove(m);
            return obj("msg", "已退出社团");
        }
        requireCreator(c, u, "只有团长才能解散社团");
        for (Member o : st.members) {
            if (o.club == c) st.message(o.user, 1, 2, "社团已解散", c.name + "已被团长解散", c.id, "College", u, null);
        }
        st.members.removeIf(x -> x.club == c);
        st.comments.values().removeIf(x -> (x.topic != null && x.topic.club == c) || (x.campaign != null && x.campaign.club == c));
        st.topics.values().removeIf(x -> x.club == c);
        st.campaigns.values().removeIf(x -> x.club == c);
        st.questions.values().removeIf(x -> x.club == c);
        st.messages.removeIf(x -> x.club == c);
        st.clubs.remove(c.id);
        return obj("msg", "社团已解散");
    }

    private Object editClub(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "college", "id"));
        Member m = requireCreator(c, u, "只有团长才能修改社团信息");
        String name = text(r, "name");
        if (name != null) {
            if (name.isEmpty()) throw new Fail(2009, "社团名称不能为空");
            checkName(name, c);
            c.name = name;
        }
        applyClub(c, r);
        m.messageFree = number(r, m.messageFree, "setting.message_free", "message_free");
        JsonObject o = st.club(c, u);
        o.addProperty("msg", "修改成功");
        return o;
    }

    private Object structure(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "college", "id"));
        requireCreator(c, u, "只有团长才能修改组织架构");
        String name = required(r, "部门名称不能为空", "structure");
        if ("del".equals(text(r, "type"))) {
            if (!c.structure.remove(name)) throw new Fail(2010, "该部门不存在");
        } else {
            if (c.structure.contains(name)) throw new Fail(2024, "该部门已存在");
            if (c.structure.size() >= 20) throw new Fail(2009, "部门数目已达上限");
            c.structure.add(name);
        }
        return obj("structure", c.structure, "msg", "修改成功");
    }

    private Object clubTopics(Request r, Club c) {
        User viewer = auth(r, false);
        List<Topic> list = new ArrayList<>();
        for (Topic t : newestFirst(st.topics.values())) if (t.club == c) list.add(t);
        JsonArray data = new JsonArray();
        for (Topic t : page(list, r)) data.add(st.topic(t, viewer));
        return obj("college", st.club(c, viewer), "data", data);
    }

    /** "穿越": page 1 picks a random club for the caller, later pages go on with the same club. */
    private Object randomTopics(Request r) {
        User u = auth(r, false);
        String key = u == null ? "" : u.id;
        Club c = st.clubs.get(st.randomPicks.get(key));
        if (number(r, 1, "page") <= 1 || c == null) {
            boolean mine = "1".equals(text(r, "my"));
            List<Club> withTopics = new ArrayList<>(), all = new ArrayList<>();
            for (Club x : st.clubs.values()) {
                if (mine != (st.member(x, u) != null)) continue;
                all.add(x);
                for (Topic t : st.topics.values()) {
                    if (t.club == x) {
                        withTopics.add(x);
                        break;
                    }
                }
            }
            List<Club> pool = !withTopics.isEmpty() ? withTopics : all;
            if (pool.isEmpty()) {
                for (Club x : st.clubs.values()) pool.add(x);
            }
            if (pool.isEmpty()) throw new Fail(2010, "暂无社团");
            c = pool.get(random.nextInt(pool.size()));
            st.randomPicks.put(key, c.id);
        }
        return clubTopics(r, c);
    }

    private Object ask(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college", "college_id", "id"));
        String content = required(r, "提问内容不能为空", "content");
        if (c.creator == u) throw new Fail(2009, "不能向自己的社团提问");
        Question q = new Question();
        q.id = st.newId();
        q.club = c;
        q.user = u;
        q.content = content;
        q.createdAt = now();
        st.questions.put(q.id, q);
        st.message(c.creator, 1, 3, "社团提问", content, q.id, "Question", u, c);
        return obj("msg", "提问成功", "id", q.id);
    }

    private Object reply(Request r) {
        User u = auth(r, true);
        Question q = st.questions.get(text(r, "id"));
        if (q == null) throw new Fail(2010, "提问不存在");
        requireCreator(q.club, u, "只有团长才能回复提问");
        if (q.reply != null) throw new Fail(2026, "你已经回复了");
        q.reply = required(r, "回复内容不能为空", "content");
        q.repliedAt = now();
        st.message(q.user, 1, 3, "团长回复了你的提问", q.reply, q.id, "Reply", u, q.club);
        return obj("msg", "回复成功", "id", q.id);
    }

    // ---------------------------------------------------------------------------------------------
    // topics, comments, likes

    private Object topics(Request r) {
        User viewer = auth(r, false);
        String keyword = text(r, "keyword");
        boolean mine = "1".equals(text(r, "my"));
        if (mine && viewer == null) throw new Fail(2101, "请先登录");
        List<Topic> list = new ArrayList<>();
        for (Topic t : newestFirst(st.topics.values())) {
            if (mine && st.member(t.club, viewer) == null) continue;
            if (keyword != null && !keyword.isEmpty()) {
                if (t.club.privacyPolicy == 1 && st.member(t.club, viewer) == null) continue;
                if (!contains(t.content, keyword) && !contains(t.club.name, keyword)) continue;
            }
            list.add(t);
        }
        JsonArray out = new JsonArray();
        for (Topic t : page(list, r)) out.add(st.topic(t, viewer));
        return out;
    }

    private Object createTopic(Request r, Club c) {
        User u = auth(r, true);
        Member m = requireMember(c, u);
        Topic t = new Topic();
        t.postType = number(r, 0, "post_type");
        t.content = text(r, "content");
        t.pictures.addAll(list(r, "pictures", "images"));
        if ((t.content == null || t.content.isEmpty()) && t.pictures.isEmpty()) throw new Fail(2009, "内容不能为空");
        if (t.content == null) t.content = "";
        if (t.postType != 0 && c.topicAuthority == 1) throw new Fail(2027, "只有实名用户可以发布新话题");
        if (t.postType != 0 && m.nickname.isEmpty()) throw new Fail(2028, "请先设置社团昵称");
        t.id = st.newId();
        t.club = c;
        t.user = u;
        t.createdAt = now();
        st.topics.put(t.id, t);
        for (Member o : st.members) {
            if (o.club == c && o.messageFree == 1) {
                st.message(o.user, 4, 0, "社团有新话题", t.content, t.id, "Topic", u, c);
            }
        }
        JsonObject o = st.topic(t, u);
        o.addProperty("college", c.id); // PostCommentListener reads result.college as the club's id
        return o;
    }

    private Object commentList(Request r, Topic t, Campaign a) {
        User viewer = auth(r, false);
        List<Comment> list = new ArrayList<>();
        for (Comment c : newestFirst(st.comments.values())) {
            if ((t != null && c.topic == t) || (a != null && c.campaign == a)) list.add(c);
        }
        JsonArray out = new JsonArray();
        for (Comment c : page(list, r)) out.add(st.comment(c, viewer));
        return out;
    }

    private Object createComment(Request r, Topic t, Campaign a) {
        User u = auth(r, true);
        Club club = t != null ? t.club : a.club;
        Member m = requireMember(club, u);
        Comment c = new Comment();
        c.postType = number(r, 0, "post_type");
        c.content = text(r, "content");
        c.pictures.addAll(list(r, "pictures", "images"));
        if ((c.content == null || c.content.isEmpty()) && c.pictures.isEmpty()) throw new Fail(2009, "评论内容不能为空");
        if (c.content == null) c.content = "";
        if (c.postType != 0 && m.nickname.isEmpty()) throw new Fail(2028, "请先设置社团昵称");
        c.id = st.newId();
        c.topic = t;
        c.campaign = a;
        c.user = u;
        c.createdAt = now();
        st.comments.put(c.id, c);
        if (t != null) st.message(t.user, 2, 0, "评论了你的话题", c.content, t.id, "Topic", u, club);
        else st.message(a.user, 5, 0, "评论了你的活动", c.content, a.id, "Activity", u, club);
        JsonObject o = st.comment(c, u);
        o.addProperty("msg", "发布成功");
        return o;
    }

    private Object likeTopic(Request r) {
        User u = auth(r, true);
        Topic t = topic(r.param("topic", "topic_id", "id"));
        if (!t.likes.add(u.id)) throw new Fail(2026, "已经赞过了");
        st.message(t.user, 3, 0, "赞了你的话题", t.content, t.id, "Topic", u, t.club);
        return obj("msg", "点赞成功", "like", t.likes.size());
    }

    private Object likeComment(Request r, String id, boolean onTopic) {
        User u = auth(r, true);
        Comment c = id == null ? null : st.comments.get(id);
        if (c == null || (onTopic ? c.topic == null : c.campaign == null)) throw new Fail(2010, "评论不存在");
        Club club = onTopic ? c.topic.club : c.campaign.club;
        requireMember(club, u);
        if (!c.likes.add(u.id)) throw new Fail(2026, "已经赞过了");
        if (onTopic) st.message(c.user, 3, 0, "赞了你的评论", c.content, c.topic.id, "Topic", u, club);
        else st.message(c.user, 3, 0, "赞了你的评论", c.content, c.campaign.id, "Activity", u, club);
        return obj("msg", "点赞成功", "like_num", c.likes.size());
    }

    // ---------------------------------------------------------------------------------------------
    // campaigns

    private List<Campaign> filterCampaigns(Request r, User viewer) {
        School school = st.school(text(r, "school"));
        String schoolParam = text(r, "school");
        boolean joined = "1".equals(text(r, "joined"));
        if (joined && viewer == null) throw new Fail(2101, "请先登录");
        String college = text(r, "college", "college_id", "club_id");
        String type = text(r, "activity_type");
        String keyword = text(r, "keyword");
        int searchType = number(r, 1, "search_type");
        List<Campaign> list = new ArrayList<>();
        for (Campaign a : newestFirst(st.campaigns.values())) {
            if (schoolParam != null && !schoolParam.isEmpty() && !"null".equals(schoolParam) && a.club.school != school) continue;
            if (joined && st.member(a.club, viewer) == null) continue;
            if (college != null && !college.isEmpty() && !college.equals(a.club.id)) continue;
            if (type != null && !type.isEmpty() && !"最新".equals(type) && !type.equals(a.activityType)) continue;
            if (keyword != null && !keyword.isEmpty()) {
                boolean hit;
                switch (searchType) {
                    case 2: hit = contains(a.club.name, keyword); break;
                    case 3: hit = contains(a.user.truename, keyword); break;
                    case 4: hit = a.tags.stream().anyMatch(x -> contains(x, keyword)); break;
                    default: hit = contains(a.title, keyword);
                }
                if (!hit) continue;
            }
            list.add(a);
        }
        return list;
    }

    private JsonArray render(List<Campaign> list, User viewer) {
        JsonArray out = new JsonArray();
        for (Campaign a : list) out.add(st.campaign(a, viewer));
        return out;
    }

    private Object campaigns(Request r) {
        User viewer = auth(r, false);
        return render(page(filterCampaigns(r, viewer), r), viewer);
    }

    /** {datas:{...}}: a school's campaigns, for the campus home (JianbaoTongchengFragment). */
    private Object campaignIndex(Request r) {
        User viewer = auth(r, false);
        List<Campaign> list = filterCampaigns(r, viewer);
        School school = st.school(text(r, "school"));
        int active = 0;
        for (Campaign a : list) if (a.endAt == 0 || a.endAt >= now()) active++;
        JsonObject info = obj("schoolName", school == null ? "" : school.name, "campaignCount", list.size(),
                "activeCampaignCount", active);
        return obj("campaignList", render(page(list, r), viewer), "totalCount", list.size(), "schoolInfo", info,
                "latestCampaign", list.isEmpty() ? null : st.campaign(list.get(0), viewer));
    }

    /** {datas:{...}}: the campaigns the user signed up for (MyActivityListFragment). */
    private Object myCampaigns(Request r) {
        User u = auth(r, true);
        List<Campaign> list = new ArrayList<>();
        for (Campaign a : filterCampaigns(r, u)) if (a.joins.contains(u.id)) list.add(a);
        return obj("campaignList", render(page(list, r), u), "totalCount", list.size());
    }

    private Object createCampaign(Request r) {
        User u = auth(r, true);
        Club c = club(r.param("college_id", "club_id", "college"));
        requireMember(c, u);
        if (c.activityAuthority == 1) requireCreator(c, u, "只有团长才可以创建活动");
        Campaign a = new Campaign();
        a.title = required(r, "活动标题不能为空", "title");
        a.desc = text(r, "desc", "content") == null ? "" : text(r, "desc", "content");
        a.location = text(r, "location", "place") == null ? "" : text(r, "location", "place");
        a.lat = decimal(r, "lat");
        a.lon = decimal(r, "lon", "lng");
        a.startAt = time(r, "start_at", "start_time");
        a.endAt = time(r, "end_at", "end_time");
        if (a.endAt != 0 && a.endAt < a.startAt) throw new Fail(2009, "结束时间不能早于开始时间");
        a.activityType = text(r, "activity_type", "type") == null ? "" : text(r, "activity_type", "type");
        a.tags.addAll(list(r, "tags", "tag"));
        a.pictures.addAll(list(r, "pictures", "images"));
        a.memberLimit = number(r, 0, "member_limit", "limit");
        a.cost = number(r, 0, "cost");
        a.toIndex = number(r, 0, "to_index");
        a.banner = text(r, "banner") != null ? text(r, "banner") : (a.pictures.isEmpty() ? "" : a.pictures.get(0));
        a.business = text(r, "business") == null ? "" : text(r, "business");
        a.id = st.newId();
        a.club = c;
        a.user = u;
        a.createdAt = now();
        st.campaigns.put(a.id, a);
        for (Member o : st.members) {
            if (o.club == c) st.message(o.user, 5, 0, "社团发布了新活动", a.title, a.id, "Activity", u, c);
        }
        return st.campaign(a, u);
    }

    private Object attend(Request r) {
        User u = auth(r, true);
        Campaign a = campaign(r.param("activity", "activity_id", "id"));
        if (a.joins.contains(u.id)) throw new Fail(2026, "你已经报名了");
        if (a.endAt != 0 && a.endAt < now()) throw new Fail(2009, "活动已结束");
        if (a.memberLimit > 0 && a.joins.size() >= a.memberLimit) throw new Fail(2025, "报名人数已满");
        a.joins.add(u.id);
        st.message(a.user, 5, 0, "报名了你的活动", a.title, a.id, "Activity", u, a.club);
        return obj("msg", "报名成功", "join", a.joins.size());
    }

    private Object followCampaign(Request r) {
        User u = auth(r, true);
        Campaign a = campaign(r.param("activity", "activity_id", "id"));
        if (!a.likes.add(u.id)) throw new Fail(2026, "你已经关注过了");
        return obj("msg", "关注成功", "like", a.likes.size());
    }

    // ---------------------------------------------------------------------------------------------
    // messages

    /** MessageHomeData: the unread count and the newest message. */
    private JsonObject homeRow(List<Message> ms) {
        int unread = 0;
        for (Message m : ms) if (m.state == 0) unread++;
        return obj("num", unread, "message", st.message(ms.get(ms.size() - 1)));
    }

    private Object messageHome(Request r) {
        User u = auth(r, true);
        JsonObject result = new JsonObject();
        String[] names = {null, "system", "comment", "like", null, "activity"};
        for (int type : new int[]{1, 2, 3, 5}) {
            List<Message> ms = new ArrayList<>();
            for (Message m : st.messages) if (m.receiver == u && m.type == type) ms.add(m);
            if (!ms.isEmpty()) result.add(names[type], homeRow(ms));
        }
        JsonArray colleges = new JsonArray();
        for (Club c : st.clubs.values()) {
            List<Message> ms = new ArrayList<>();
            for (Message m : st.messages) if (m.receiver == u && m.type == 4 && m.club == c) ms.add(m);
            if (!ms.isEmpty()) colleges.add(homeRow(ms));
        }
        result.add("college", colleges);
        return result;
    }

    private Object messageList(Request r) {
        User u = auth(r, true);
        int type = number(r, 0, "type");
        String college = text(r, "college_id", "college");
        List<Message> list = new ArrayList<>();
        for (Message m : newestFirst(st.messages)) {
            if (m.receiver != u || (type != 0 && m.type != type)) continue;
            if (college != null && !college.isEmpty() && (m.club == null || !college.equals(m.club.id))) continue;
            list.add(m);
        }
        JsonArray out = new JsonArray();
        for (Message m : page(list, r)) {
            out.add(st.message(m));
            m.state = 1;
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // uploads, feedback, version

    /**
     * Multipart upload. One image in a field "image" answers {url}; several images, a field named in
     * the plural ("images", "images[]"), or a zip answer [{url}, ...]. A zip sent with id and type
     * ("Topic" or "Activity") gives that post its pictures (UploadService's large images).
     */
    private Object upload(Request r) {
        User u = auth(r, true);
        if (r.files.isEmpty()) throw new Fail(2009, "没有上传文件");
        boolean many = r.files.size() > 1 || r.path.endsWith("/zip");
        List<String> urls = new ArrayList<>();
        for (Part part : r.files) {
            String field = part.name == null ? "" : part.name;
            if (field.endsWith("s") || field.endsWith("[]")) many = true;
            if (isZip(part.data)) {
                many = true;
                try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(part.data))) {
                    List<String[]> entries = new ArrayList<>();
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        entries.add(new String[]{e.getName(), store(r, readAll(zin), null)});
                    }
                    entries.sort(Comparator.comparing((String[] e) -> e[0].length()).thenComparing(e -> e[0]));
                    for (String[] e : entries) urls.add(e[1]);
                } catch (IOException e) {
                    throw new Fail(2009, "压缩文件错误");
                }
            } else {
                urls.add(store(r, part.data, part.contentType));
            }
        }
        String target = text(r, "id");
        String type = text(r, "type");
        if (target != null && type != null && !target.isEmpty()) {
            List<String> pictures;
            User owner;
            if (type.equalsIgnoreCase("Topic")) {
                Topic t = topic(target);
                pictures = t.pictures;
                owner = t.user;
            } else {
                Campaign a = campaign(target);
                pictures = a.pictures;
                owner = a.user;
            }
            if (owner != u) throw new Fail(2023, "只能给自己发布的内容上传图片");
            pictures.clear();
            pictures.addAll(urls);
        }
        if (!many) return obj("url", urls.get(0));
        JsonArray a = new JsonArray();
        for (String url : urls) a.add(obj("url", url));
        return a;
    }

    private static boolean isZip(byte[] d) {
        return d.length > 3 && d[0] == 'P' && d[1] == 'K' && d[2] == 3 && d[3] == 4;
    }

    private static byte[] readAll(ZipInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String store(Request r, byte[] data, String contentType) {
        Upload up = new Upload();
        up.name = st.newId();
        up.data = data;
        String ext = ".jpg";
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            contentType = "image/png";
            ext = ".png";
        } else if (data.length > 2 && data[0] == 'G' && data[1] == 'I') {
            contentType = "image/gif";
            ext = ".gif";
        } else if (contentType == null || contentType.isEmpty() || contentType.startsWith("application/")) {
            contentType = "image/jpeg";
        }
        up.contentType = contentType;
        st.uploads.put(up.name, up);
        // "_s" is the small size; the app asks for "_640" and "_950" by replacing it (same file here)
        return "http://" + r.host + "/uploads/" + up.name + "_s" + ext;
    }

    private synchronized Reply file(String name) {
        int cut = name.indexOf('_');
        Upload up = cut < 0 ? null : st.uploads.get(name.substring(0, cut));
        if (up == null) return Reply.json(404, obj("status", 0, "error", obj("code", 404, "msg", "文件不存在")));
        return new Reply(200, up.contentType, up.data);
    }

    private Object feedback(Request r) {
        User u = auth(r, true);
        Store.Feedback f = new Store.Feedback();
        f.user = u;
        f.content = required(r, "请填写反馈内容", "content");
        f.createdAt = now();
        st.feedback.add(f);
        return obj("msg", "提交完成");
    }

    private Object appVersion() {
        JsonObject v = st.version.deepCopy();
        // The reported filesize is the byte length of the small archive that apkBytes builds, so
        // it matches what /download/ serves here rather than the size of a real installable app
        // package.
        v.addProperty("filesize", String.valueOf(apkBytes().length));
        return v;
    }

    /** The current version's package: an archive that names its version. */
    private byte[] apkBytes() {
        // The archive holds only a version.json entry, so it cannot be installed in this stub,
        // unlike the real download, which is an Android package that the device installs even
        // though apk() sends both with the same content type.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(GSON.toJson(st.version).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private synchronized Reply apk() {
        return new Reply(200, "application/vnd.android.package-archive", apkBytes());
    }

}
