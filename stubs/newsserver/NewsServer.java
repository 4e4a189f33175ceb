/*
 * Stand-in for the app's news server (and for the places search and weather servers it also
 * uses). The app reaches it as an HTTP proxy through the JVM proxy settings
 * (http.proxyHost/http.proxyPort), so requests arrive in absolute form
 * ("GET http://news.example.com/json.php?cat=0&page=0 HTTP/1.1") and every answer is chosen by
 * the path and query of the URI, whatever the host. Answers come from news-data.json (the
 * classpath resource /newsserver/news-data.json), read once at start; posted comments and push
 * tokens live in memory only.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NewsServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final int PAGE_SIZE = 10;
    private static final int COMMENTS_PAGE = 100;
    /** Keys of the data file that the real server never sends. */
    private static final String[] SERVER_KEYS = {"categoryId", "photos", "commentList"};

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    /** Articles by id, each with its server-only keys. */
    private final Map<String, JsonObject> mArticles = new LinkedHashMap<String, JsonObject>();
    /** All articles, newest first. */
    private final List<JsonObject> mNewest = new ArrayList<JsonObject>();
    private final JsonArray mPlaces;
    private final List<String> mTokens = new ArrayList<String>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    /** A finished answer: status, content type and body. */
    private static class Reply {
        final int mStatus;
        final String mType;
        final byte[] mBody;

        Reply(int status, String type, byte[] body) {
            mStatus = status;
            mType = type;
            mBody = body;
        }
    }

    private NewsServer() throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream("/newsserver/news-data.json");
        if (in == null) {
            throw new IOException("resource /newsserver/news-data.json not found");
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(in, UTF8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            mArticles.put(article.get("articleId").getAsString(), article);
            mNewest.add(article);
        }
        Collections.sort(mNewest, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "date").compareTo(str(a, "date"));
            }
        });
        mPlaces = root.getAsJsonArray("places");
    }

    public static NewsServer start(int port) throws IOException {
        final NewsServer news = new NewsServer();
        news.mServer = HttpServer.create(new InetSocketAddress(port), 0);
        news.mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NewsServer");
                t.setDaemon(true);
                return t;
            }
        });
        news.mServer.setExecutor(news.mExecutor);
        // One context for everything: paths are dispatched by hand, see handle().
        news.mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                news.handle(exchange);
            }
        });
        news.mServer.start();
        return news;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public synchronized List<String> getTokens() {
        return new ArrayList<String>(mTokens);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        NewsServer news = start(port);
        System.out.println("NewsServer listening on port " + news.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (RuntimeException e) {
            reply = text(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.mType);
        exchange.sendResponseHeaders(reply.mStatus, reply.mBody.length == 0 ? -1 : reply.mBody.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.mBody);
        out.close();
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path == null) {
            return text(404, "Not found");
        }
        Map<String, String> q = parseForm(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
        if (path.equals("/postComment.php") || path.equals("/pushRegister.php")) {
            if (!post) {
                return text(405, "POST only");
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), UTF8));
            return path.equals("/postComment.php") ? postComment(form) : pushRegister(form);
        }
        if (path.startsWith("/images/")) {
            return image(path);
        }
        if (path.startsWith("/v1/places.q(")) {
            return places(path);
        }
        if (path.equals("/data/2.5/weather")) {
            return weather(q);
        }
        synchronized (this) {
            return news(path, q);
        }
    }

    private Reply news(String path, Map<String, String> q) {
        JsonObject article = mArticles.get(q.get("id"));
        if (path.equals("/json.php")) {
            int cat = intParam(q, "cat", 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject a : mNewest) {
                if (cat == 0 || a.get("categoryId").getAsInt() == cat) {
                    list.add(a);
                }
            }
            int from = Math.max(intParam(q, "page", 0) - 1, 0) * PAGE_SIZE;
            return json(listForm(list.subList(Math.min(from, list.size()),
                    Math.min(from + PAGE_SIZE, list.size()))));
        } else if (path.equals("/jsonArticle.php")) {
            return article == null ? text(404, "No such article") : json(strip(article, true));
        } else if (path.equals("/jsonRelated.php")) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject a : mNewest) {
                if (article != null && a != article
                        && a.get("categoryId").getAsInt() == article.get("categoryId").getAsInt()) {
                    list.add(a);
                }
            }
            return json(listForm(list));
        } else if (path.equals("/jsonPhotos.php")) {
            JsonArray photos = new JsonArray();
            if (article != null) {
                for (JsonElement url : article.getAsJsonArray("photos")) {
                    JsonObject photo = new JsonObject();
                    photo.add("image", url);
                    photos.add(photo);
                }
            }
            return json(photos);
        } else if (path.equals("/jsonSearch.php")) {
            String query = q.containsKey("query") ? q.get("query").toLowerCase() : "";
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject a : mNewest) {
                if (str(a, "name").toLowerCase().contains(query)
                        || str(a, "shortText").toLowerCase().contains(query)) {
                    list.add(a);
                }
            }
            return json(listForm(list));
        } else if (path.equals("/jsonWidget.php")) {
            int n = intParam(q, "page", 0);
            if (n < 0 || n >= mNewest.size()) {
                return text(404, "No such article");
            }
            return json(strip(mNewest.get(n), false));
        } else if (path.equals("/jsonComments.php")) {
            JsonArray page = new JsonArray();
            if (article != null) {
                JsonArray all = article.getAsJsonArray("commentList");
                int from = Math.max(intParam(q, "page", 0), 0);
                for (int i = from; i < all.size() && i < from + COMMENTS_PAGE; i++) {
                    page.add(all.get(i).deepCopy());
                }
            }
            return json(page);
        }
        return text(404, "Not found");
    }

    private synchronized Reply postComment(Map<String, String> form) {
        JsonObject article = mArticles.get(form.get("vijest"));
        String name = form.get("ime");
        String message = form.get("poruka");
        if (article == null || name == null || message == null) {
            return text(400, "Bad request");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("name", name);
        comment.addProperty("text", message);
        comment.addProperty("device", 2);
        JsonArray old = article.getAsJsonArray("commentList");
        JsonArray list = new JsonArray();
        list.add(comment);
        list.addAll(old);
        article.add("commentList", list);
        article.addProperty("comments", list.size());
        return text(200, "OK");
    }

    private synchronized Reply pushRegister(Map<String, String> form) {
        String token = form.get("token");
        if (token == null || token.length() == 0) {
            return text(400, "Bad request");
        }
        mTokens.add(token);
        return text(200, "OK");
    }

    /** Path like /v1/places.q('Sar%2A');count=10 (the query with appid and format is ignored). */
    private Reply places(String path) {
        int start = path.indexOf("('");
        int end = path.toUpperCase().indexOf("%2A')");
        String prefix = start >= 0 && end > start ? decode(path.substring(start + 2, end)) : "";
        int count = 10;
        int at = path.indexOf(";count=");
        if (at >= 0) {
            try {
                count = Integer.parseInt(path.substring(at + 7).replaceAll("[^0-9].*$", ""));
            } catch (NumberFormatException e) {
                count = 10;
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : mPlaces) {
            JsonObject p = e.getAsJsonObject();
            if (found.size() < count && str(p, "name").toLowerCase().startsWith(prefix.toLowerCase())) {
                JsonObject place = new JsonObject();
                for (String key : new String[] {"woeid", "name", "country", "timezone"}) {
                    place.add(key, p.get(key));
                }
                JsonObject centroid = new JsonObject();
                centroid.add("latitude", p.get("latitude"));
                centroid.add("longitude", p.get("longitude"));
                place.add("centroid", centroid);
                found.add(place);
            }
        }
        JsonObject root = new JsonObject();
        root.add("places", new JsonObject());
        root.getAsJsonObject("places").add("place", found);
        return json(root);
    }

    /**
     * Unlike the real current-weather service, which rejects a request without a valid appid and
     * converts temperatures by the units parameter, this answer ignores both. It is built from the
     * data file's place nearest to lat and lon, and its temperature is given exactly as stored.
     */
    private Reply weather(Map<String, String> q) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
            if (Double.isNaN(lat + lon)) {
                throw new NumberFormatException("NaN");
            }
        } catch (RuntimeException e) {
            return text(400, "lat and lon required");
        }
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : mPlaces) {
            JsonObject p = e.getAsJsonObject();
            double dLat = p.get("latitude").getAsDouble() - lat;
            double dLon = p.get("longitude").getAsDouble() - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = p;
            }
        }
        JsonObject w = best.getAsJsonObject("weather");
        JsonObject coord = new JsonObject();
        coord.add("lon", best.get("longitude"));
        coord.add("lat", best.get("latitude"));
        JsonObject weather = new JsonObject();
        for (String key : new String[] {"id", "main", "description", "icon"}) {
            weather.add(key, w.get(key));
        }
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        double temp = w.get("temp").getAsDouble();
        JsonObject main = new JsonObject();
        main.addProperty("temp", temp);
        // temp_min and temp_max are only the stored temperature minus and plus 2, rounded to one
        // decimal (21.3 gives 19.3 and 23.3), where the real service reports its own values.
        main.addProperty("temp_min", Math.round((temp - 2) * 10) / 10.0);
        main.addProperty("temp_max", Math.round((temp + 2) * 10) / 10.0);
        // Pressure and humidity are fixed at 1013 and 70 for every place, unlike the real service,
        // which reports values for the location.
        main.addProperty("pressure", 1013);
        main.addProperty("humidity", 70);
        JsonObject root = new JsonObject();
        root.add("coord", coord);
        root.add("weather", weathers);
        root.add("main", main);
        // dt is the moment of the request, in seconds, where the real service gives the time its
        // data was calculated.
        root.addProperty("dt", System.currentTimeMillis() / 1000);
        root.add("name", best.get("name"));
        return json(root);
    }

    /** A 48x32 PNG of one colour taken from the path, each channel at least 96. */
    private Reply image(String path) throws IOException {
        int h = path.hashCode();
        Color color = new Color(96 + ((h >>> 16) & 0xff) % 160, 96 + ((h >>> 8) & 0xff) % 160,
                96 + (h & 0xff) % 160);
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 48, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Copy of the article without the server-only keys, and without fullText unless asked. */
    private static JsonObject strip(JsonObject article, boolean withFullText) {
        JsonObject copy = article.deepCopy();
        for (String key : SERVER_KEYS) {
            copy.remove(key);
        }
        if (!withFullText) {
            copy.remove("fullText");
        }
        return copy;
    }

    private static JsonArray listForm(List<JsonObject> articles) {
        JsonArray array = new JsonArray();
        for (JsonObject a : articles) {
            array.add(strip(a, false));
        }
        return array;
    }

    private Reply json(JsonElement element) {
        return new Reply(200, JSON, mGson.toJson(element).getBytes(UTF8));
    }

    private static Reply text(int status, String body) {
        return new Reply(status, TEXT, body.getBytes(UTF8));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Parses a=1&b=2 (query string or form body); null or empty gives an empty map. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.length() == 0) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!map.containsKey(key)) {
                map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
