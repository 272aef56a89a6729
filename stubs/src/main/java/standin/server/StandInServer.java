/*
 * Stand-in for the Google Places web service (maps.googleapis.com/maps/api/place/...) and for
 * OpenWeatherMap (api.openweathermap.org/data/2.5/..., openweathermap.org/img/w/...): one small
 * local server, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, that computes every answer from
 * the request and the invented town in places.json and stations.json. The app's fixed host names
 * reach it through a hosts file (-Djdk.net.hosts.file) and a trust store for its certificate.
 * System properties: standin.keystore (PKCS12 file with the server's key), standin.keystore.password,
 * standin.now (an ISO instant at which open_now is judged; the current time when unset).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String TOWN = "Kesselbrunn";
    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    private static final int PAGE_SIZE = 20;
    private static final String RUNNING = "standin.server.running";
    private static final String[] REVIEW_TEXT = {"", "Poor.", "Could be better.", "Okay.", "Good.", "Very good!"};
    /** Upper cloud cover in %, then OpenWeatherMap's condition id, main, description and icon. */
    private static final Object[][] CONDITIONS = {
            {10, 800, "Clear", "clear sky", "01"}, {25, 801, "Clouds", "few clouds", "02"},
            {50, 802, "Clouds", "scattered clouds", "03"}, {85, 803, "Clouds", "broken clouds", "04"},
            {100, 804, "Clouds", "overcast clouds", "04"}};

    private static final Place[] PLACES = read("places.json").places;
    private static final Station[] STATIONS = read("stations.json").stations;
    /** next_page_token → {lat, lng, type, first index}. */
    private static final Map<String, Object[]> pageTokens = new ConcurrentHashMap<>();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    static class Data {
        Place[] places;
        Station[] stations;
    }

    static class Place {
        String ref, name, street, phone, website;
        String[] types, hours;
        double lat, lng;
        int[] reviews;
        int photos;
    }

    static class Station {
        long id;
        String name, country;
        double lat, lon, temp, temp_min, temp_max, pressure, humidity, wind_speed, wind_deg, clouds;
    }

    /** Starts the server once per JVM (the flag is seen by every class loader, e.g. each Robolectric sandbox). */
    public static synchronized void start() throws Exception {
        if (http != null || System.getProperty(RUNNING) != null)
            return;
        SSLContext ssl = sslContext();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newFixedThreadPool(4);
        for (HttpServer server : new HttpServer[] {plain, secure}) {
            server.createContext("/", StandInServer::handle);
            server.setExecutor(executor);
            server.start();
        }
        http = plain;
        https = secure;
        System.setProperty(RUNNING, "true");
    }

    public static synchronized void stop() {
        if (http == null)
            return;
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        http = null;
        https = null;
        System.clearProperty(RUNNING);
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.keystore.password").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, password);
        }
        // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS server
        // side then fails. The JDK's own providers are named here, and the context is set up and
        // its first engine made while Conscrypt is out of the list (the JDK keeps what it found).
        // During handshakes the JDK still takes key pairs from the first provider, and Conscrypt
        // makes no X25519 pair for it: the JDK's TLS is kept to the NIST curves, which it has
        // to read before its first use.
        if (System.getProperty("jdk.tls.namedGroups") == null)
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1");
        Provider conscrypt = Security.getProvider("Conscrypt");
        Provider[] order = Security.getProviders();
        if (conscrypt != null)
            Security.removeProvider("Conscrypt");
        try {
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            context.createSSLEngine().getSupportedCipherSuites();
            return context;
        } finally {
            if (conscrypt != null)
                Security.insertProviderAt(conscrypt, Arrays.asList(order).indexOf(conscrypt) + 1);
        }
    }

    private static Data read(String file) {
        try (InputStream in = StandInServer.class.getResourceAsStream(file)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        try {
            switch (path) {
                case "/maps/api/place/nearbysearch/json": json(exchange, nearbySearch(q)); break;
                case "/maps/api/place/details/json": json(exchange, details(q)); break;
                case "/maps/api/place/textsearch/json": json(exchange, textSearch(q)); break;
                case "/maps/api/place/photo": photo(exchange, q); break;
                case "/data/2.5/weather": json(exchange, weather(q)); break;
                case "/data/2.5/forecast/daily": json(exchange, forecast(q)); break;
                default:
                    // OpenWeatherMap serves drawn weather pictures at these paths, while this
                    // server answers with a plain 50×50 square of one colour.
                    if (path.matches("/img/w/\\d\\d[dn]\\.png"))
                        send(exchange, 200, "image/png", png(path.substring(7, 10), 50, 50));
                    else
                        send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A missing or malformed parameter gives a plain-text 400 here, whereas the Places web
            // service answers such a request with HTTP 200 and a JSON status such as
            // INVALID_REQUEST.
            send(exchange, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- Places ----

    private static JsonObject nearbySearch(Map<String, String> q) {
        // Any non-empty key is accepted here; the Places web service checks that the key is valid
        // and enabled before it answers.
        if (q.getOrDefault("key", "").isEmpty())
            return status("REQUEST_DENIED");
        Object[] page;
        if (q.containsKey("pagetoken")) {
            page = pageTokens.get(q.get("pagetoken"));
            if (page == null)
                return status("INVALID_REQUEST");
        } else {
            // The Places web service also needs a radius unless rankby=distance is given; this
            // server takes no radius and always orders results by distance from the location.
            if (!q.getOrDefault("location", "").matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?") || q.get("types") == null)
                return status("INVALID_REQUEST");
            String[] location = q.get("location").split(",");
            page = new Object[] {Double.parseDouble(location[0]), Double.parseDouble(location[1]), q.get("types"), 0};
        }
        double lat = (Double) page[0], lng = (Double) page[1];
        int first = (Integer) page[3];
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES)
            if (Arrays.asList(p.types).contains(page[2]))
                found.add(p);
        found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        JsonArray results = new JsonArray();
        for (Place p : found.subList(Math.min(first, found.size()), Math.min(first + PAGE_SIZE, found.size())))
            results.add(summary(p));
        JsonObject out = status(results.size() == 0 ? "ZERO_RESULTS" : "OK");
        out.add("results", results);
        // A token is stored and usable at once and never expires, and pages go on without limit.
        // The Places web service needs a short delay before a new token works and stops after 60
        // results in all.
        if (found.size() > first + PAGE_SIZE) {
            String token = UUID.randomUUID().toString();
            pageTokens.put(token, new Object[] {lat, lng, page[2], first + PAGE_SIZE});
            out.addProperty("next_page_token", token);
        }
        return out;
    }

    private static JsonObject summary(Place p) {
        JsonObject o = new JsonObject();
        o.add("geometry", geometry(p));
        o.addProperty("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/" + p.types[0] + "-71.png");
        o.addProperty("id", UUID.nameUUIDFromBytes(p.ref.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        o.addProperty("name", p.name);
        o.addProperty("place_id", p.ref);
        if (p.reviews != null && p.reviews.length > 0)
            o.addProperty("rating", Math.round(Arrays.stream(p.reviews).average().getAsDouble() * 10) / 10.0);
        o.addProperty("reference", p.ref);
        JsonArray types = new JsonArray();
        for (String type : p.types)
            types.add(type);
        types.add("point_of_interest");
        types.add("establishment");
        o.add("types", types);
        o.addProperty("vicinity", p.street + ", " + TOWN);
        return o;
    }

    private static JsonObject details(Map<String, String> q) {
        if (q.getOrDefault("key", "").isEmpty())
            return status("REQUEST_DENIED");
        Place p = null;
        // Only the reference and placeid parameters are matched, so a request that names the place
        // with place_id, as the Places web service accepts, gets NOT_FOUND here.
        for (Place candidate : PLACES)
            if (candidate.ref.equals(q.get("reference")) || candidate.ref.equals(q.get("placeid")))
                p = candidate;
        if (p == null)
            return status("NOT_FOUND");
        JsonObject r = summary(p);
        r.addProperty("formatted_address", address(p));
        if (p.phone != null) {
            r.addProperty("formatted_phone_number", p.phone);
            r.addProperty("international_phone_number", "+49 " + p.phone.substring(1));
        }
        r.addProperty("url", "https://maps.google.com/?cid=" + Integer.toUnsignedString(p.ref.hashCode()));
        if (p.website != null)
            r.addProperty("website", p.website);
        if (p.reviews != null && p.reviews.length > 0) {
            JsonArray reviews = new JsonArray();
            for (int i = 0; i < p.reviews.length; i++) {
                JsonObject review = new JsonObject();
                review.addProperty("author_name", "Visitor " + (i + 1));
                review.addProperty("rating", p.reviews[i]);
                review.addProperty("text", REVIEW_TEXT[p.reviews[i]]);
                reviews.add(review);
            }
            r.add("reviews", reviews);
        }
        if (p.hours != null)
            r.add("opening_hours", openingHours(p.hours));
        if (p.photos > 0) {
            JsonArray photos = new JsonArray();
            for (int i = 0; i < p.photos; i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("height", 1200);
                photo.addProperty("width", 1600);
                photo.addProperty("photo_reference", photoReference(p, i));
                photos.add(photo);
            }
            r.add("photos", photos);
        }
        JsonObject out = status("OK");
        out.add("result", r);
        return out;
    }

    /** Periods from entries "DAYS HHMM-HHMM" (days "d" or "d-d", 0 = Sunday) or "24h"; open_now at this moment. */
    private static JsonObject openingHours(String[] hours) {
        List<int[]> periods = new ArrayList<>();   // open day, open minute, close day (-1: never closes), close minute
        for (String entry : hours) {
            if (entry.equals("24h")) {
                periods.add(new int[] {0, 0, -1, 0});
                continue;
            }
            String[] days = entry.split(" ")[0].split("-"), times = entry.split(" ")[1].split("-");
            int open = minutes(times[0]), close = minutes(times[1]), last = Integer.parseInt(days[days.length - 1]);
            for (int day = Integer.parseInt(days[0]); ; day = (day + 1) % 7) {
                periods.add(new int[] {day, open, close <= open ? (day + 1) % 7 : day, close});
                if (day == last)
                    break;
            }
        }
        periods.sort(Comparator.<int[]>comparingInt(p -> p[0]).thenComparingInt(p -> p[1]));
        ZonedDateTime now = Instant.parse(System.getProperty("standin.now", Instant.now().toString())).atZone(ZONE);
        int week = 7 * 1440, t = now.getDayOfWeek().getValue() % 7 * 1440 + now.getHour() * 60 + now.getMinute();
        boolean openNow = false;
        JsonArray list = new JsonArray();
        for (int[] p : periods) {
            JsonObject period = new JsonObject();
            period.add("open", dayTime(p[0], p[1]));
            if (p[2] < 0) {
                openNow = true;
            } else {
                period.add("close", dayTime(p[2], p[3]));
                int from = p[0] * 1440 + p[1], to = p[2] * 1440 + p[3];
                if (to <= from)
                    to += week;
                openNow |= (t >= from && t < to) || (t + week >= from && t + week < to);
            }
            list.add(period);
        }
        JsonObject o = new JsonObject();
        o.addProperty("open_now", openNow);
        o.add("periods", list);
        return o;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
    }

    private static JsonObject dayTime(int day, int minutes) {
        JsonObject o = new JsonObject();
        o.addProperty("day", day);
        o.addProperty("time", String.format("%02d%02d", minutes / 60, minutes % 60));
        return o;
    }

    private static JsonObject textSearch(Map<String, String> q) {
        if (q.getOrDefault("key", "").isEmpty())
            return status("REQUEST_DENIED");
        if (q.get("query") == null)
            return status("INVALID_REQUEST");
        String wanted = q.get("query").toLowerCase();
        JsonArray results = new JsonArray();
        // The first 20 matches are kept in file order, with no next_page_token. The Places web
        // service ranks text search results by relevance and can page further.
        for (Place p : PLACES)
            if (results.size() < PAGE_SIZE && (p.name.toLowerCase().contains(wanted)
                    || (p.street + ", " + TOWN).toLowerCase().contains(wanted))) {
                JsonObject o = new JsonObject();
                o.addProperty("formatted_address", address(p));
                o.add("geometry", geometry(p));
                o.addProperty("name", p.name);
                o.addProperty("place_id", p.ref);
                o.addProperty("vicinity", p.street + ", " + TOWN);
                results.add(o);
            }
        JsonObject out = status(results.size() == 0 ? "ZERO_RESULTS" : "OK");
        out.add("results", results);
        return out;
    }

    private static void photo(HttpExchange exchange, Map<String, String> q) throws IOException {
        String reference = q.getOrDefault("photoreference", "");
        for (Place p : PLACES)
            for (int i = 0; i < p.photos; i++)
                if (photoReference(p, i).equals(reference)) {
                    // The image bytes are sent directly with status 200; the Places web service
                    // answers a photo request by redirecting to the image.
                    int width = Math.min(1600, Integer.parseInt(q.getOrDefault("maxwidth", "400")));
                    int height = Math.min(1600, Integer.parseInt(q.getOrDefault("maxheight", "" + width)));
                    send(exchange, 200, "image/png", png(reference, width, height));
                    return;
                }
        send(exchange, 400, "text/plain", "Unknown photo reference".getBytes(StandardCharsets.UTF_8));
    }

    private static String photoReference(Place p, int i) {
        return "photo-" + p.ref + "-" + (i + 1);
    }

    private static String address(Place p) {
        return p.street + ", " + TOWN + ", Germany";
    }

    private static JsonObject geometry(Place p) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", p.lat);
        location.addProperty("lng", p.lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.add("html_attributions", new JsonArray());
        o.addProperty("status", status);
        return o;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- OpenWeatherMap ----

    private static JsonObject weather(Map<String, String> q) {
        // No appid is read, so a request without an API key still succeeds; OpenWeatherMap refuses
        // such a request with 401.
        double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
        Station s = nearest(lat, lon);
        long now = Instant.now().getEpochSecond();
        long[] sun = sun(s.lat, s.lon, LocalDate.now(ZONE));
        JsonObject o = new JsonObject();
        o.add("coord", coord(Math.round(lat * 10000) / 10000.0, Math.round(lon * 10000) / 10000.0));
        o.add("weather", conditions(s.clouds, s.humidity, now >= sun[0] && now < sun[1]));
        o.addProperty("base", "stations");
        JsonObject main = new JsonObject();
        main.addProperty("temp", s.temp);
        main.addProperty("temp_min", s.temp_min);
        main.addProperty("temp_max", s.temp_max);
        main.addProperty("pressure", s.pressure);
        main.addProperty("humidity", s.humidity);
        o.add("main", main);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", s.wind_speed);
        wind.addProperty("deg", s.wind_deg);
        o.add("wind", wind);
        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", Math.round(s.clouds));
        o.add("clouds", clouds);
        o.addProperty("dt", now);
        JsonObject sys = new JsonObject();
        sys.addProperty("country", s.country);
        sys.addProperty("sunrise", sun[0]);
        sys.addProperty("sunset", sun[1]);
        o.add("sys", sys);
        o.addProperty("timezone", ZONE.getRules().getOffset(Instant.now()).getTotalSeconds());
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("cod", 200);
        return o;
    }

    /** cnt days from today at noon; day 0 has the station's values, later days drift from them. */
    private static JsonObject forecast(Map<String, String> q) {
        Station s = nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
        // Any cnt is honoured here, even above 16, the most days that OpenWeatherMap's daily
        // forecast returns.
        int cnt = Integer.parseInt(q.getOrDefault("cnt", "7"));
        LocalDate today = LocalDate.now(ZONE);
        double phase = s.id % 5;
        JsonArray list = new JsonArray();
        for (int i = 0; i < cnt; i++) {
            double d = Math.sin(i * 0.9 + phase) - Math.sin(phase);
            double clouds = Math.max(0, Math.min(100, s.clouds - 30 * d));
            double humidity = Math.max(0, Math.min(100, s.humidity - 10 * d));
            long[] sun = sun(s.lat, s.lon, today.plusDays(i));
            JsonObject day = new JsonObject();
            day.addProperty("dt", today.plusDays(i).atTime(12, 0).atZone(ZONE).toEpochSecond());
            day.addProperty("sunrise", sun[0]);
            day.addProperty("sunset", sun[1]);
            JsonObject temp = new JsonObject();
            temp.addProperty("day", round2(s.temp + 2.5 * d));
            temp.addProperty("min", round2(s.temp_min + 2.5 * d));
            temp.addProperty("max", round2(s.temp_max + 2.5 * d));
            day.add("temp", temp);
            day.addProperty("pressure", round2(s.pressure + 3 * d));
            day.addProperty("humidity", Math.round(humidity));
            day.add("weather", conditions(clouds, humidity, true));
            day.addProperty("speed", round2(s.wind_speed * (1 + 0.3 * d)));
            day.addProperty("deg", Math.round(s.wind_deg + 35 * i) % 360);
            day.addProperty("clouds", Math.round(clouds));
            list.add(day);
        }
        JsonObject city = new JsonObject();
        city.addProperty("id", s.id);
        city.addProperty("name", s.name);
        city.add("coord", coord(s.lat, s.lon));
        city.addProperty("country", s.country);
        city.addProperty("timezone", ZONE.getRules().getOffset(Instant.now()).getTotalSeconds());
        JsonObject o = new JsonObject();
        o.add("city", city);
        o.addProperty("cod", "200");
        o.addProperty("cnt", cnt);
        o.add("list", list);
        return o;
    }

    private static Station nearest(double lat, double lon) {
        return Arrays.stream(STATIONS).min(Comparator.comparingDouble(s -> distance(lat, lon, s.lat, s.lon))).get();
    }

    private static JsonArray conditions(double clouds, double humidity, boolean daytime) {
        Object[] c = null;
        for (Object[] row : CONDITIONS)
            if (c == null && clouds <= (Integer) row[0])
                c = row;
        if (clouds > 85 && humidity > 80)
            c = new Object[] {100, 500, "Rain", "light rain", "10"};
        JsonObject o = new JsonObject();
        o.addProperty("id", (Integer) c[1]);
        o.addProperty("main", (String) c[2]);
        o.addProperty("description", (String) c[3]);
        o.addProperty("icon", c[4] + (daytime ? "d" : "n"));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Sunrise and sunset (Unix seconds) on that date, from the sunrise equation. */
    private static long[] sun(double lat, double lon, LocalDate date) {
        double j = date.toEpochDay() - 10957 - lon / 360;   // mean solar time, days since J2000
        double m = Math.toRadians((357.5291 + 0.98560028 * j) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        double transit = 2451545.0 + j + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double declination = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.4397)));
        double hourAngle = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(-0.833))
                - Math.sin(Math.toRadians(lat)) * Math.sin(declination))
                / (Math.cos(Math.toRadians(lat)) * Math.cos(declination))));
        return new long[] {Math.round((transit - hourAngle / 360 - 2440587.5) * 86400),
                Math.round((transit + hourAngle / 360 - 2440587.5) * 86400)};
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        return o;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---- Output ----

    /** A PNG of one colour derived from the text. */
    private static byte[] png(String seed, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void json(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
