/*
 * Moves money from the user's C@shless balance to a debit account. When the view is built, it runs
 * four GET requests in a chain: the account profile, the balance, the amount already used today
 * and the daily cap. Each parser starts the next fetch, so later requests depend on fields set by
 * earlier ones. The button checks the amount against those values and then follows the security
 * mode stored in shared preferences: PIN only, PIN then OTP, or OTP only. The PIN-only path sends
 * an inquiry POST and then a payment POST to the bank gateway, logs the transfer and sends a
 * WhatsApp receipt, while both OTP paths open DebitOtpActivity with the account details as extras.
 * All state lives in fragment fields that these callbacks read and write.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.DebitOtpActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebitDariCashlessFragment extends Fragment{
    /**
     * Tag for most debug output in this fragment; several calls repeat the same "TransferD" text
     * instead of using the field.
     */
    final String LOG = "TransferD";
    /**
     * Holds the last gateway reply code and is overwritten by both the inquiry and the payment
     * responses; each of them goes on only when the value equals "0001".
     */
    String responseCode;
    EditText etPin;
    EditText et_Jumlah;
    /**
     * Amount already used today plus the requested amount, compared in the click handler against
     * h_batas_c_to_a.
     */
    double total_limitharian;
    /**
     * Raw SALDO string from the balance reply; it is reset to empty before each parse.
     */
    String saldoVA;
    Double min;
    Double plus;
    /**
     * Spendable balance: SALDO minus h_paketcek. It stays null until a balance reply parses, and
     * the click handler reads null as "data not loaded yet".
     */
    Double saldoVA2;
    Button btn_Lanjut;
    TextInputLayout input_layout_pin;
    /**
     * The hasil_* and h_* copies are written only after their parse step runs. h_paketcek is a
     * fixed amount taken off the displayed balance. h_limithari and h_batas_c_to_a end up empty
     * when their replies fail to parse.
     */
    String email, hasil_vanumber,hasil_nama,today,hasil_rek_bni,hasil_nokartu_bni,hasil_saldo,h_limithari,h_batas_c_to_a,
            customerReference, hasil_vanumberbni, hasil_saldomasuk_bni,keamanancashless,h_paketcek="100000", h_status_vanumber;
    TextView tvVA, textViewSaldo,textViewSaldo2;
    /**
     * Raw parse targets; the parsers reset them to empty strings before reading a reply, so a
     * failed parse never leaves values from an earlier reply.
     */
    String vanumber, JumlahTransfer,batas_c_to_a, limithari, vanumberbni, nama, status_vanumber, nokartu_bni, telephone_number,h_telephone_number,
            rek_bni, saldomasuk_bni;
    SharedPreferences pref;
    private ProgressDialog loading,loading2, loadingVA,loadingVAInquiry,loadingBatasLimit,loadingCekLimit;
    /**
     * Tag attached to every Volley request this fragment adds to the AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Set by getVAInquiry and sent again by getVA as the "kamu" field, so the payment request
     * depends on an inquiry having run first in this fragment.
     */
    String token = "";

    private TextInputLayout input_layout_jumlah;


    public DebitDariCashlessFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_debit_dari_cashless, container, false);
        // Locks the host activity to portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Session preferences: "email" identifies the user for the profile fetch and the PIN
        // check, and "keamanancashless" picks the verification branch in the click handler. When
        // the key is absent it defaults to an empty string, which leads to the OTP-only branch.
        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        keamanancashless = pref.getString("keamanancashless","");

        input_layout_jumlah = (TextInputLayout) rootView.findViewById(R.id.input_layout_jumlah);

        btn_Lanjut = (Button) rootView.findViewById(R.id.btnLanjut);
        tvVA = (TextView) rootView.findViewById(R.id.tvVA);
        textViewSaldo = (TextView) rootView.findViewById(R.id.textViewSaldo);
        textViewSaldo2 = (TextView) rootView.findViewById(R.id.textViewSaldo2);
        et_Jumlah = (EditText) rootView.findViewById(R.id.etJumlah);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        today = sdf.format(new Date());
        // Starts the fetch chain getData → getData2 → getDataCekLimit → getDataBatasLimit. The
        // button can be tapped before the chain ends, so the click handler checks the loaded
        // fields first.
        getData();

        btn_Lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateJumlah shows its own error on the amount layout, so a rejected amount
                // just returns here.
                if (!validateJumlah()) {
                    return;
                }
                JumlahTransfer = et_Jumlah.getText().toString();
                // Refuses the transfer until every fetch has stored usable data: the limit or cap
                // is null before its reply arrives or empty after a failed parse, and saldoVA2 is
                // null if the balance never parsed. It reuses the timeout message because the
                // cause is a fetch that did not finish.
                if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_a == null || h_batas_c_to_a.isEmpty() || saldoVA2 == null) {
                    Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    return;
                }
                // Example: LIMIT "800000" already used today plus an amount of "200000" gives
                // 1000000.0.
                total_limitharian =  Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);
                // The balance is checked before the daily cap. With saldoVA2 at 150000 and an
                // amount of 200000, the "Saldo Tidak Cukup" toast appears even when the cap would
                // still allow the transfer.
                if (saldoVA2 < Double.parseDouble(JumlahTransfer)) {
                    Toast.makeText(getActivity(), "Saldo Tidak Cukup !", Toast.LENGTH_LONG).show();
                }else if (total_limitharian > Double.parseDouble(h_batas_c_to_a)){
                    Toast.makeText(getActivity(), "Anda telah mencapai batas Transfer Anda hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();

                } else if (keamanancashless.equals("PIN")) {
                    AlertDialog.Builder dialogPin1 = new AlertDialog.Builder(getContext());
                    // The views are looked up only after show(), when the dialog's custom layout
                    // has been inflated into its window.
                    AlertDialog dialog = dialogPin1.setView(R.layout.dialog_pin).create();

                    dialog.show();
                    // The shared input_layout_pin and etPin fields are pointed at this dialog's
                    // views, so validatePinBaru checks the PIN typed into the dialog that is
                    // currently open.
                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                    etPin = (EditText) dialog.findViewById(R.id.etPin);
                    TextView dialogOk = (TextView) dialog.findViewById(R.id.btnOk);
                    TextView dialogBatal = (TextView) dialog.findViewById(R.id.btnBatal);
                    dialogBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!validatePinBaru()) {
                                return;
                            }

                            // Sends the typed PIN and the session email to the PIN check. The
                            // reply is judged by substring, so any body containing "success"
                            // counts as a match.
                            HashMap<String, String> post = new HashMap<>();
                            post.put("txtPin", etPin.getText().toString());
                            post.put("txtUser", email);
                            new PostResponseAsyncTask(getContext(), post, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // A matching PIN starts getVAInquiry, which on a "0001"
                                        // reply goes on to getVA and the actual transfer.
                                        getVAInquiry();
                                        dialog.dismiss();
                                    } else {
                                        // On a mismatch the dialog closes, and the user has to tap
                                        // the button again to retry.
                                        Toast.makeText(getContext(), "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            }).execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                        }
                    });
                }
                else if (keamanancashless.equals("OTP dan PIN")) {
                    AlertDialog.Builder dialogPin1 = new AlertDialog.Builder(getContext());
                    AlertDialog dialog = dialogPin1.setView(R.layout.dialog_pin).create();

                    dialog.show();
                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                    etPin = (EditText) dialog.findViewById(R.id.etPin);
                    TextView dialogOk = (TextView) dialog.findViewById(R.id.btnOk);
                    TextView dialogBatal = (TextView) dialog.findViewById(R.id.btnBatal);
                    dialogBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!validatePinBaru()) {
                                return;
                            }

                            HashMap<String, String> post = new HashMap<>();
                            post.put("txtPin", etPin.getText().toString());
                            post.put("txtUser", email);
                            new PostResponseAsyncTask(getContext(), post, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // Opens the OTP dialog inside the PIN check callback, so
                                        // it appears only after the server accepts the PIN.
                                        AlertDialog.Builder otpdialog = new AlertDialog.Builder(getActivity());
                                        final AlertDialog dialogOtp = otpdialog.setView(R.layout.dialog_otp).create();
                                        dialogOtp.show();
                                        ImageButton closeButton = (ImageButton) dialogOtp.findViewById(R.id.bt_close);
                                        closeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogOtp.dismiss();
                                            }
                                        });
                                        TextView textPesan = (TextView) dialogOtp.findViewById(R.id.tvPesanDialog);
                                        // Shows the phone number loaded by showJSON; it reads
                                        // "null" if the profile fetch never completed.
                                        textPesan.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");
                                        Button btnWa = (Button) dialogOtp.findViewById(R.id.btnWhatsapp);
                                        Button btnsms = (Button) dialogOtp.findViewById(R.id.btnSMS);
                                        btnWa.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // OTP request body: phone number, app name, type
                                                // "OTP", empty text, user name and channel "wa". The
                                                // SMS button sends the same fields with channel
                                                // "sms".
                                                HashMap<String, String> post = new HashMap<>();
                                                post.put("nohp", "" + h_telephone_number);
                                                post.put("app", "SMART247");
                                                post.put("jenis", "OTP");
                                                post.put("isi", "");
                                                post.put("user", "" + nama);
                                                post.put("via", "wa");

                                                new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(s.toString());
                                                            final String status = jsonObj.getString("status");
                                                            final String pesan = jsonObj.getString("message");

                                                            // A reply counts as sent when its status contains
                                                            // "true". If "status" or "message" is missing, a
                                                            // JSONException is thrown, the stack trace is
                                                            // printed and no toast is shown.
                                                            if (status.contains("true")) {

                                                                // The extras pass the account data the next screen
                                                                // needs. The amount is read from the text field when
                                                                // the reply arrives, not from JumlahTransfer.
                                                                Intent intent = new Intent(getActivity(), DebitOtpActivity.class);
                                                                intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                intent.putExtra("KirimJumlah", et_Jumlah.getText().toString());
                                                                intent.putExtra("KirimVA", hasil_vanumber);
                                                                intent.putExtra("KirimVABNI", hasil_vanumberbni);
                                                                intent.putExtra("KirimNama", hasil_nama);
                                                                intent.putExtra("KirimRek", hasil_rek_bni);
                                                                intent.putExtra("KirimNokartu", hasil_nokartu_bni);
                                                                intent.putExtra("KirimSaldoMasuk", hasil_saldomasuk_bni);
                                                                startActivity(intent);

                                                            } else {
                                                                Toast.makeText(getActivity(), pesan + "", Toast.LENGTH_LONG).show();
                                                                dialogOtp.dismiss();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).execute("https://otp.example/otp/api/regis");

                                                // Dismisses the OTP dialog right after starting the
                                                // request rather than inside its callback.
                                                dialogOtp.dismiss();
                                            }
                                        });
                                        btnsms.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // SMS variant of the OTP request; only "via" differs
                                                // from the WhatsApp body.
                                                HashMap<String, String> post = new HashMap<>();
                                                post.put("nohp", "" + h_telephone_number);
                                                post.put("app", "SMART247");
                                                post.put("jenis", "OTP");
                                                post.put("isi", "");
                                                post.put("user", "" + nama);
                                                post.put("via", "sms");

                                                new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(s.toString());
                                                            final String status = jsonObj.getString("status");
                                                            final String pesan = jsonObj.getString("message");

                                                            if (status.contains("true")) {

                                                                Intent intent = new Intent(getActivity(), DebitOtpActivity.class);
                                                                intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                intent.putExtra("KirimJumlah", et_Jumlah.getText().toString());
                                                                intent.putExtra("KirimVA", hasil_vanumber);
                                                                intent.putExtra("KirimVABNI", hasil_vanumberbni);
                                                                intent.putExtra("KirimNama", hasil_nama);
                                                                intent.putExtra("KirimRek", hasil_rek_bni);
                                                                intent.putExtra("KirimNokartu", hasil_nokartu_bni);
                                                                intent.putExtra("KirimSaldoMasuk", hasil_saldomasuk_bni);
                                                                startActivity(intent);

                                                            } else {
                                                                Toast.makeText(getActivity(), pesan + "", Toast.LENGTH_LONG).show();
                                                                dialogOtp.dismiss();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).execute("https://otp.example/otp/api/regis");
                                                dialogOtp.dismiss();

                                            }
                                        });
                                        // Closes the PIN dialog once the OTP dialog has been
                                        // opened over it.
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(getContext(), "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            }).execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                        }
                    });
                }else {
                    AlertDialog.Builder otpdialog = new AlertDialog.Builder(getActivity());
                    final AlertDialog dialog = otpdialog.setView(R.layout.dialog_otp).create();
                    dialog.show();
                    ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.bt_close);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    TextView textPesan = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                    // Same OTP prompt as in the PIN plus OTP branch, filled from the profile's
                    // phone number.
                    textPesan.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");
                    Button btnWa = (Button) dialog.findViewById(R.id.btnWhatsapp);
                    Button btnsms = (Button) dialog.findViewById(R.id.btnSMS);
                    btnWa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // WhatsApp OTP body for the OTP-only branch; it matches the one in the
                            // PIN plus OTP branch.
                            HashMap<String, String> post = new HashMap<>();
                            post.put("nohp", "" + h_telephone_number);
                            post.put("app", "SMART247");
                            post.put("jenis", "OTP");
                            post.put("isi", "");
                            post.put("user", "" + nama);
                            post.put("via", "wa");

                            new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    try {
                                        JSONObject jsonObj = new JSONObject(s.toString());
                                        final String status = jsonObj.getString("status");
                                        final String pesan = jsonObj.getString("message");

                                        if (status.contains("true")) {

                                            // Hands the transfer to DebitOtpActivity with the same
                                            // extras as the other OTP paths; this fragment does
                                            // not call the gateway itself in this mode.
                                            Intent intent = new Intent(getActivity(), DebitOtpActivity.class);
                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                            intent.putExtra("KirimJumlah", et_Jumlah.getText().toString());
                                            intent.putExtra("KirimVA", hasil_vanumber);
                                            intent.putExtra("KirimVABNI", hasil_vanumberbni);
                                            intent.putExtra("KirimNama", hasil_nama);
                                            intent.putExtra("KirimRek", hasil_rek_bni);
                                            intent.putExtra("KirimNokartu", hasil_nokartu_bni);
                                            intent.putExtra("KirimSaldoMasuk", hasil_saldomasuk_bni);
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(getActivity(), pesan + "", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).execute("https://otp.example/otp/api/regis");

                            // Closes the dialog as soon as the request starts; a failure toast
                            // from the callback still shows after it.
                            dialog.dismiss();
                        }
                    });
                    btnsms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // SMS OTP body for the OTP-only branch; only "via" differs from the
                            // WhatsApp button.
                            HashMap<String, String> post = new HashMap<>();
                            post.put("nohp", "" + h_telephone_number);
                            post.put("app", "SMART247");
                            post.put("jenis", "OTP");
                            post.put("isi", "");
                            post.put("user", "" + nama);
                            post.put("via", "sms");

                            new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    try {
                                        JSONObject jsonObj = new JSONObject(s.toString());
                                        final String status = jsonObj.getString("status");
                                        final String pesan = jsonObj.getString("message");

                                        if (status.contains("true")) {

                                            Intent intent = new Intent(getActivity(), DebitOtpActivity.class);
                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                            intent.putExtra("KirimJumlah", et_Jumlah.getText().toString());
                                            intent.putExtra("KirimVA", hasil_vanumber);
                                            intent.putExtra("KirimVABNI", hasil_vanumberbni);
                                            intent.putExtra("KirimNama", hasil_nama);
                                            intent.putExtra("KirimRek", hasil_rek_bni);
                                            intent.putExtra("KirimNokartu", hasil_nokartu_bni);
                                            intent.putExtra("KirimSaldoMasuk", hasil_saldomasuk_bni);
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(getActivity(), pesan + "", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).execute("https://otp.example/otp/api/regis");
                            dialog.dismiss();

                        }
                    });
                }
            }
        });


        return  rootView;
    }

    /**
     * First link of the chain: fetches the profile for the session email, which is URI-encoded
     * into the query. The progress dialog cannot be cancelled. On a network error it is dismissed,
     * a toast is shown and the chain stops, leaving saldoVA2 null.
     */
    private void getData() {
        loading = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);
        String url ="https://smartvillage.example/ic/cashless/va.php?kunci="+ Uri.encode(email);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Menyimpan response
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    //Memproses Respons dari JSON
    private void showJSON(String response) {
        // Resets every target so that a failed parse leaves empty strings. Keys read before a
        // missing key keep their values, and the keys after it stay empty.
        vanumber = "";
        vanumberbni = "";
        nama = "";
        status_vanumber = "";
        telephone_number = "";
        rek_bni = "";
        nokartu_bni = "";
        saldomasuk_bni = "";

        try {
            //Parsing JSON
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of "result" is used; an empty array throws and takes the catch
            // path with all fields empty.
            JSONObject cperson = result.getJSONObject(0);
            //Set ke atribut
            vanumber = cperson.getString("vanumber");
            vanumberbni = cperson.getString("vanumberbni");
            nama = cperson.getString("name");
            status_vanumber = cperson.getString("status_vanumber");
            telephone_number = cperson.getString("telephone_number");
            rek_bni = cperson.getString("rek_bni");
            nokartu_bni = cperson.getString("nokartu_bni");
            saldomasuk_bni = cperson.getString("saldomasuk_bni");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a vanumber the chain stops here: no hasil_* copy is updated and no balance
        // request is made, so the button keeps refusing at the loaded-data check.
        if (vanumber.isEmpty()) {
            Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        // The copies are read by the later fetches, the click handler, the OTP extras and the
        // gateway bodies.
        hasil_vanumber = vanumber;
        hasil_vanumberbni = vanumberbni;
        hasil_nama = nama;
        hasil_rek_bni = rek_bni;
        h_telephone_number = telephone_number;
        hasil_nokartu_bni = nokartu_bni;
        h_status_vanumber = status_vanumber;
        hasil_saldomasuk_bni = saldomasuk_bni;
        Log.d("TransferD", hasil_vanumber);
        Log.d("TransferD", h_status_vanumber);
        Log.d("TransferD", "hasil_nokartu_bni"+hasil_nokartu_bni);
        Log.d("TransferD", "hasil_saldomasuk_bni"+hasil_saldomasuk_bni);
        // Shows the vanumberbni value, not the vanumber that is used for the balance lookup.
        tvVA.setText(vanumberbni);
        getData2();
    }
    /**
     * Second link: fetches the balance for hasil_vanumber, which is appended to the URL without
     * encoding. A network error stops the chain with saldoVA2 still null.
     */
    private void getData2() {
        loading2 = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);

        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + hasil_vanumber;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading2.dismiss();
                        //Menyimpan response
                        showJSON2(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    //Memproses Respons dari JSON
    private void showJSON2(String response) {
        saldoVA = "";

        try {
            //Parsing JSON
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Uses only the first entry of "result", like the other parsers.
            JSONObject cperson = result.getJSONObject(0);
            //Set ke atribut
            saldoVA = cperson.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            // A parse failure ends the chain here, so the limit and cap are never fetched and the
            // click handler refuses the transfer.
            return;
        }

        hasil_saldo = saldoVA;
        // Example: SALDO "250000" minus h_paketcek "100000" gives saldoVA2 = 150000.0, which is
        // the amount the click handler compares the transfer against.
        saldoVA2 = Double.parseDouble(hasil_saldo) - Double.parseDouble(h_paketcek);
        // Casts the default-locale NumberFormat to DecimalFormat and applies "#,###", so both
        // balances are shown in groups of three digits with no decimals, using the locale's
        // grouping separator.
        DecimalFormat formatRupiah = (DecimalFormat) NumberFormat.getInstance();
        formatRupiah.applyPattern("#,###");
        textViewSaldo.setText(formatRupiah.format(Double.parseDouble(saldoVA)));
        textViewSaldo2.setText(formatRupiah.format(saldoVA2));
        // Goes on to the daily usage fetch only after saldoVA2 has been set.
        getDataCekLimit();
    }
    /**
     * Third link: fetches today's used amount for hasil_vanumberbni; a network error stops the
     * chain before the cap is fetched.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);

        String url = "https://api-va.example/saldolimit_c_to_a.php?VA=" + hasil_vanumberbni;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingCekLimit.dismiss();
                        //Menyimpan response
                        showJSON2CekLimit(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingCekLimit.dismiss();
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    //Memproses Respons dari JSON
    private void showJSON2CekLimit(String response) {
        // Starts empty so that a failed parse leaves h_limithari empty, which the click handler
        // treats as not loaded.
        limithari = "";

        try {
            //Parsing JSON
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject cperson = result.getJSONObject(0);
            //Set ke atribut
            limithari = cperson.getString("LIMIT");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        h_limithari = limithari;
        Log.d("LIMIT\u00a0LIMIT", h_limithari);
        // The cap is fetched even when LIMIT failed to parse; the button still refuses because
        // h_limithari is empty.
        getDataBatasLimit();
    }

    /**
     * Last link: the cap is looked up by the profile's status_vanumber value, so accounts with
     * different status values can get different caps.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);
        String url ="https://smartvillage.example/ic/cashless/batas_limit_cashless.php?kunci="+ h_status_vanumber;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingBatasLimit.dismiss();
                        //Menyimpan response
                        showJSONBatasLimit(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingBatasLimit.dismiss();
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest, tag_json_obj);


    }

    private void showJSONBatasLimit(String response) {
        // Starts empty so that a failed parse leaves h_batas_c_to_a empty, and the click handler
        // then refuses the transfer.
        batas_c_to_a = "";
        try {
            //Parsing JSON
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject cperson = result.getJSONObject(0);
            //Set ke atribut
            batas_c_to_a = cperson.getString("limit_c_to_a");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_batas_c_to_a = batas_c_to_a;
        Log.d("BATAS\u00a0LIMIT", h_batas_c_to_a);

    }

    /**
     * First gateway step, reached only from a matching PIN in PIN-only mode. It POSTs the account
     * details with a fresh token and calls getVA only when the reply code is "0001".
     */
    private void getVAInquiry() {
        final String OKDBT_URL = "https://bank-gateway.example/OGPDBT/api/AllInquiry";
        // A new random token for each inquiry; it stays in the field so getVA can send it back.
        token = UUID.randomUUID().toString();
        loadingVAInquiry = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST, OKDBT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response VAInquiry: ", response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without a "response" object does nothing except close the spinner
                    // below.
                    if (jObj.has("response")) {
                        JSONObject head = jObj.getJSONObject("response");
                        responseCode = head.optString("responseCode", "");
                        // Any code other than "0001", including a missing one read as empty, shows
                        // a toast and opens Menu4Activity without paying.
                        if (responseCode.equals("0001")) {

                            getVA();

                        } else {
                            Toast.makeText(getActivity(), "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getActivity(), Menu4Activity.class);
                            startActivity(i);

                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
                // Runs after a caught JSONException as well, so the spinner closes on malformed
                // replies too.
                loadingVAInquiry.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout, closes the spinner, shows a toast and opens
                // Menu4Activity.
                Log.e("TransferD", "Error VAInquiry: " + error.getMessage());
                loadingVAInquiry.dismiss();
                Toast.makeText(getActivity(), "Server sedang sibuk !", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), Menu4Activity.class);
                startActivity(intent);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", hasil_rek_bni + "");
                params.put("naku", hasil_vanumberbni + "");
                params.put("bangmu", "009");
                params.put("token", token + "");

                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1));
        // The retry policy set just above gives the POST 60 seconds and zero retries, so a timeout
        // reaches onErrorResponse once and the request is not sent again.
        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Second gateway step, the payment. On a "0001" reply it logs the transfer to the server and,
     * when that log succeeds, sends a WhatsApp receipt and opens Menu4Activity.
     */
    private void getVA() {
        final String OKBT_URL = "https://bank-gateway.example/OGPDBT/api/AllPayment";
        loadingVA = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST, OKBT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response VA: ", response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("response")) {
                        JSONObject head = jObj.getJSONObject("response");
                        responseCode = head.optString("responseCode", "");
                        // customerReference defaults to an empty string and is used as the
                        // reference in both the log body and the receipt.
                        customerReference = head.optString("customerReference", "");
                        Log.d("TransferD", "customerReference: " + customerReference);
                        if (responseCode.equals("0001")) {
                            // Log record for the server: amount, source and target account
                            // numbers, name, a fixed status label, the gateway reference and the
                            // platform.
                            HashMap<String, String> post = new HashMap<>();
                            post.put("txtJumlah", et_Jumlah.getText().toString());
                            post.put("txtVivanumber", hasil_vanumberbni);
                            post.put("txtVAPenerima", hasil_nokartu_bni);
                            post.put("txtCustname", hasil_nama);
                            post.put("txtStat", "C@SHLESS TO DEBIT");
                            post.put("txtIdReferensi", customerReference+"");
                            post.put("mobile", "android");

                            new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d("TransferD", s);
                                    // The log reply is judged by substring; only a body containing
                                    // "success" triggers the receipt and the navigation.
                                    if (s.contains("success")) {
                                        HashMap<String, String> post = new HashMap<>();
                                        // The receipt goes to a fixed number with type "BUKAN OTP"
                                        // and channel "wa", with the transfer summary as its text.
                                        post.put("nohp", "080000000000");
                                        post.put("app", "SMART247");
                                        post.put("jenis", "BUKAN OTP");
                                        // The fee is written as Rp. 0, so "Jumlah Total" repeats
                                        // the entered amount unchanged.
                                        post.put("isi", "Jenis Transaksi :Transfer C@shless ke Debit\n" +
                                                "Dari Akun :"+vanumberbni+" - "+nama+"\n" +
                                                "Ke Akun :"+hasil_rek_bni+" - "+hasil_nama+" ( "+hasil_nokartu_bni+" ) \n" +
                                                "Jumlah :Rp. "+et_Jumlah.getText().toString()+"\n" +
                                                "Biaya :Rp. 0\n" +
                                                "Jumlah Total :Rp. "+et_Jumlah.getText().toString()+"\n" +
                                                "Pesan :\n" +
                                                "Referensi :"+customerReference+"\n" +
                                                "App : SMART247\n" +
                                                "Via :ANDROID\n" +
                                                "Status :SUKSES");
                                        post.put("user", "");
                                        post.put("via", "wa");
                                        // The receipt reply is only logged; the toast and
                                        // navigation below run right after starting it, without
                                        // waiting for the reply.
                                        new PostResponseAsyncTask(getActivity(), post, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d("TransferD", s);
                                            }
                                        }).execute("https://otp.example/otp/api/regis");
                                        Toast.makeText(getActivity(), "Berhasil, Tambah Saldo Debit !", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getActivity(), Menu4Activity.class);
                                        startActivity(intent);

                                    } else {
                                        // A failed log shows a toast but does not navigate, even
                                        // though the gateway had already answered "0001".
                                        Toast.makeText(getActivity(), "Transfer Belum Berhasil, Coba sesaat lagi ya !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute("https://smartvillage.example/ic/cashless/log_cashless_to_debit.php");

                        } else {
                            // A payment code other than "0001" shows a toast and returns to
                            // Menu4Activity.
                            Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !...! ", Toast.LENGTH_LONG).show();

                            Intent i = new Intent(getActivity(), Menu4Activity.class);
                            startActivity(i);

                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TransferD", "Login Error: " + error.getMessage());
                loadingVA.dismiss();
                Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), Menu4Activity.class);
                startActivity(intent);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", token + "");
                params.put("naku", hasil_vanumberbni + "");
                params.put("itung", et_Jumlah.getText().toString() + "");
                params.put("kelek", hasil_nokartu_bni + "");
                params.put("token", UUID.randomUUID().toString() + "");
                params.put("apa", "DEBITSB");


                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1));
        // Same 60-second, no-retry policy as the inquiry, but this request is queued through
        // FacebookSdk's application context instead of the activity.
        AppSingleton.getInstance(FacebookSdk.getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Checks the amount bounds in order: blank, below 500, above 25,000,000. Examples: "499"
     * fails, while "500" and "25000000" pass. The blank check trims the text but the parse does
     * not.
     */
    private boolean validateJumlah() {

        if (et_Jumlah.getText().toString().trim().isEmpty()) {
            input_layout_jumlah.setError("Blank Transfer Amount");
            return false;
        }
        else if (Double.parseDouble(et_Jumlah.getText().toString()) < 500) {
            input_layout_jumlah.setError("Minimum transfer Rp.500");
            return false;
        } else if (Double.parseDouble(et_Jumlah.getText().toString()) > 25000000) {
            input_layout_jumlah.setError("Maximum transfer Rp.25,000,000");
            return false;
        } else {
            input_layout_jumlah.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * The PIN is trimmed and then rejected if empty or shorter than six characters. Only the
     * length is checked, so seven or more characters also pass. Each failure moves focus back to
     * the PIN field.
     */
    private boolean validatePinBaru() {
        String pin = etPin.getText().toString().trim();

        if (pin.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (pin.length()<6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        }
        else {
            input_layout_pin.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Forces the soft keyboard to stay visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
