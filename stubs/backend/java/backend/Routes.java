// Stand-in for the app's backend servers, which can't be had: the tables (seed.json) and the
// route language (routes.txt, whose header describes it) that answer the app's server scripts.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Routes {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Set<String> OPS = Set.of("list", "result", "insert", "update", "delete", "check", "text", "java");
    private static final Set<String> OPTIONS = Set.of("limit", "order", "cols", "hide", "as", "reply", "fail", "wrap");
    private static final Pattern TERM = Pattern.compile("([\\w.-]+)(\\?=|=|~)(.*)");

    /** One line of routes.txt. A term is {column, "=" | "?=" | "~", source}. */
    private static final class Route {
        String op, table, text;
        final List<String[]> where = new ArrayList<>(), set = new ArrayList<>();
        final Map<String, String> opt = new HashMap<>();
    }

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** The pictures the app uploaded, by the path of the address each was given. */
    private final Map<String, byte[]> photos = new HashMap<>();

    Routes(Path dir) throws IOException {
        for (Path file : files(dir, "seed")) {
            JsonObject seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (String t : seed.keySet()) {
                for (JsonElement r : seed.getAsJsonArray(t)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
                        if (!e.getValue().isJsonNull()) row.put(e.getKey(), e.getValue().getAsString());
                    }
                    table(t).add(row);
                }
            }
        }
        for (Path file : files(dir, "routes")) {
            List<String> lines = Files.readAllLines(file);
            for (int n = 1; n <= lines.size(); n++) {
                String line = lines.get(n - 1).trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                try {
                    Route r = parse(line);
                    for (String path : line.split("\\s+")[1].split(",")) {
                        if (routes.put(path, r) != null) System.err.println("backend: " + file.getFileName() + ":" + n + " repeats " + path);
                    }
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("backend: " + file.getFileName() + ":" + n + ": " + e.getMessage() + ": " + line, e);
                }
            }
        }
    }

    /** routes.txt and routes-<part>.txt (seed.json and seed-<part>.json): one file for each part of the app. */
    private static List<Path> files(Path dir, String name) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.getFileName().toString().matches(name + "(-[a-z0-9]+)?\\.(txt|json)")).sorted().collect(Collectors.toList());
        }
    }

    private static Route parse(String line) {
        List<String> tok = tokens(line);
        Route r = new Route();
        r.op = tok.get(0);
        if (!OPS.contains(r.op)) throw new IllegalArgumentException("unknown operation " + r.op);
        if (tok.size() < 3) throw new IllegalArgumentException("too short");
        if (r.op.equals("text")) {
            r.text = line.split("\\s+", 3)[2];
            return r;
        }
        r.table = tok.get(2);
        if (r.op.equals("java") && !Gateways.NAMES.contains(r.table)) {
            throw new IllegalArgumentException("no such handler in Gateways");
        }
        List<String[]> terms = r.where;
        for (String t : tok.subList(3, tok.size())) {
            Matcher m = TERM.matcher(t);
            if (t.equals("set")) terms = r.set;
            else if (!m.matches()) throw new IllegalArgumentException("cannot read " + t);
            else if ((r.op.equals("java") || OPTIONS.contains(m.group(1))) && m.group(2).equals("=")) r.opt.put(m.group(1), m.group(3));
            else terms.add(new String[]{m.group(1), m.group(2), m.group(3)});
        }
        return r;
    }

    /** Splits on blanks, except inside '...'. */
    private static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '\'') quoted = !quoted;
            if (Character.isWhitespace(c) && !quoted) {
                if (b.length() > 0) out.add(b.toString());
                b.setLength(0);
            } else {
                b.append(c);
            }
        }
        if (b.length() > 0) out.add(b.toString());
        return out;
    }

    List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The reply for a request to this path, or null when no route has it. */
    synchronized String handle(String path, Map<String, String> p) {
        Route r = routes.get(path);
        if (r == null) return null;
        if (r.op.equals("text")) return unquote(r.text);
        if (r.op.equals("java")) return Gateways.handle(r.table, path, p, r.opt, this);
        List<Map<String, String>> rows = table(r.table);
        String ok = unquote(r.opt.getOrDefault("reply", "success"));
        String fail = unquote(r.opt.getOrDefault("fail", "failed"));
        switch (r.op) {
            case "insert": {
                Map<String, String> row = new LinkedHashMap<>();
                for (String[] t : r.where) set(row, t, p, rows);
                rows.add(row);
                return fill(ok, row);
            }
            case "update": {
                Map<String, String> last = null;
                for (Map<String, String> row : rows) {
                    if (!matches(row, r.where, p)) continue;
                    for (String[] t : r.set) set(row, t, p, rows);
                    last = row;
                }
                return last == null ? fail : fill(ok, last);
            }
            case "delete": {
                Map<String, String> last = null;
                for (Map<String, String> row : new ArrayList<>(rows)) {
                    if (matches(row, r.where, p) && rows.remove(row)) last = row;
                }
                return last == null ? fail : fill(ok, last);
            }
            case "check":
                for (Map<String, String> row : rows) if (matches(row, r.where, p)) return fill(ok, row);
                return fail;
            default: // list, result
                return list(r, rows, p);
        }
    }

    /** Sets a column from its source; :photo keeps the picture sent (base64 in txtFoto) under an
     *  address of its own (one per request), and leaves the column as it was when none was sent. */
    private void set(Map<String, String> row, String[] t, Map<String, String> p, List<Map<String, String>> rows) {
        if (!t[2].equals(":photo")) {
            row.put(t[0], value(t[2], p, rows, t[0]));
        } else if (!p.getOrDefault("txtFoto", "").isEmpty()) {
            row.put(t[0], p.computeIfAbsent(":photo", k -> {
                String path = "/ic/img/unggahan/" + UUID.randomUUID() + ".jpg";
                photos.put(path, Base64.getMimeDecoder().decode(p.get("txtFoto")));
                return "https://server.example" + path;
            }));
        }
    }

    /** An uploaded picture by its address's path, or null. */
    synchronized byte[] photo(String path) {
        return photos.get(path);
    }

    /** Every column that the rows of a table have. */
    private static Set<String> columns(List<Map<String, String>> rows) {
        Set<String> all = new LinkedHashSet<>();
        for (Map<String, String> row : rows) all.addAll(row.keySet());
        return all;
    }

    /** A copy of the row with each of these columns: one the row lacks is null, as a server answers a value never set. */
    private static Map<String, String> copy(Map<String, String> row, Set<String> columns) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String c : columns) out.put(c, row.get(c));
        return out;
    }

    private String list(Route r, List<Map<String, String>> rows, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        Set<String> all = columns(rows);
        for (Map<String, String> row : rows) if (matches(row, r.where, p)) out.add(copy(row, all));
        String order = r.opt.get("order");
        if (order != null) {
            String col = order.replaceFirst("^-", "");
            out.sort((a, b) -> compare(Objects.toString(a.get(col), ""), Objects.toString(b.get(col), "")));
            if (order.startsWith("-")) Collections.reverse(out);
        }
        if (r.opt.containsKey("limit")) {
            try {
                int n = Integer.parseInt(value(r.opt.get("limit"), p, rows, "").trim());
                if (n > 0 && n < out.size()) out = new ArrayList<>(out.subList(0, n));
            } catch (NumberFormatException ignored) {
                // no limit sent: all rows
            }
        }
        List<String> cols = r.opt.containsKey("cols") ? Arrays.asList(r.opt.get("cols").split(",")) : null;
        List<String> hide = Arrays.asList(r.opt.getOrDefault("hide", "").split(","));
        for (Map<String, String> row : out) {
            for (String a : r.opt.getOrDefault("as", "").split(",")) {
                if (!a.isEmpty()) row.put(a.split(":")[1], row.get(a.split(":")[0]));
            }
            row.keySet().removeIf(k -> cols != null && !cols.contains(k) || hide.contains(k));
        }
        String wrap = r.op.equals("result") ? "result" : r.opt.get("wrap");
        return GSON.toJson(wrap == null ? out : Map.of(wrap, out));
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** col=src must be equal; col?=src and col~src (contains, any case) are skipped when src is empty. */
    private static boolean matches(Map<String, String> row, List<String[]> where, Map<String, String> p) {
        for (String[] t : where) {
            String v = value(t[2], p, null, t[0]), have = row.getOrDefault(t[0], "");
            boolean ok;
            if (t[1].equals("=")) ok = have.equals(v);
            else if (v.isEmpty()) ok = true;
            else if (t[1].equals("?=")) ok = have.equals(v);
            else ok = have.toLowerCase().contains(v.toLowerCase());
            if (!ok) return false;
        }
        return true;
    }

    /** A request parameter by name, a 'literal', or :now :today :uuid :autoid (highest col + 1). */
    static String value(String src, Map<String, String> p, List<Map<String, String>> rows, String col) {
        if (src.startsWith("'")) return unquote(src);
        switch (src) {
            case ":now":
                return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            case ":today":
                return LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
            case ":uuid":
                return UUID.randomUUID().toString();
            case ":autoid": {
                long max = 0;
                for (Map<String, String> row : rows == null ? List.<Map<String, String>>of() : rows) {
                    try {
                        max = Math.max(max, Long.parseLong(row.getOrDefault(col, "0")));
                    } catch (NumberFormatException ignored) {
                        // not a number
                    }
                }
                return String.valueOf(max + 1);
            }
            default:
                return p.getOrDefault(src, "");
        }
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
    }

    /** {col} in a reply text is the value of that column in the row inserted / changed / found. */
    private static String fill(String reply, Map<String, String> row) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(reply);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(row.getOrDefault(m.group(1), m.group())));
        return m.appendTail(b).toString();
    }
}
