// Stand-in for the app's backend servers, which can't be had: the scripts of the complaints,
// Pasebaya and school sub-apps (routes-lapmas.txt, routes-pasebaya.txt, routes-sekolah.txt) that
// need a distance, an average, a date range or a look-up that a table route cannot do.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SubApps {
    private SubApps() {
    }

    static String handle(String name, Map<String, String> p, Map<String, String> opt, Routes db) {
        switch (name) {
            case "Nearby":
                return nearby(p, opt, db);
            case "InsertFrom":
                return insertFrom(p, opt, db);
            case "Average":
                return average(p, opt, db);
            default:
                return rentang(p, opt, db);
        }
    }

    /** where=col:src,col:src (src as in routes.txt): every term must hold. */
    private static boolean matches(Map<String, String> row, String where, Map<String, String> p) {
        if (where == null || where.isEmpty()) return true;
        for (String term : where.split(",")) {
            String[] t = term.split(":", 2);
            if (!row.getOrDefault(t[0], "").equals(Routes.value(t[1], p, null, t[0]))) return false;
        }
        return true;
    }

    /**
     * Rows of table= [matching where=] each with "distance" (km, great circle) from the request's
     * latitude and longitude, nearest first; with radius=<param> only those within that many km
     * when the parameter is sent.
     */
    private static String nearby(Map<String, String> p, Map<String, String> opt, Routes db) {
        double lat, lon;
        try {
            lat = Double.parseDouble(p.getOrDefault("latitude", ""));
            lon = Double.parseDouble(p.getOrDefault("longitude", ""));
        } catch (NumberFormatException e) {
            return "[]";
        }
        String max = p.getOrDefault(opt.getOrDefault("radius", "distance"), "");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : db.table(opt.get("table"))) {
            if (!matches(row, opt.get("where"), p)) continue;
            double la = Math.toRadians(Double.parseDouble(row.get("latitude"))), lo = Math.toRadians(Double.parseDouble(row.get("longitude")));
            double a = Math.pow(Math.sin((la - Math.toRadians(lat)) / 2), 2)
                    + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((lo - Math.toRadians(lon)) / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(a));
            if (!max.isEmpty() && km > Double.parseDouble(max)) continue;
            Map<String, String> r = new LinkedHashMap<>(row);
            r.put("distance", String.format(Locale.ROOT, "%.3f", km));
            out.add(r);
        }
        out.sort((x, y) -> Double.compare(Double.parseDouble(x.get("distance")), Double.parseDouble(y.get("distance"))));
        return Routes.GSON.toJson(out);
    }

    /**
     * Finds the row of from= whose key=col:src matches and adds a copy of it to into=, with
     * set=col:src,... and stamp=<col> (the time now); "success", or "failed" when none matches.
     */
    private static String insertFrom(Map<String, String> p, Map<String, String> opt, Routes db) {
        String[] key = opt.get("key").split(":", 2);
        for (Map<String, String> row : db.table(opt.get("from"))) {
            if (!row.getOrDefault(key[0], "").equals(Routes.value(key[1], p, null, key[0]))) continue;
            Map<String, String> copy = new LinkedHashMap<>(row);
            for (String term : opt.getOrDefault("set", "").split(",")) {
                if (term.isEmpty()) continue;
                String[] t = term.split(":", 2);
                copy.put(t[0], Routes.value(t[1], p, null, t[0]));
            }
            if (opt.containsKey("stamp")) copy.put(opt.get("stamp"), Routes.value(":now", p, null, ""));
            db.table(opt.get("into")).add(copy);
            return "success";
        }
        return "failed";
    }

    /**
     * {"result":[{out: mean of col over the rows of table matching where=, times scale=}]}, or
     * "NAN" as the value when no row matches.
     */
    private static String average(Map<String, String> p, Map<String, String> opt, Routes db) {
        double sum = 0;
        int n = 0;
        for (Map<String, String> row : db.table(opt.get("table"))) {
            if (!matches(row, opt.get("where"), p)) continue;
            try {
                sum += Double.parseDouble(row.get(opt.get("col")));
                n++;
            } catch (NumberFormatException | NullPointerException ignored) {
                // not a number: not counted
            }
        }
        String v = n == 0 ? "NAN" : String.format(Locale.ROOT, "%.1f", sum / n * Double.parseDouble(opt.getOrDefault("scale", "1")));
        return Routes.GSON.toJson(Map.of("result", List.of(Map.of(opt.getOrDefault("out", "hasil"), v))));
    }

    /**
     * Rows of table= [matching where=] whose col= date (its first 10 characters, yyyy-MM-dd) lies
     * from the request's from= parameter to its to= parameter (d/m/yyyy or yyyy-MM-dd), both
     * included; an empty bound is open.
     */
    private static String rentang(Map<String, String> p, Map<String, String> opt, Routes db) {
        String from = tanggal(p.getOrDefault(opt.get("from"), "")), to = tanggal(p.getOrDefault(opt.get("to"), ""));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : db.table(opt.get("table"))) {
            String d = row.getOrDefault(opt.get("col"), "");
            d = d.length() > 10 ? d.substring(0, 10) : d;
            if (matches(row, opt.get("where"), p) && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                out.add(row);
            }
        }
        return Routes.GSON.toJson(out);
    }

    private static String tanggal(String s) {
        String[] d = s.trim().split("/");
        return d.length == 3 ? String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(d[2].trim()), Integer.parseInt(d[1].trim()), Integer.parseInt(d[0].trim())) : s.trim();
    }
}
