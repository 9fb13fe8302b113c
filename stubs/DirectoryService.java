/*
 * Stand-in for the directory web service, which cannot be had here. Own code, written from the
 * app's callers: it serves only what they call, under /bslogic_android/ and /service_android/
 * alike, on every host name of the app, and computes each answer from its own data file
 * (directory.txt beside it) and from the ratings posted to it, which it keeps in memory.
 * Images come from images/ beside it; the about page is plain and the ad pages blank.
 *
 * From the project's root: java stubs/DirectoryService.java [port [folder]]
 * (port 80 by default, since the app's URLs name none; folder stubs by default).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class DirectoryService {
    record Category(int id, int parent, String name, String icon) {}
    record Location(int id, int parent, String name) {}
    record Listing(int id, int category, int location, String title, String address, String country,
                   String phone, double lat, double lng, String added, List<String> photos, String description) {}
    record User(String name, String photo) {}
    record Comment(int listing, String user, String date, int rating, String text) {}

    static final int PAGE = 25;
    static final double NEAR_KM = 50;
    static final String XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
    static final String BLANK_PAGE = "<html><body></body></html>";
    static final String ABOUT_PAGE = "<html><body><h1>About us</h1><p>A business directory of Cambodia: places"
            + " to stay, to eat and to travel with, found by category, by location or near you.</p></body></html>";

    static final List<Category> categories = new ArrayList<>();
    static final List<Location> locations = new ArrayList<>();
    static final List<Listing> listings = new ArrayList<>();
    static final Map<String, User> users = new HashMap<>();
    static final List<Comment> comments = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path folder = Path.of(args.length > 1 ? args[1] : "stubs");
        load(folder.resolve("directory.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, folder.resolve("images")));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Directory stand-in serving port " + port);
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "category" -> categories.add(new Category(num(f[1]), num(f[2]), f[3], f[4]));
                case "location" -> locations.add(new Location(num(f[1]), num(f[2]), f[3]));
                case "listing" -> listings.add(new Listing(num(f[1]), num(f[2]), num(f[3]), f[4], f[5], f[6], f[7],
                        Double.parseDouble(f[8]), Double.parseDouble(f[9]), f[10],
                        f[11].isEmpty() ? List.of() : Arrays.asList(f[11].split(",")), f[12]));
                case "user" -> users.put(f[1], new User(f[2], f[3]));
                case "comment" -> comments.add(new Comment(num(f[1]), f[2], f[3], num(f[4]), f[5]));
                default -> throw new IOException("unknown record: " + line);
            }
        }
    }

    static void handle(HttpExchange exchange, Path images) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1)));
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/images/") && name.matches("[\\w.-]+") && Files.isRegularFile(images.resolve(name))) {
                send(exchange, 200, "image/png", Files.readAllBytes(images.resolve(name)));
            } else if (path.equals("/AboutInfo.html")) {
                send(exchange, 200, "text/html", ABOUT_PAGE.getBytes(ISO_8859_1));
            } else if (List.of("/directory.html", "/ads.html", "/banner.html").contains(path)) {
                send(exchange, 200, "text/html", BLANK_PAGE.getBytes(ISO_8859_1));
            } else if (path.startsWith("/bslogic_android/") || path.startsWith("/service_android/")) {
                String body = answer(name, q);
                if (body == null) send(exchange, 404, "text/plain", "not found".getBytes(ISO_8859_1));
                else send(exchange, 200, body.startsWith("<?xml") ? "text/xml" : "text/plain", body.getBytes(ISO_8859_1));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(ISO_8859_1));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(ISO_8859_1));
        }
    }

    static String answer(String script, Map<String, String> q) {
        switch (script) {
            case "category_list1.php":
                return categories.stream().filter(c -> c.parent() == 0)
                        .map(p -> p.name() + "^" + categories.stream().filter(c -> c.parent() == p.id())
                                .map(c -> c.id() + "|" + c.name() + "|" + c.icon()).collect(Collectors.joining("#")))
                        .collect(Collectors.joining("||")) + "\n";
            case "location_cat.php":
                return idNames(locations.stream().filter(l -> l.parent() == num(q.get("cid")))
                        .map(l -> l.id() + "_" + l.name()).toList(), "||");
            case "sortlist.php":
                return idNames(locations.stream().filter(l -> l.parent() == num(q.get("cid")))
                        .map(l -> l.id() + "_" + l.name()).toList(), "|");
            case "sortcat.php":
                return idNames(categories.stream().filter(c -> c.parent() == num(q.get("cid")))
                        .map(c -> c.id() + "_" + c.name()).toList(), "||");
            case "listing1.php": {
                String search = q.getOrDefault("search", "").toLowerCase();
                return listingXml(select(l -> inCategory(l, num(q.get("cid"))) && inLocation(l, num(q.get("locid")))
                        && inLocation(l, num(q.get("sublocid"))) && l.title().toLowerCase().contains(search),
                        q.get("sortorder")), num(q.get("start")));
            }
            case "location_listing.php":
                return listingXml(select(l -> inCategory(l, num(q.get("cid"))) && inCategory(l, num(q.get("subcid")))
                        && inLocation(l, num(q.get("locid"))) && inLocation(l, num(q.get("sublocid"))),
                        q.get("sortorder")), num(q.get("start")));
            case "listing.php":
                return listingXml(select(l -> inCategory(l, num(q.get("cid"))), q.get("sortorder")), 0);
            case "nearmeloc.php": {
                double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("long"));
                List<Listing> near = new ArrayList<>(listings.stream()
                        .filter(l -> distanceKm(lat, lng, l.lat(), l.lng()) <= NEAR_KM).toList());
                near.sort(Comparator.comparingDouble(l -> distanceKm(lat, lng, l.lat(), l.lng())));
                return listingXml(near, num(q.get("start")));
            }
            case "list_details.php": {
                Listing l = listing(q.get("listid"));
                if (l == null) return null;
                StringBuilder xml = new StringBuilder(XML + "<listing>").append(el("etitle", l.title()))
                        .append(el("description", l.description())).append(el("address", l.address()))
                        .append(el("phone", l.phone())).append(el("country", l.country()))
                        .append(el("mainphoto", l.photos().isEmpty() ? "NA" : l.photos().get(0)));
                l.photos().forEach(p -> xml.append(el("photo", p)));
                xml.append(el("elat", l.lat())).append(el("elong", l.lng()));
                commentsOf(l.id()).forEach(c -> xml.append("<comment>").append(el("uname", user(c).name()))
                        .append(el("uphoto", user(c).photo())).append(el("udesc", c.text()))
                        .append(el("udate", c.date())).append(el("rating", c.rating())).append("</comment>"));
                return xml.append("</listing>").toString();
            }
            case "gallery.php": {
                Listing l = listing(q.get("listid"));
                if (l == null) return null;
                return XML + "<gallery>" + l.photos().stream().map(p -> el("photo", p)).collect(Collectors.joining())
                        + "</gallery>";
            }
            case "list_comments.php":
                return XML + "<comments>" + commentsOf(num(q.get("listid"))).stream()
                        .map(c -> "<comment>" + el("uname", user(c).name()) + el("udate", c.date())
                                + el("udesc", c.text()) + el("uphoto", user(c).photo()) + el("rating", c.rating())
                                + "</comment>").collect(Collectors.joining()) + "</comments>";
            case "rate.php": {
                Listing l = listing(q.get("listid"));
                int votes = num(q.get("votes"));
                if (l == null || votes < 0 || votes > 5 || q.getOrDefault("comments", "").isBlank()) return null;
                comments.add(new Comment(l.id(), q.getOrDefault("uid", ""), LocalDate.now().toString(), votes,
                        q.get("comments")));
                return "1\n";
            }
            default:
                return null;
        }
    }

    /** The listings that match, ordered by sortorder: 1 by title, 2 newest first, else at random. */
    static List<Listing> select(Predicate<Listing> match, String sortorder) {
        List<Listing> found = new ArrayList<>(listings.stream().filter(match).toList());
        switch (sortorder == null ? "0" : sortorder) {
            case "1" -> found.sort(Comparator.comparing(Listing::title));
            case "2" -> found.sort(Comparator.comparing(Listing::added).reversed());
            default -> Collections.shuffle(found);
        }
        return found;
    }

    /** One page of listings from start, with tot, the count of all of them. */
    static String listingXml(List<Listing> found, int start) {
        StringBuilder xml = new StringBuilder(XML + "<events>").append(el("tot", found.size()));
        for (Listing l : found.subList(Math.min(start, found.size()), Math.min(start + PAGE, found.size()))) {
            xml.append("<event>").append(el("etitle", l.title())).append(el("startdate", l.added()))
                    .append(el("address", l.address())).append(el("country", l.country()))
                    .append(el("photo", l.photos().isEmpty() ? "NA" : l.photos().get(0)))
                    .append(el("eimagelarge", l.photos().isEmpty() ? "NA" : String.join(",", l.photos())))
                    .append(el("votes", votes(l.id()))).append(el("eventid", l.id())).append("</event>");
        }
        return xml.append("</events>").toString();
    }

    /** A category id of 0 means all; a parent's id matches its children's listings too. */
    static boolean inCategory(Listing l, int id) {
        return id == 0 || l.category() == id
                || categories.stream().anyMatch(c -> c.id() == l.category() && c.parent() == id);
    }

    /** A location id of 0 means all; a top location's id matches its sub-locations' listings too. */
    static boolean inLocation(Listing l, int id) {
        return id == 0 || l.location() == id
                || locations.stream().anyMatch(c -> c.id() == l.location() && c.parent() == id);
    }

    /** The rounded mean of a listing's ratings, 0 when it has none. */
    static int votes(int listing) {
        return (int) Math.round(commentsOf(listing).stream().mapToInt(Comment::rating).average().orElse(0));
    }

    /** A listing's comments, the newest first. */
    static List<Comment> commentsOf(int listing) {
        List<Comment> found = new ArrayList<>(comments.stream().filter(c -> c.listing() == listing).toList());
        Collections.reverse(found);
        return found;
    }

    static User user(Comment c) {
        return users.getOrDefault(c.user(), new User("Guest", "http://www.directory.example/images/user.png"));
    }

    static Listing listing(String id) {
        return listings.stream().filter(l -> l.id() == num(id)).findFirst().orElse(null);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static String idNames(List<String> entries, String separator) {
        return String.join(separator, entries) + "\n";
    }

    static String el(String name, Object text) {
        String escaped = String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    static int num(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), ISO_8859_1),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), ISO_8859_1));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
