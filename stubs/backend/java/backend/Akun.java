// Stand-in for the app's backend servers, which can't be had: the virtual-account service that
// registration calls (CV/api/CreateVa), which makes the account and its C@shless balance, and the
// village totals that the background service polls (lihat_total_*.php).
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Akun {
    private Akun() {
    }

    /**
     * CreateVa: the t_xt* fields make a user (t_xtemail, t_xtpassword, ...) with new virtual-account
     * numbers and an empty balance; {"response":{"status":"200"}}, or 409 when the e-mail is taken.
     */
    static String createVa(Map<String, String> p, Routes db) {
        String email = p.getOrDefault("t_xtemail", "");
        List<Map<String, String>> users = db.table("users");
        for (Map<String, String> u : users) {
            if (u.get("email").equalsIgnoreCase(email)) return response("409", "Email sudah terdaftar");
        }
        if (email.isEmpty()) return response("400", "Email kosong");
        int id = users.size() + 1;
        for (Map<String, String> u : users) id = Math.max(id, Integer.parseInt(u.get("user_id")) + 1);
        Map<String, String> user = new LinkedHashMap<>();
        user.put("user_id", String.valueOf(id));
        user.put("name", p.getOrDefault("t_xtname", ""));
        user.put("nickname", p.getOrDefault("t_xtnickname", ""));
        user.put("email", email);
        user.put("password", p.getOrDefault("t_xtpassword", ""));
        user.put("image", "https://server.example/ic/img/user/" + id + ".jpg");
        user.put("identity_card", p.getOrDefault("t_xtidentity_card", ""));
        user.put("telephone_number", p.getOrDefault("t_xttelephone_number", ""));
        user.put("admin_smartdesa", "0");
        user.put("agen1", p.getOrDefault("t_xtagen1", ""));
        user.put("agen2", p.getOrDefault("t_xtagen2", ""));
        user.put("status_pin", "0");
        user.put("keamanan_vanumber", p.getOrDefault("t_xtkeamanan_vanumber", "OTP"));
        user.put("status_vanumber", p.getOrDefault("t_xtstatus_vanumber", "CU"));
        user.put("vanumber", String.format("88080000%08d", id));
        user.put("vanumberbni", String.format("98800000%08d", id));
        user.put("koperasi_status", "tidak aktif");
        user.put("vanumberkoperasi", "");
        // C@shless starts with no debit card or bank account linked, under the holder's name
        user.put("cdc", "0");
        user.put("nama_bni", user.get("name").toUpperCase(Locale.ROOT));
        user.put("nokartu_bni", "0");
        user.put("rek_bni", "0");
        user.put("facebook", "");
        users.add(user);
        Map<String, String> account = new LinkedHashMap<>();
        account.put("vanumber", user.get("vanumber"));
        account.put("vanumberbni", user.get("vanumberbni"));
        account.put("SALDO", "0");
        account.put("ANDARU", "0");
        account.put("KAYA", "0");
        db.table("accounts").add(account);
        return response("200", "VA " + user.get("vanumberbni") + " dibuat");
    }

    /**
     * Total: {"result":[{key: n}]}, n the rows of table= whose col= is the request's village (idkel,
     * a village name; with kode=1 that village's id_kel) and that match where=col:src,...
     */
    static String total(Map<String, String> p, Map<String, String> opt, Routes db) {
        String desa = p.getOrDefault("idkel", "");
        if ("1".equals(opt.get("kode"))) {
            for (Map<String, String> d : db.table("desa")) {
                if (d.get("namadesa").equals(desa)) desa = d.get("id_kel");
            }
        }
        int n = 0;
        rows:
        for (Map<String, String> row : db.table(opt.get("table"))) {
            if (opt.containsKey("col") && !desa.equals(row.get(opt.get("col")))) continue;
            for (String term : opt.getOrDefault("where", "").split(",")) {
                if (term.isEmpty()) continue;
                String[] t = term.split(":", 2);
                if (!Routes.value(t[1], p, null, t[0]).equals(row.get(t[0]))) continue rows;
            }
            n++;
        }
        return Routes.GSON.toJson(Map.of("result", List.of(Map.of(opt.getOrDefault("key", "total"), String.valueOf(n)))));
    }

    private static String response(String status, String message) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        return Routes.GSON.toJson(Map.of("response", r));
    }
}

