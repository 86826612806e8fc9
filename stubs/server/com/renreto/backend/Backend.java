// Stand-in for the app's backend server. The app calls absolute URLs on reserved hosts
// (http://lumen.example/..., https://api.service.example/...); the test JVM sends them here through
// its proxy settings (-Dhttp(s).proxyHost=127.0.0.1 -Dhttp(s).proxyPort=<backend.port>). Plain http
// arrives in absolute form (refused where it carries an access_token), https as CONNECT host:443,
// which is answered and then served over TLS with the key pair in the PKCS12 file of
// -Dbackend.keystore (password "changeit").
// Schools and the app's current version come from stubs/server/schools.json (-Dbackend.data).
package com.renreto.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class Backend {

    private static Backend running;
    private static Api api;

    private final int port;
    private final ServerSocket server;
    private SSLSocketFactory tls;

    private Backend(int port) throws IOException {
        this.port = port;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        Thread acceptor = new Thread(this::accept, "backend-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ---------------------------------------------------------------------------------------------
    // API for tests

    /** Starts the server on -Dbackend.port (default 18080) once per JVM; later calls return it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(Integer.getInteger("backend.port", 18080));
            } catch (IOException e) {
                throw new IllegalStateException("backend: cannot listen on its port", e);
            }
        }
        api();
        return running;
    }

    public int port() {
        return port;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.server.close();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    /** Forgets everything but the schools and the app version. */
    public static void reset() {
        api().reset();
    }

    /** The verification code last sent to this phone, as its SMS shows it (null if none). */
    public static String codeFor(String phone) {
        synchronized (api()) {
            Store.Code c = api.st.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /**
     * A registered user with a fresh session; returns the access token. The password is the one the
     * user types: it is kept as the app sends it (Md5Util: 32 lower-case hex digits of its MD5).
     */
    public static String addUser(String mobile, String password, String truename) {
        synchronized (api()) {
            Store.User u = api.st.userByMobile(mobile);
            if (u == null) u = api.newUser(mobile, md5(password));
            u.truename = truename == null ? "" : truename;
            JsonElement login = call("POST", "/api/v1/users/login", "mobile", mobile, "password", u.password);
            return login.getAsJsonObject().getAsJsonObject("result").get("access_token").getAsString();
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A club made by the user of this token (its creator); returns the club's id. */
    public static String addClub(String token, String name) {
        JsonObject reply = call("POST", "/api/v1/colleges/create", "access_token", token, "name", name).getAsJsonObject();
        if (reply.get("status").getAsInt() != 1) throw new IllegalStateException(reply.toString());
        return reply.getAsJsonObject("result").get("id").getAsString();
    }

    /** Publishes a new app version: what the version checks answer from now on (until reset). */
    public static void setVersion(int versionCode, String content) {
        synchronized (api()) {
            api.st.version.addProperty("version_code", versionCode);
            api.st.version.addProperty("content", content);
        }
    }

    /** Makes the session's token expire now. */
    public static void expire(String token) {
        synchronized (api()) {
            api.st.tokens.get(token).expiresAt = Store.now() - 1;
        }
    }

    /**
     * Calls an endpoint as the app would (path with its query, then form fields as name/value pairs)
     * and returns the reply; e.g. call("POST", "/api/v1/colleges/join", "access_token", t, "college_id", id).
     */
    public static JsonElement call(String method, String pathAndQuery, String... form) {
        Request r = new Request();
        r.method = method;
        r.host = "api.example";
        r.parseTarget(pathAndQuery);
        for (int i = 0; i + 1 < form.length; i += 2) r.params.put(form[i], form[i + 1]);
        Reply reply = api().handle(r);
        return JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8));
    }

    /** Everything the server holds, as JSON (users, clubs, members, topics, campaigns, ...). */
    public static JsonObject snapshot() {
        synchronized (api()) {
            Store s = api.st;
            JsonObject o = new JsonObject();
            List<Object> users = new ArrayList<>(), members = new ArrayList<>(), clubs = new ArrayList<>(),
                    topics = new ArrayList<>(), campaigns = new ArrayList<>(), comments = new ArrayList<>(),
                    messages = new ArrayList<>(), feedback = new ArrayList<>(), questions = new ArrayList<>();
            for (Store.User u : s.users.values()) {
                JsonObject j = s.user(u, true);
                j.addProperty("password", u.password);
                List<Object> follows = new ArrayList<>();
                for (Store.Follow f : u.follows) follows.add(s.follow(f, u));
                j.add("follows", Store.json(follows));
                users.add(j);
            }
            for (Store.Club c : s.clubs.values()) clubs.add(s.club(c, null));
            for (Store.Member m : s.members) members.add(s.member(m, false));
            for (Store.Topic t : s.topics.values()) topics.add(s.topic(t, null));
            for (Store.Campaign a : s.campaigns.values()) {
                JsonObject j = s.campaign(a, null);
                j.add("joins", Store.json(a.joins));
                j.add("likes", Store.json(a.likes));
                campaigns.add(j);
            }
            for (Store.Comment c : s.comments.values()) comments.add(s.comment(c, null));
            for (Store.Message m : s.messages) messages.add(s.message(m));
            for (Store.Feedback f : s.feedback) {
                feedback.add(Store.obj("user", f.user.id, "content", f.content, "created_at", f.createdAt));
            }
            for (Store.Question q : s.questions.values()) {
                questions.add(Store.obj("id", q.id, "college", q.club.id, "user", q.user.id, "content", q.content,
                        "reply", q.reply));
            }
            o.add("users", Store.json(users));
            o.add("clubs", Store.json(clubs));
            o.add("members", Store.json(members));
            o.add("topics", Store.json(topics));
            o.add("campaigns", Store.json(campaigns));
            o.add("comments", Store.json(comments));
            o.add("messages", Store.json(messages));
            o.add("feedback", Store.json(feedback));
            o.add("questions", Store.json(questions));
            o.addProperty("uploads", s.uploads.size());
            o.add("version", s.version.deepCopy());
            return o;
        }
    }

    /** Runs the server alone: java -cp gson.jar:classes com.renreto.backend.Backend */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start();
        System.out.println("backend listening on 127.0.0.1:" + b.port);
        Thread.currentThread().join();
    }

    private static synchronized Api api() {
        if (api == null) {
            api = new Api(readData());
        }
        return api;
    }

    private static String readData() {
        String path = System.getProperty("backend.data");
        File file = path != null ? new File(path) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/schools.json");
            if (f.isFile()) file = f;
        }
        try {
            if (file == null) throw new IOException("stubs/server/schools.json not found; set -Dbackend.data");
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read its data file", e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP/1.1 and the proxy's CONNECT

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private synchronized SSLSocketFactory tls() throws IOException {
        if (tls == null) {
            String path = System.getProperty("backend.keystore");
            if (path == null || path.isEmpty()) throw new IOException("no -Dbackend.keystore for https");
            try (InputStream in = new FileInputStream(path)) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                char[] pass = "changeit".toCharArray();
                ks.load(in, pass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                tls = ctx.getSocketFactory();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private void serve(Socket socket) {
        Socket s = socket;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String tunnelHost = null;
            while (true) {
                Request r = Request.read(in, out, tunnelHost);
                if (r == null) break;
                if (r.method.equals("CONNECT")) {
                    String host = r.target.contains(":") ? r.target.substring(0, r.target.lastIndexOf(':')) : r.target;
                    int port = r.target.contains(":") ? Integer.parseInt(r.target.substring(r.target.lastIndexOf(':') + 1)) : 443;
                    SSLSocketFactory f;
                    try {
                        f = tls();
                    } catch (IOException e) {
                        System.err.println("backend: " + e.getMessage());
                        out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        break;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) f.createSocket(s, host, port, true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    s = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    tunnelHost = host;
                    continue;
                }
                // as a real server would, a session token is taken over TLS only
                Reply reply = tunnelHost == null && r.param("access_token") != null
                        ? new Reply(403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8)) : api().handle(r);
                reply.write(out, r.close);
                if (r.close) break;
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A file of a multipart upload. */
    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    static final class Request {
        String method, target, host = "", path = "";
        boolean close;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        /** The first of these parameters that was sent (query, form, multipart text or JSON body). */
        String param(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) return v;
            }
            return null;
        }

        static Request read(InputStream in, OutputStream out, String tunnelHost) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            String[] first = line.split(" ");
            if (first.length < 3) throw new IOException("bad request line: " + line);
            Request r = new Request();
            r.method = first[0].toUpperCase(Locale.ROOT);
            r.target = first[1];
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            String conn = r.headers.getOrDefault("connection", r.headers.getOrDefault("proxy-connection", ""));
            r.close = conn.equalsIgnoreCase("close") || first[2].equals("HTTP/1.0") && !conn.equalsIgnoreCase("keep-alive");
            if (r.method.equals("CONNECT")) return r;
            r.host = tunnelHost != null ? tunnelHost : r.headers.getOrDefault("host", "");
            r.parseTarget(r.target);
            if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
            if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            r.parseBody(readBody(in, r.headers));
            return r;
        }

        void parseTarget(String t) {
            if (t.startsWith("http://") || t.startsWith("https://")) {
                String rest = t.substring(t.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                t = slash < 0 ? "/" : rest.substring(slash);
            }
            int q = t.indexOf('?');
            path = q < 0 ? t : t.substring(0, q);
            if (q >= 0) parseForm(t.substring(q + 1), params);
        }

        void parseBody(byte[] body) {
            if (body.length == 0) return;
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
            } else if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                        JsonElement v = x.getValue();
                        params.put(x.getKey(), v.isJsonPrimitive() ? v.getAsString() : Api.GSON.toJson(v));
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, mark, 0);
            while (at >= 0) {
                int start = at + mark.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, mark, headEnd < 0 ? start : headEnd);
                if (headEnd < 0 || next < 0) break;
                Part p = new Part();
                for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = h.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attr(h, "name");
                        p.filename = attr(h, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = h.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the boundary
                p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                if (p.filename != null) files.add(p);
                else if (p.name != null) params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                at = next;
            }
        }

        private static String attr(String header, String name) {
            for (String x : header.split(";")) {
                x = x.trim();
                if (x.startsWith(name + "=")) return x.substring(name.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static void parseForm(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                return s;
            }
        }

        /** A line of the head; its bytes are UTF-8 (the app sends some keywords unencoded). */
        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') b.write(c);
            }
            if (c == -1 && b.size() == 0) return null;
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (String size; (size = readLine(in)) != null; ) {
                    int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                    if (n == 0) {
                        while (true) {
                            String trailer = readLine(in);
                            if (trailer == null || trailer.isEmpty()) break;
                        }
                        break;
                    }
                    copy(in, b, n);
                    readLine(in);
                }
            } else if (headers.containsKey("content-length")) {
                copy(in, b, Integer.parseInt(headers.get("content-length")));
            }
            return b.toByteArray();
        }

        private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
            byte[] buf = new byte[8192];
            while (n > 0) {
                int k = in.read(buf, 0, Math.min(buf.length, n));
                if (k < 0) throw new IOException("body cut short");
                b.write(buf, 0, k);
                n -= k;
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonObject o) {
            return new Reply(status, "application/json; charset=utf-8", Api.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        void write(OutputStream out, boolean close) throws IOException {
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\n"
                    + "Content-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n"
                    + "Cache-Control: no-cache\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }
    }
}
