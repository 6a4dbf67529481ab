// Stand-in for the app's backend servers, which can't be had: the C@shless money gateways (bank
// STBC/OGPIMMER, debit card OGPDBT, payment point PPOB) and the figures computed from the ledger
// (daily limits, e-statement totals). routes-cashless.txt names them as `java <path> <Name> ...`.
// Balances are the SALDO column of table "accounts" (keyed by vanumber / vanumberbni); each movement
// is written to table "mutasi", which the history and the limits read.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Cashless {
    private Cashless() {
    }

    static String handle(String name, Map<String, String> p, Map<String, String> opt, Routes db) {
        switch (name) {
            case "CashlessCtoC":
                return ctoc(p, db);
            case "BankInquiry":
                return bankInquiry(p, opt, db);
            case "BankPayment":
                return bankPayment(p, opt, db);
            case "DebitTotal":
                return debitTotal(p, db);
            case "PpobInquiry":
                return ppobInquiry(p, db);
            case "PpobPayment":
                return ppobPayment(p, db);
            case "CashlessLimit":
                return limit(p, opt, db);
            case "KartuDebit":
                return kartu(p, db);
            default:
                return statement(p, opt, db);
        }
    }

    private static Map<String, String> find(Routes db, String table, String col, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> row : db.table(table)) if (value.equals(row.get(col))) return row;
        return null;
    }

    private static long amount(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static long saldo(Map<String, String> account) {
        return Math.max(0, amount(account.getOrDefault("SALDO", "0")));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String response(String code, String message, String refKey, String ref) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("responseCode", code);
        r.put("responseMessage", message);
        if (ref != null) r.put(refKey, ref);
        return Routes.GSON.toJson(Map.of("response", r));
    }

    /** Moves amount off account (and onto to, when it is a C@shless account) and books both sides, each with its own text. */
    private static void move(Routes db, Map<String, String> from, Map<String, String> to, long amount, String jenis,
                             String keterangan, String masuk, String ref) {
        from.put("SALDO", String.valueOf(saldo(from) - amount));
        book(db, from, "D", amount, jenis, keterangan, ref);
        if (to != null) {
            to.put("SALDO", String.valueOf(saldo(to) + amount));
            book(db, to, "K", amount, jenis, masuk, ref);
        }
    }

    private static void book(Routes db, Map<String, String> account, String arah, long amount, String jenis,
                             String keterangan, String ref) {
        Map<String, String> row = new LinkedHashMap<>();
        String waktu = now();
        row.put("va", account.get("vanumber"));
        row.put("vabni", account.get("vanumberbni"));
        row.put("waktu", waktu);
        row.put("jenis", jenis);
        row.put("arah", arah);
        row.put("jumlah", String.valueOf(amount));
        row.put("histori", waktu + "  " + keterangan);
        row.put("histori2", (arah.equals("D") ? "- Rp. " : "+ Rp. ") + amount);
        row.put("histori3", "Saldo Rp. " + account.get("SALDO") + "  Ref " + ref);
        row.put("referensi", ref);
        db.table("mutasi").add(row);
    }

    /** STBC/api/CtoC: payment_amount from vapermata to virtual_account (both BNI VA numbers). */
    private static String ctoc(Map<String, String> p, Routes db) {
        Map<String, String> from = find(db, "accounts", "vanumberbni", p.get("vapermata"));
        Map<String, String> to = find(db, "accounts", "vanumberbni", p.get("virtual_account"));
        long jumlah = amount(p.getOrDefault("payment_amount", ""));
        if (from == null || to == null) return response("404", "Virtual account tidak ditemukan", null, null);
        if (from == to) return response("400", "Rekening tujuan sama", null, null);
        if (jumlah <= 0) return response("400", "Jumlah tidak valid", null, null);
        if (saldo(from) < jumlah) return response("402", "Saldo tidak cukup", null, null);
        String ref = "CTC" + System.currentTimeMillis();
        String berita = " " + p.getOrDefault("description", "");
        move(db, from, to, jumlah, "c_to_c", "Transfer ke " + to.get("vanumberbni") + berita, "Transfer dari " + from.get("vanumberbni") + berita, ref);
        return response("200", "Sukses", "id_referensi", ref);
    }

    /**
     * OGPIMMER/API/ALLINQUIRY and OGPDBT/api/AllInquiry: the destination (kamu; with card=1 a linked
     * debit card's account) is checked and the inquiry kept under the client's token.
     */
    private static String bankInquiry(Map<String, String> p, Map<String, String> opt, Routes db) {
        if (find(db, "accounts", "vanumberbni", p.get("naku")) == null) return response("404", "Virtual account tidak ditemukan", null, null);
        String rek = p.getOrDefault("kamu", "");
        if (rek.isEmpty() || opt.containsKey("card") && find(db, "kartu_debit", "rek", rek) == null) {
            return response("404", "Rekening tujuan tidak ditemukan", null, null);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("token", p.getOrDefault("token", ""));
        row.put("rek", rek);
        row.put("bank", p.getOrDefault("bangmu", ""));
        row.put("vabni", p.get("naku"));
        db.table("bank_inquiry").add(row);
        return response("0001", "Inquiry sukses", "token", row.get("token"));
    }

    /**
     * ALLPAYMENT / AllPayment: pays itung from naku to the account of the inquiry kamu names; with
     * card=1 the linked debit card kelek is credited (kartu_debit.saldo).
     */
    private static String bankPayment(Map<String, String> p, Map<String, String> opt, Routes db) {
        Map<String, String> from = find(db, "accounts", "vanumberbni", p.get("naku"));
        Map<String, String> inquiry = find(db, "bank_inquiry", "token", p.get("kamu"));
        long jumlah = amount(p.getOrDefault("itung", ""));
        if (from == null || inquiry == null || !inquiry.get("vabni").equals(p.get("naku"))) {
            return response("404", "Inquiry tidak ditemukan", null, null);
        }
        Map<String, String> kartu = opt.containsKey("card") ? find(db, "kartu_debit", "nokartu", p.get("kelek")) : null;
        if (opt.containsKey("card") && kartu == null) return response("404", "Kartu tidak ditemukan", null, null);
        if (jumlah <= 0) return response("400", "Jumlah tidak valid", null, null);
        if (saldo(from) < jumlah) return response("402", "Saldo tidak cukup", null, null);
        db.table("bank_inquiry").remove(inquiry);
        String ref = (kartu == null ? "BNK" : "DBT") + System.currentTimeMillis();
        if (kartu != null) {
            kartu.put("saldo", String.valueOf(amount(kartu.getOrDefault("saldo", "0")) + jumlah));
            move(db, from, null, jumlah, "c_to_a", "Ke kartu debit " + kartu.get("nokartu"), null, ref);
        } else {
            move(db, from, null, jumlah, "c_to_b", "Ke rekening " + inquiry.get("bank") + " " + inquiry.get("rek"), null, ref);
        }
        return response("0001", "Sukses", "customerReference", ref);
    }

    /** lihat_rek.php?kunci=<card number>: the card's account and holder; nulls for an unknown card. */
    private static String kartu(Map<String, String> p, Routes db) {
        Map<String, String> kartu = find(db, "kartu_debit", "nokartu", p.get("kunci"));
        if (kartu == null) return "{\"result\":[{\"rek\":null,\"nama\":null}]}";
        return Routes.GSON.toJson(Map.of("result", List.of(Map.of("rek", kartu.get("rek"), "nama", kartu.get("nama")))));
    }

    /** OGPDBT/api/total: {"saldo": ...} of the linked debit card ketek. */
    private static String debitTotal(Map<String, String> p, Routes db) {
        Map<String, String> kartu = find(db, "kartu_debit", "nokartu", p.get("ketek"));
        return Routes.GSON.toJson(Map.of("saldo", kartu == null ? "0" : kartu.getOrDefault("saldo", "0")));
    }

    private static String ppob(String status, String message, Map<String, String> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return Routes.GSON.toJson(m);
    }

    /**
     * ppob/paymentpoint/inquiry: the product (kodebarang, table harga_ppob) for notujuan; an
     * electricity bill ("PLN") is read from table tagihan_pln by customer id. Kept under a new
     * token / invoice number for dopayment.
     */
    private static String ppobInquiry(Map<String, String> p, Routes db) {
        String kode = p.getOrDefault("kodebarang", ""), tujuan = p.getOrDefault("notujuan", "");
        Map<String, String> produk = find(db, "harga_ppob", "kodebarang", kode);
        if (produk == null) return ppob("404", "Produk tidak ditemukan", null);
        if (tujuan.isEmpty()) return ppob("400", "Nomor tujuan kosong", null);
        Map<String, String> data = new LinkedHashMap<>();
        long tagihan = amount(produk.get("harga")), admin = amount(produk.getOrDefault("admin", "0"));
        data.put("ppob_produk", produk.get("nama"));
        data.put("ppob_kodeproduk", kode);
        data.put("ppob_nomorpelanggan", tujuan);
        if (produk.get("jenis").equals("PLN")) {
            Map<String, String> bill = find(db, "tagihan_pln", "idpel", tujuan);
            if (bill == null) return ppob("404", "ID pelanggan tidak ditemukan", null);
            data.put("ppob_namapelanggan", bill.get("nama"));
            data.put("ppob_tarifdaya", bill.get("tarifdaya"));
            if (kode.equals("PLN")) {
                if (bill.get("status").equals("LUNAS")) return ppob("400", "Tagihan sudah lunas", null);
                tagihan = amount(bill.get("tagihan"));
                data.put("ppob_bulantagihan", bill.get("bulan"));
                data.put("ppob_jumlahtunggakan", "1");
                data.put("ppob_standmeter", bill.get("standmeter"));
            }
        }
        data.put("ppob_voucher", String.valueOf(tagihan));
        data.put("ppob_totaltagihan", String.valueOf(tagihan));
        data.put("ppob_admin", String.valueOf(admin));
        data.put("ppob_totalbayar", String.valueOf(tagihan + admin));
        data.put("total", String.valueOf(tagihan + admin));
        data.put("token", UUID.randomUUID().toString());
        data.put("noinv", "PPOB" + System.currentTimeMillis());
        Map<String, String> row = new LinkedHashMap<>(data);
        row.put("viva", p.getOrDefault("viva", ""));
        db.table("ppob_inquiry").add(row);
        return ppob("102", "Inquiry sukses", data);
    }

    /** ppob/paymentpoint/dopayment: pays the inquiry (token, noinv) from viva's balance. */
    private static String ppobPayment(Map<String, String> p, Routes db) {
        Map<String, String> inquiry = find(db, "ppob_inquiry", "noinv", p.get("noinv"));
        if (inquiry == null || !inquiry.get("token").equals(p.get("token")) || !inquiry.get("viva").equals(p.get("viva"))) {
            return ppob("404", "Inquiry tidak ditemukan", null);
        }
        Map<String, String> from = find(db, "accounts", "vanumberbni", p.get("viva"));
        long total = amount(inquiry.get("ppob_totalbayar"));
        if (from == null) return ppob("404", "Virtual account tidak ditemukan", null);
        if (saldo(from) < total) return ppob("402", "Saldo tidak cukup", null);
        db.table("ppob_inquiry").remove(inquiry);
        Map<String, String> data = new LinkedHashMap<>(inquiry);
        data.remove("viva");
        data.remove("token");
        String ref = "PP" + System.currentTimeMillis();
        data.put("ppob_invoice", inquiry.get("noinv"));
        data.put("ppob_tanggal", now());
        data.put("ppob_reff", ref);
        if (inquiry.get("ppob_kodeproduk").startsWith("PLNS")) {
            data.put("ppob_nomormeter", inquiry.get("ppob_nomorpelanggan"));
            data.put("ppob_nominal", inquiry.get("ppob_totaltagihan"));
            data.put("ppob_rptoken", inquiry.get("ppob_totaltagihan"));
            data.put("ppob_stroomtoken", String.format("%020d", Math.abs(ref.hashCode()) * 7919L).replaceAll("(\\d{4})(?!$)", "$1-"));
        } else if (inquiry.get("ppob_kodeproduk").equals("PLN")) {
            find(db, "tagihan_pln", "idpel", inquiry.get("ppob_nomorpelanggan")).put("status", "LUNAS");
        }
        move(db, from, null, total, "c_to_c", inquiry.get("ppob_produk") + " " + inquiry.get("ppob_nomorpelanggan"), null, ref);
        return ppob("102", "Pembayaran sukses", data);
    }

    /** saldolimit_c_to_<kind>.php?VA=: {"result":[{"LIMIT": today's outgoing total of that kind}]}. */
    private static String limit(Map<String, String> p, Map<String, String> opt, Routes db) {
        String va = p.getOrDefault("VA", ""), today = now().substring(0, 10), jenis = opt.get("jenis");
        long sum = 0;
        for (Map<String, String> row : db.table("mutasi")) {
            if (va.equals(row.get("vabni")) && row.get("arah").equals("D") && row.get("jenis").equals(jenis)
                    && row.get("waktu").startsWith(today)) sum += amount(row.get("jumlah"));
        }
        return Routes.GSON.toJson(Map.of("result", List.of(Map.of("LIMIT", String.valueOf(sum)))));
    }

    /**
     * saldo_{awal,akhir,debit,kredit}.php?vanumber&idbulan&tahun: {"result":[{"TOTAL": ...}]}, the
     * opening / closing balance or the month's outgoing / incoming total of the ledger.
     */
    private static String statement(Map<String, String> p, Map<String, String> opt, Routes db) {
        Map<String, String> account = find(db, "accounts", "vanumber", p.get("vanumber"));
        String month = p.getOrDefault("tahun", "") + "-" + String.format("%02d", Math.max(0, amount(p.getOrDefault("idbulan", "0"))));
        long debit = 0, kredit = 0, after = 0;
        for (Map<String, String> row : db.table("mutasi")) {
            if (account == null || !account.get("vanumber").equals(row.get("va"))) continue;
            long signed = row.get("arah").equals("D") ? -amount(row.get("jumlah")) : amount(row.get("jumlah"));
            String m = row.get("waktu").substring(0, 7);
            if (m.equals(month)) {
                if (signed < 0) debit -= signed;
                else kredit += signed;
            }
            if (m.compareTo(month) >= 0) after += signed;
        }
        long awal = (account == null ? 0 : saldo(account)) - after;
        long total;
        switch (opt.get("jenis")) {
            case "awal":
                total = awal;
                break;
            case "akhir":
                total = awal + kredit - debit;
                break;
            case "debit":
                total = debit;
                break;
            default:
                total = kredit;
        }
        return Routes.GSON.toJson(Map.of("result", List.of(Map.of("TOTAL", String.valueOf(total)))));
    }
}
