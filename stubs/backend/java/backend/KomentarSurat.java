// Stand-in for the app's backend servers, which can't be had: the news/shop comment lists and the
// village-letter numbering and QR look-up (routes-berita.txt, routes-surat.txt), which need a join
// or a count that a table route cannot do.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KomentarSurat {
    private KomentarSurat() {
    }

    static String handle(String name, Map<String, String> p, Map<String, String> opt, Routes db) {
        switch (name) {
            case "Komentar":
                return komentar(p, opt, db);
            case "Induk":
                return induk(p, opt, db);
            case "NomorSurat":
                return nomorSurat(p, opt, db);
            case "SuratUpdate":
                return suratUpdate(p, opt, db);
            default:
                return suratInfo(p, opt, db);
        }
    }

    /**
     * Rows of table whose key columns (key=a,b) equal the request's parameters of the same names
     * [and whose status equals status=], each with the writer's name (as nama=, default "nama") and
     * image from users by email; with id= the reply, like, dislike and report counts of the row from
     * the tables <table>_balas, _suka (status 1 / 2) and _laporkan; with jumlah=<name> only the
     * count, as {"result":[{<name>: n}]}.
     */
    private static String komentar(Map<String, String> p, Map<String, String> opt, Routes db) {
        String table = opt.get("table"), id = opt.get("id");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : db.table(table)) {
            boolean ok = !opt.containsKey("status") || opt.get("status").equals(row.get("status"));
            for (String key : opt.get("key").split(",")) {
                ok &= row.getOrDefault(key, "").equals(p.getOrDefault(key, ""));
            }
            if (!ok) continue;
            Map<String, String> r = new LinkedHashMap<>(row);
            Map<String, String> user = first(db, "users", "email", row.getOrDefault("email", ""));
            r.put(opt.getOrDefault("nama", "nama"), user == null ? row.getOrDefault("email", "") : user.get("name"));
            r.put("image", user == null ? "https://server.example/ic/img/user/anonim.png" : user.get("image"));
            if (id != null) {
                String v = row.get(id);
                r.put("jumlahbalas", count(db, table + "_balas", id, v, null));
                r.put("jumlahsuka", count(db, table + "_suka", id, v, "1"));
                r.put("jumlahtidaksuka", count(db, table + "_suka", id, v, "2"));
                r.put("jumlahlaporkan", count(db, table + "_laporkan", id, v, null));
            }
            out.add(r);
        }
        if (opt.containsKey("jumlah")) {
            return Routes.GSON.toJson(Map.of("result", List.of(Map.of(opt.get("jumlah"), String.valueOf(out.size())))));
        }
        return Routes.GSON.toJson(out);
    }

    /** The parent row of a child: {"result":[row of parent whose join= equals the child's]}; the child is the row of table whose id= is the request's parameter of that name. */
    private static String induk(Map<String, String> p, Map<String, String> opt, Routes db) {
        String id = opt.get("id"), join = opt.get("join");
        Map<String, String> child = first(db, opt.get("table"), id, p.getOrDefault(id, ""));
        Map<String, String> parent = child == null ? null : first(db, opt.get("parent"), join, child.get(join));
        return Routes.GSON.toJson(Map.of("result", parent == null ? List.of() : List.of(parent)));
    }

    /**
     * lihat_sk<code>.php?idkel=<village name>: the highest running number of this month's letters of
     * table in that village (nomor_surat = yyyyMM + 6 digits + "/..."), or null when none yet.
     */
    private static String nomorSurat(Map<String, String> p, Map<String, String> opt, Routes db) {
        LocalDate today = LocalDate.now();
        String tahun = String.valueOf(today.getYear()), bulan = String.format("%02d", today.getMonthValue());
        Map<String, String> desa = first(db, "desa", "namadesa", p.getOrDefault("idkel", ""));
        String idKel = desa == null ? p.getOrDefault("idkel", "") : desa.get("id_kel");
        Integer nomor = null;
        for (Map<String, String> row : db.table(opt.get("table"))) {
            String no = row.getOrDefault("nomor_surat", "");
            if (idKel.equals(row.get("id_kel")) && no.matches(tahun + bulan + "\\d{6}/.*")) {
                int n = Integer.parseInt(no.substring(6, 12));
                nomor = nomor == null ? n : Math.max(nomor, n);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("NOMOR", nomor == null ? null : String.valueOf(nomor));
        r.put("TAHUN", tahun);
        r.put("BULAN", bulan);
        return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(Map.of("result", List.of(r)));
    }

    /**
     * update_…php: the admin approves or rejects request txtId: its status, number, QR text and the
     * QR image, which is kept under the image URL that the approved screens cut at character 71.
     */
    private static String suratUpdate(Map<String, String> p, Map<String, String> opt, Routes db) {
        Map<String, String> row = first(db, opt.get("table"), "id", p.getOrDefault("txtId", ""));
        if (row == null || p.getOrDefault("txtStatusSurat", "").isEmpty()) return "failed";
        String qr = p.getOrDefault("txtNomorSuratQrcode", "");
        row.put("status_surat", p.get("txtStatusSurat"));
        row.put("nomor_surat", p.getOrDefault("txtNomorSurat", ""));
        row.put("nomor_surat_qrcode", qr);
        row.put("image_qrcode", QR_URL + qr + ".png");
        row.put("image_qrcode_base64", p.getOrDefault("txtImageQrcode", ""));
        row.put("tanggal_pengesah", LocalDate.now().toString());
        Map<String, String> desa = first(db, "dataktp", "id_kel", row.getOrDefault("id_kel", ""));
        row.put("pengesah", desa == null ? "" : desa.getOrDefault("nama_kepala_desa", ""));
        return "success";
    }

    /** 71 characters: the approved-letter screens take image_qrcode.substring(71) as the QR file name. */
    static final String QR_URL = "https://smartvillage.example/ic/smartvillage-android/smartdesa/qrcodes/";

    /** admin_info_…php?qrcode=: the approved letter with that QR text, with its village's letter header (table dataktp, by id_kel). */
    private static String suratInfo(Map<String, String> p, Map<String, String> opt, Routes db) {
        Map<String, String> surat = first(db, opt.get("table"), "nomor_surat_qrcode", p.getOrDefault("qrcode", ""));
        if (surat == null) return Routes.GSON.toJson(Map.of("result", List.of()));
        Map<String, String> r = new LinkedHashMap<>(surat);
        Map<String, String> desa = first(db, "dataktp", "id_kel", surat.getOrDefault("id_kel", ""));
        if (desa != null) {
            for (Map.Entry<String, String> e : desa.entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
            r.put("logo_desa", desa.getOrDefault("logo_surat2", ""));
        }
        return Routes.GSON.toJson(Map.of("result", List.of(r)));
    }

    private static Map<String, String> first(Routes db, String table, String col, String value) {
        for (Map<String, String> row : db.table(table)) if (value.equals(row.get(col))) return row;
        return null;
    }

    private static String count(Routes db, String table, String col, String value, String status) {
        int n = 0;
        for (Map<String, String> row : db.table(table)) {
            if (value != null && value.equals(row.get(col)) && (status == null || status.equals(row.get("status")))) n++;
        }
        return String.valueOf(n);
    }
}
