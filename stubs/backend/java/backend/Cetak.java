// Stand-in for the app's backend servers, which can't be had: the print pages (letters, the
// e-statement, the letter-header preview) that the app hands to the browser. Each page is built
// from what the app puts in its query string, under the letter's title.
package backend;

import java.util.Map;

final class Cetak {
    private Cetak() {
    }

    /** An HTML page titled from the script's name (print_surat_keterangan_usaha_v3.php: "Surat Keterangan Usaha"). */
    static String cetak(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("^print_", "").replaceFirst("(_v\\d+)?\\.php$", "");
        StringBuilder title = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) continue;
            if (title.length() > 0) title.append(' ');
            title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title.toString())).append("</title></head><body><h1>").append(escape(title.toString()))
                .append("</h1><table>");
        for (Map.Entry<String, String> e : p.entrySet()) {
            html.append("<tr><th>").append(escape(e.getKey().replace('_', ' '))).append("</th><td>")
                    .append(escape(e.getValue())).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
