// Stand-in for the app's backend servers, which can't be had: the village admin scripts that need
// logic rather than a table route (routes-admin.txt names them): statistics per year, the resident
// search over the saved filters, and an officer's answer to a report.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AdminGateways {
    private AdminGateways() {
    }

    static String handle(String name, Map<String, String> p, Map<String, String> opt, Routes db) {
        switch (name) {
            case "Statistik":
                return statistik(p, opt, db);
            case "SearchSaved":
                return searchSaved(p, db);
            case "SearchWarga":
                return searchWarga(p, db);
            default: // AmbilVirus
                return ambilVirus(p, db);
        }
    }

    /** admin_list_statistik_*.php?kategori=&th1=&th2=: residents whose col is kategori, counted per year registered. */
    private static String statistik(Map<String, String> p, Map<String, String> opt, Routes db) {
        String col = opt.get("col"), kategori = p.getOrDefault("kategori", "");
        List<Map<String, String>> out = new ArrayList<>();
        int from, to;
        try {
            from = Integer.parseInt(p.getOrDefault("th1", "").trim());
            to = Integer.parseInt(p.getOrDefault("th2", "").trim());
        } catch (NumberFormatException e) {
            return "[]";
        }
        for (int year = from; year <= to; year++) {
            int n = 0;
            for (Map<String, String> row : db.table("warga")) {
                if (row.getOrDefault(col, "").equalsIgnoreCase(kategori) && row.getOrDefault("waktu", "").startsWith(year + "")) n++;
            }
            Map<String, String> bar = new LinkedHashMap<>();
            bar.put("name", "" + year);
            bar.put("score", "" + n);
            out.add(bar);
        }
        return Routes.GSON.toJson(out);
    }

    /** admin_lihat_search_data.php?email=: the user's saved filters joined with AND ("1" when none). */
    private static String searchSaved(Map<String, String> p, Routes db) {
        List<String> parts = new ArrayList<>();
        for (Map<String, String> row : db.table("search_data")) {
            if (row.get("idupload").equals(p.getOrDefault("email", "")) && !row.getOrDefault("text", "").isEmpty()) {
                parts.add("(" + row.get("text") + ")");
            }
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("search", parts.isEmpty() ? "1" : String.join(" AND ", parts));
        return Routes.GSON.toJson(Map.of("result", List.of(r)));
    }

    /** admin_list_data_warga_search.php {txtlimit, txtQuery, namadesa}: the village's residents matching the condition. */
    private static String searchWarga(Map<String, String> p, Routes db) {
        List<Map<String, String>> out = new ArrayList<>();
        int limit = Integer.MAX_VALUE;
        try {
            limit = Integer.parseInt(p.getOrDefault("txtlimit", "").trim());
        } catch (NumberFormatException ignored) {
            // all rows
        }
        for (Map<String, String> row : db.table("warga")) {
            if (out.size() >= limit) break;
            if (!row.getOrDefault("id_kel", "").equals(p.getOrDefault("namadesa", ""))) continue;
            Cond c = new Cond(p.getOrDefault("txtQuery", ""), row);
            try {
                if (c.truth(c.or()) && c.i == c.tok.size()) out.add(row);
            } catch (RuntimeException e) {
                return "[]"; // a condition the database cannot read gives no rows
            }
        }
        return Routes.GSON.toJson(out);
    }

    /** dinas/insert_ambil_virus.php: the officer's (user_id txtUsersT) answer to report txtIdKomplainMasalahT. */
    private static String ambilVirus(Map<String, String> p, Routes db) {
        String name = "";
        for (Map<String, String> u : db.table("users")) {
            if (u.get("user_id").equals(p.getOrDefault("txtUsersT", ""))) name = u.get("name");
        }
        if (name.isEmpty()) return "failed";
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id_komplain_masalah", p.getOrDefault("txtIdKomplainMasalahT", ""));
        row.put("users", p.get("txtUsersT"));
        row.put("name", name);
        row.put("keterangan", p.getOrDefault("txtIsi", ""));
        row.put("waktu_tanggapan", Routes.value(":now", p, null, ""));
        db.table("tanggapan").add(row);
        return "success";
    }

    /** The WHERE conditions the search screen builds: AND/OR, ( ), =, like, BETWEEN, TIMESTAMPDIFF(YEAR,col, CURDATE()); a backslash in a quoted string escapes the next character. */
    private static final class Cond {
        /** A birth date as the app writes it, padded or not: 1987-07-05 or 1987-7-5 (a time may follow). */
        private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("u-M-d");
        private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|[A-Za-z_][\\w.]*|-?\\d+(?:\\.\\d+)?|[(),=])");
        final List<String> tok = new ArrayList<>();
        final Map<String, String> row;
        int i;

        Cond(String text, Map<String, String> row) {
            this.row = row;
            Matcher m = TOKEN.matcher(text);
            int at = 0;
            while (!text.substring(at).isBlank()) {
                if (!m.find(at) || m.start() != at) throw new IllegalArgumentException("cannot read " + text.substring(at));
                tok.add(m.group(1));
                at = m.end();
            }
        }

        private String peek() {
            return i < tok.size() ? tok.get(i) : "";
        }

        private boolean eat(String word) {
            if (peek().equalsIgnoreCase(word)) {
                i++;
                return true;
            }
            return false;
        }

        private void want(String word) {
            if (!eat(word)) throw new IllegalArgumentException("expected " + word);
        }

        Object or() {
            Object v = and();
            while (eat("OR")) v = truth(v) | truth(and());
            return v;
        }

        private Object and() {
            Object v = pred();
            while (eat("AND")) v = truth(v) & truth(pred());
            return v;
        }

        private Object pred() {
            Object left;
            if (eat("(")) {
                left = or();
                want(")");
            } else {
                left = operand();
            }
            if (eat("=")) return compare(left, operand()) == 0;
            if (eat("like")) return like(str(left), str(operand()));
            if (eat("BETWEEN")) {
                Object lo = operand();
                want("AND");
                Object hi = operand();
                return compare(left, lo) >= 0 && compare(left, hi) <= 0;
            }
            return left;
        }

        private Object operand() {
            String t = tok.get(i++);
            if (t.startsWith("\"") || t.startsWith("'")) return t.substring(1, t.length() - 1).replaceAll("\\\\(.)", "$1");
            if (t.matches("-?\\d+(\\.\\d+)?")) return Double.parseDouble(t);
            if (t.equalsIgnoreCase("TIMESTAMPDIFF")) {
                want("(");
                want("YEAR");
                want(",");
                String col = tok.get(i++);
                want(",");
                want("CURDATE");
                want("(");
                want(")");
                want(")");
                try {
                    return (double) Period.between(LocalDate.parse(row.getOrDefault(col, "").split(" ")[0], DAY), LocalDate.now()).getYears();
                } catch (RuntimeException e) {
                    return "";
                }
            }
            return row.getOrDefault(t, "");
        }

        boolean truth(Object v) {
            if (v instanceof Boolean) return (Boolean) v;
            if (v instanceof Double) return (Double) v != 0;
            return !str(v).isEmpty();
        }

        private static String str(Object v) {
            return v instanceof Double && (Double) v == Math.rint((Double) v) ? "" + ((Double) v).longValue() : "" + v;
        }

        private static int compare(Object a, Object b) {
            try {
                return Double.compare(Double.parseDouble(str(a)), Double.parseDouble(str(b)));
            } catch (NumberFormatException e) {
                return str(a).compareToIgnoreCase(str(b));
            }
        }

        private static boolean like(String value, String pattern) {
            StringBuilder re = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote("" + c));
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
        }
    }
}
