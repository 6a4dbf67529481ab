// Stand-in for the app's backend servers, which can't be had: the koperasi cart sums that a table
// route cannot do (routes-koperasi.txt names it as `java <paths> KoperasiKeranjang [jumlah=<name>]`).
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Koperasi {
    private Koperasi() {
    }

    /**
     * The cart (daftar_belanja rows) of the request's idupload: {"result":[{"subtotal": sum of
     * harga}]}, with "null" for an empty cart as the SQL sum gives; with jumlah=<name> the number of
     * items instead, as {"result":[{<name>: n}]}.
     */
    static String keranjang(Map<String, String> p, Map<String, String> opt, Routes db) {
        String idupload = p.getOrDefault("idupload", "");
        long sum = 0;
        int count = 0;
        for (Map<String, String> row : db.table("daftar_belanja")) {
            if (!idupload.equals(row.get("idupload"))) continue;
            count++;
            try {
                sum += Long.parseLong(row.getOrDefault("harga", "0").trim());
            } catch (NumberFormatException ignored) {
                // a price that is not a number adds nothing
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        if (opt.containsKey("jumlah")) out.put(opt.get("jumlah"), String.valueOf(count));
        else out.put("subtotal", count == 0 ? "null" : String.valueOf(sum));
        return Routes.GSON.toJson(Map.of("result", List.of(out)));
    }
}
