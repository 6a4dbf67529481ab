// Stand-in for the app's backend servers, which can't be had: the sm@rtDesa script (routes-desa.txt)
// whose reply names a table's columns otherwise than the table does.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Desa {
    private Desa() {
    }

    /**
     * Rows of table= whose where=col:src terms hold, each with as=col:name,... copied under the
     * name the caller reads and add=col:src,... filled where the row has no such column.
     */
    static String listAs(Map<String, String> p, Map<String, String> opt, Routes db) {
        List<Map<String, String>> out = new ArrayList<>();
        rows:
        for (Map<String, String> row : db.table(opt.get("table"))) {
            for (String term : opt.getOrDefault("where", "").split(",")) {
                if (term.isEmpty()) continue;
                String[] t = term.split(":", 2);
                if (!row.getOrDefault(t[0], "").equals(Routes.value(t[1], p, null, t[0]))) continue rows;
            }
            Map<String, String> r = new LinkedHashMap<>(row);
            for (String term : opt.getOrDefault("as", "").split(",")) {
                if (term.isEmpty()) continue;
                String[] t = term.split(":", 2);
                r.put(t[1], row.getOrDefault(t[0], ""));
            }
            for (String term : opt.getOrDefault("add", "").split(",")) {
                if (term.isEmpty()) continue;
                String[] t = term.split(":", 2);
                r.putIfAbsent(t[0], Routes.value(t[1], p, null, t[0]));
            }
            out.add(r);
        }
        return Routes.GSON.toJson(out);
    }
}
