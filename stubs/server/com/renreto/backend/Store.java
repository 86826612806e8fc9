// Stand-in for the app's backend server: the state it keeps in memory, and how each thing is
// rendered into the JSON beans the app's listeners fill with Gson (package com.renreto.app.bean).
package com.renreto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all state in memory in insertion-ordered maps and plain lists, and builds reply JSON
 * objects from it with Gson. Schools and the version object come only from load, which expects a
 * root object with a "schools" array and a "version" object. Each look-up scans a whole collection
 * and matches objects by reference, so counts and club statistics are worked out again on every
 * render. The rendering methods build their output from alternating key/value arguments to obj,
 * and json turns each value into JSON: null, numbers, booleans and collections nested to any
 * depth, with anything else sent as its toString text. Ids come from one static synchronized
 * counter, which every Store instance shares.
 */
final class Store {

    static final class School {
        String id, name, city;
        int code, distance;
        double lat, lng;
    }

    static final class Follow {
        String id;
        School school;
        int identify; // 0 followed, 1 verified, 2 manual verification pending
        String department;
        int year;
        long createdAt;
    }

    static final class User {
        String id, mobile, password, truename = "", avatar = "", department = "";
        int gender, verify, schoolYear;
        School school;
        String schoolName; // a school typed by hand that is not in the list
        long createdAt;
        final List<Follow> follows = new ArrayList<>();
    }

    static final class Token {
        String value;
        User user;
        long expiresAt; // seconds
    }

    static final class Club {
        String id, name, desc = "", slogan = "", type = "", color = "", banner = "", icon = "";
        String managerName = "团长", memberName = "成员";
        final List<String> tags = new ArrayList<>(), structure = new ArrayList<>();
        int topicAuthority, privacyPolicy, joinAuthority, activityAuthority, memberLimit;
        School school;
        User creator;
        long createdAt;
    }

    static final class Member {
        String id, nickname = "";
        Club club;
        User user;
        int isCreator, messageFree = 1; // 1 reminds of new topics, 0 reminds of nothing
        long createdAt;
    }

    static final class Topic {
        String id, content = "";
        Club club;
        User user;
        int postType;
        final List<String> pictures = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        long createdAt;
    }

    static final class Campaign {
        String id, title = "", desc = "", location = "", activityType = "", banner = "", business = "";
        Club club;
        User user;
        double lat, lon;
        long startAt, endAt, createdAt;
        int memberLimit, cost, toIndex;
        final List<String> pictures = new ArrayList<>(), tags = new ArrayList<>();
        final Set<String> joins = new HashSet<>(), likes = new HashSet<>();
    }

    static final class Comment {
        String id, content = "";
        Topic topic;
        Campaign campaign;
        User user;
        int postType;
        final List<String> pictures = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        long createdAt;
    }

    static final class Message {
        String id, title = "", content = "", objId = "", objModel = "", operator = "";
        User receiver;
        Club club;
        int type, sysSign, state;
        long createdAt;
    }

    static final class Question {
        String id, content, reply;
        Club club;
        User user;
        long createdAt, repliedAt;
    }

    static final class Feedback {
        User user;
        String content;
        long createdAt;
    }

    static final class Upload {
        String name, contentType;
        byte[] data;
    }

    static final class Code {
        String code;
        long sentAt, verifiedAt;
        int sentToday;
        long day;
    }

    // ---- the state ----
    final Map<String, School> schools = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Club> clubs = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> randomPicks = new HashMap<>(); // token → club shown by "穿越"
    JsonObject version = new JsonObject();
    /** Ids are never given twice, not even after a reset, as a real server's. */
    private static long nextId = 10000;

    static synchronized String newId() {
        return String.valueOf(++nextId);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Reads schools and the app's current version from the data file. */
    void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("schools")) {
            JsonObject o = e.getAsJsonObject();
            School s = new School();
            s.id = o.get("_id").getAsString();
            s.code = o.get("code").getAsInt();
            s.name = o.get("name").getAsString();
            s.city = o.has("city") ? o.get("city").getAsString() : "";
            s.distance = o.has("distance") ? o.get("distance").getAsInt() : 0;
            if (o.has("loc")) {
                s.lat = o.getAsJsonArray("loc").get(0).getAsDouble();
                s.lng = o.getAsJsonArray("loc").get(1).getAsDouble();
            }
            schools.put(s.id, s);
        }
        version = root.getAsJsonObject("version");
    }

    // ---- look-ups ----
    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    School school(String idOrCode) {
        if (idOrCode == null || idOrCode.isEmpty() || "null".equals(idOrCode)) return null;
        School s = schools.get(idOrCode);
        if (s != null) return s;
        for (School x : schools.values()) {
            if (String.valueOf(x.code).equals(idOrCode)) return x;
        }
        return null;
    }

    Member member(Club c, User u) {
        if (c == null || u == null) return null;
        for (Member m : members) {
            if (m.club == c && m.user == u) return m;
        }
        return null;
    }

    List<Member> membersOf(User u) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.user == u) list.add(m);
        }
        return list;
    }

    int memberCount(Club c) {
        int n = 0;
        for (Member m : members) {
            if (m.club == c) n++;
        }
        return n;
    }

    int commentCount(Topic t, Campaign a) {
        int n = 0;
        for (Comment c : comments.values()) {
            if ((t != null && c.topic == t) || (a != null && c.campaign == a)) n++;
        }
        return n;
    }

    void message(User to, int type, int sysSign, String title, String content, String objId, String objModel,
                 User operator, Club club) {
        if (to == null || to == operator) return;
        Message m = new Message();
        m.id = newId();
        m.receiver = to;
        m.type = type;
        m.sysSign = sysSign;
        m.title = title;
        m.content = content == null ? "" : content;
        m.objId = objId == null ? "" : objId;
        m.objModel = objModel == null ? "" : objModel;
        m.operator = operator == null ? "" : operator.id;
        m.club = club;
        m.createdAt = now();
        messages.add(m);
    }

    // ---- rendering into the app's beans ----
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** UserInfo / CreatorData / CollegeClubUserData; the mobile number only for the user themself. */
    JsonObject user(User u, boolean self) {
        if (u == null) return null;
        JsonObject school = null;
        if (u.school != null || u.schoolName != null) {
            school = obj("code", u.school == null ? 0 : u.school.code,
                    "name", u.school == null ? u.schoolName : u.school.name,
                    "_id", u.school == null ? null : u.school.id, "year", u.schoolYear);
        }
        return obj("_id", u.id, "id", u.id, "username", self ? u.mobile : null, "mobile", self ? u.mobile : null,
                "truename", u.truename, "avatar", u.avatar, "gender", u.gender, "verify", u.verify,
                "status", 1, "created_at", u.createdAt, "school", school, "school_year", u.schoolYear,
                "department", u.department);
    }

    /** The author of a post: real name (post_type 0) or only the club nickname. */
    JsonObject author(User u, Club c, int postType) {
        Member m = member(c, u);
        String nick = m == null ? "" : m.nickname;
        if (postType == 0) {
            JsonObject o = user(u, false);
            o.addProperty("nickname", nick);
            return o;
        }
        return obj("nickname", nick, "gender", u.gender, "avatar", "", "truename", "");
    }

    /** CollegeClubSchoolData */
    static JsonObject school(School s) {
        if (s == null) return null;
        return obj("_id", s.id, "id", s.id, "code", s.code, "name", s.name, "city", s.city,
                "distance", s.distance, "loc", java.util.Arrays.asList(s.lat, s.lng));
    }

    /** CollegeClubData, with the settings of ClubSettingData; message_free/nickname are the viewer's own. */
    JsonObject club(Club c, User viewer) {
        if (c == null) return null;
        int likes = 0, images = 0, topicCount = 0;
        for (Topic t : topics.values()) {
            if (t.club == c) {
                topicCount++;
                likes += t.likes.size();
                images += t.pictures.size();
            }
        }
        Member vm = member(c, viewer);
        JsonObject setting = obj("color", c.color, "banner", c.banner, "icon", c.icon,
                "manager_name", c.managerName, "member_name", c.memberName,
                "topic_authority", c.topicAuthority, "privacy_policy", c.privacyPolicy,
                "join_authority", c.joinAuthority, "activity_authority", c.activityAuthority,
                "message_free", vm == null ? 0 : vm.messageFree);
        JsonObject count = obj("member", memberCount(c), "topic_count", topicCount, "feed_count", topicCount,
                "like", likes, "image", images, "recommend", 0);
        return obj("id", c.id, "_id", c.id, "name", c.name, "desc", c.desc, "slogan", c.slogan,
                "type", c.type, "college_type", c.type, "tags", c.tags, "structure", c.structure,
                "status", 1, "created_at", c.createdAt, "member_limit", c.memberLimit,
                "setting", setting, "school", school(c.school), "creator", user(c.creator, false), "count", count,
                "is_member", vm == null ? 0 : 1, "is_creator", vm == null ? 0 : vm.isCreator,
                "nickname", vm == null ? "" : vm.nickname);
    }

    /** MyCollegeClubData (college is the club) or NickResponseData (college is its id). */
    JsonObject member(Member m, boolean withClub) {
        return obj("id", m.id, "_id", m.id, "user", m.user.id, "nickname", m.nickname, "status", 1,
                "created_at", m.createdAt, "is_creator", m.isCreator, "message_free", m.messageFree,
                "college", withClub ? club(m.club, m.user) : json(m.club.id));
    }

    /** CollegeClubTopicData / TopicDetailData */
    JsonObject topic(Topic t, User viewer) {
        int comment = commentCount(t, null);
        int like = t.likes.size();
        JsonObject count = obj("like", like, "comment", comment, "popular", (double) (like + comment),
                "picture", t.pictures.size(), "join", 0, "recommend", 0);
        return obj("id", t.id, "_id", t.id, "status", 1, "post_type", t.postType, "content", t.content,
                "created_at", t.createdAt, "pictures", t.pictures,
                "likesign", viewer != null && t.likes.contains(viewer.id) ? 1 : 0,
                "creator", author(t.user, t.club, t.postType), "college", club(t.club, viewer), "count", count);
    }

    /** CampaignItemData / CampaignDetailData */
    JsonObject campaign(Campaign a, User viewer) {
        JsonObject stats = obj("join", a.joins.size(), "like", a.likes.size(), "comment", commentCount(null, a),
                "popular", (double) (a.joins.size() + a.likes.size()), "picture", a.pictures.size(), "recommend", 0);
        Member vm = member(a.club, viewer);
        return obj("id", a.id, "_id", a.id, "title", a.title, "desc", a.desc, "location", a.location,
                "lat", a.lat, "lon", a.lon, "start_at", a.startAt, "end_at", a.endAt, "created_at", a.createdAt,
                "pictures", a.pictures, "tags", a.tags, "activity_type", a.activityType,
                "member_limit", a.memberLimit, "cost", a.cost, "to_index", a.toIndex, "banner", a.banner,
                "business", a.business, "status", a.endAt > 0 && a.endAt < now() ? 2 : 1,
                "statistics", stats, "creator", user(a.user, false), "college", club(a.club, viewer),
                "is_member", vm == null ? 0 : 1, "nickname", vm == null ? "" : vm.nickname,
                "is_joined", viewer != null && a.joins.contains(viewer.id) ? 1 : 0,
                "is_followed", viewer != null && a.likes.contains(viewer.id) ? 1 : 0);
    }

    /** CommentData */
    JsonObject comment(Comment c, User viewer) {
        Club club = c.topic != null ? c.topic.club : c.campaign.club;
        return obj("id", c.id, "_id", c.id, "post_type", c.postType, "content", c.content,
                "pictures", c.pictures, "created_at", c.createdAt, "like_num", c.likes.size(),
                "likesign", viewer != null && c.likes.contains(viewer.id) ? 1 : 0,
                "user", author(c.user, club, c.postType),
                "topic", c.topic == null ? null : c.topic.id, "activity", c.campaign == null ? null : c.campaign.id);
    }

    /** MessageItemData */
    JsonObject message(Message m) {
        JsonObject college = m.club == null ? null
                : obj("id", m.club.id, "name", m.club.name, "color", m.club.color);
        return obj("id", m.id, "_id", m.id, "type", m.type, "sys_sign", m.sysSign, "title", m.title,
                "content", m.content, "obj_id", m.objId, "obj_model", m.objModel, "operator", m.operator,
                "receivor", m.receiver.id, "state", m.state, "created_at", m.createdAt, "icon", "",
                "college", college);
    }

    /** SchoolItemData */
    JsonObject follow(Follow f, User u) {
        return obj("_id", f.id, "id", f.id, "identify", f.identify, "status", 1, "created_at", f.createdAt,
                "user", u.id, "department", f.department, "year", f.year, "school", school(f.school));
    }
}
