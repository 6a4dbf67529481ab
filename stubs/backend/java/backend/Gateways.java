// Stand-in for the app's backend servers, which can't be had: the gateways that need logic rather
// than a table route (routes.txt names them as `java <path> <Name> [name=value ...]`).
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Gateways {
    static final Set<String> NAMES = Set.of("Cetak", "Statistik", "SearchSaved", "SearchWarga", "AmbilVirus", "OtpSend", "OtpCheck", "CashlessCtoC", "BankInquiry", "BankPayment", "DebitTotal", "PpobInquiry", "PpobPayment", "CashlessLimit", "CashlessStatement", "KartuDebit", "CreateVa", "Total", "Komentar", "Induk", "NomorSurat", "SuratInfo", "SuratUpdate", "KoperasiKeranjang", "Nearby", "InsertFrom", "Average", "Rentang", "ListAs");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Gateways() {
    }

    /** opt holds the route's name=value words; p the request's parameters; path the script asked for. */
    static String handle(String name, String path, Map<String, String> p, Map<String, String> opt, Routes db) {
        switch (name) {
            case "Cetak":
                return Cetak.cetak(path, p);
            case "OtpSend":
                return otpSend(p, opt, db);
            case "OtpCheck":
                return otpCheck(p, opt, db);
            case "CreateVa":
                return Akun.createVa(p, db);
            case "Total":
                return Akun.total(p, opt, db);
            case "Komentar": case "Induk": case "NomorSurat": case "SuratInfo": case "SuratUpdate":
                return KomentarSurat.handle(name, p, opt, db);
            case "Statistik": case "SearchSaved": case "SearchWarga": case "AmbilVirus":
                return AdminGateways.handle(name, p, opt, db);
            case "KoperasiKeranjang":
                return Koperasi.keranjang(p, opt, db);
            case "Nearby": case "InsertFrom": case "Average": case "Rentang":
                return SubApps.handle(name, p, opt, db);
            case "ListAs":
                return Desa.listAs(p, opt, db);
            case "CashlessCtoC": case "BankInquiry": case "BankPayment": case "DebitTotal": case "PpobInquiry": case "PpobPayment": case "CashlessLimit": case "CashlessStatement": case "KartuDebit":
                return Cashless.handle(name, p, opt, db);
            // More gateways (virtual account creation, transfers, payment point) go here, each
            // added to NAMES, with their reply shapes from opt.
            default:
                throw new IllegalArgumentException("backend: no gateway " + name);
        }
    }

    /** The phone number (nohp) or e-mail an OTP goes to; a route may name another parameter: to=... */
    private static String to(Map<String, String> p, Map<String, String> opt) {
        String to = Routes.value(opt.getOrDefault("to", "nohp"), p, null, "");
        return to.isEmpty() ? p.getOrDefault("email", "") : to;
    }

    /** otp/api/regis: makes a 6-digit code, keeps it in table "otp" and writes it to the OTP log. */
    private static String otpSend(Map<String, String> p, Map<String, String> opt, Routes db) {
        String to = to(p, opt);
        if (to.isEmpty()) return status(false, "Nomor tujuan kosong");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("to", to);
        row.put("otp", code);
        row.put("app", p.getOrDefault("app", ""));
        row.put("via", p.getOrDefault("via", "sms"));
        row.put("waktu", Routes.value(":now", p, null, ""));
        db.table("otp").add(row);
        Path log = Paths.get(System.getProperty("backend.otplog", Backend.DIR + "/../../target/otp.log")).normalize();
        try {
            Files.createDirectories(log.toAbsolutePath().getParent());
            Files.writeString(log, row.get("waktu") + " " + to + " " + code + " via " + row.get("via") + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("backend: cannot write " + log + ": " + e);
        }
        return status(true, "Kode OTP dikirim ke " + to);
    }

    /** otp/api/cekotp: the code typed (otp) against the last one sent to the same number. */
    private static String otpCheck(Map<String, String> p, Map<String, String> opt, Routes db) {
        String sent = lastOtp(db, to(p, opt));
        String typed = Routes.value(opt.getOrDefault("otp", "otp"), p, null, "");
        return sent != null && sent.equals(typed) ? status(true, "Kode OTP benar") : status(false, "Kode OTP salah");
    }

    static String lastOtp(Routes db, String to) {
        synchronized (db) {
            List<Map<String, String>> rows = db.table("otp");
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).get("to").equals(to)) return rows.get(i).get("otp");
            }
            return null;
        }
    }

    private static String status(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", ok);
        m.put("message", message);
        return Routes.GSON.toJson(m);
    }
}
