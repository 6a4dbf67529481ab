/*
 * Fills a RecyclerView with cards for a list of DataToko records: name, text, time, image from a
 * URL, and like, dislike, reply and report counts. On each bind the adapter reads the session
 * email from SharedPreferences into a field, and every click listener then reads that field. The
 * like and dislike buttons run a chain of up to three POST requests through PostResponseAsyncTask.
 * Each request starts only from the callback of the one before it, and each step is chosen by
 * whether the reply text contains "success". A finished chain shows a toast and, if the last
 * request succeeded, opens TokoMasyarakatSmartBali247Activity. The reply, report and like-count
 * views open detail activities and pass along the record's id_toko_komentar.
 */
package com.ic.smartbali247;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.DetailTokoKomentarSActivity;
import com.ic.smartdesa.DetailTokoKomentarBActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.DataToko;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a caller-owned list. It keeps the list reference it is given, so the item count and
 * every lookup by position read that list as it is at the time of the call.
 */
public class CustomAdapterTokoSmartBali247 extends RecyclerView.Adapter<CustomAdapterTokoSmartBali247.ViewHolder> {

    /**
     * Tag used for every Log.d call here, including the logged session email and each raw server
     * reply.
     */
    final String LOG = "CustomAdapterBeritaM";

    //menyimpan semua data yang akan ditampilkan di recyclerview
    private List<DataToko> my_data;

    //inisialisasi context
    private Context context;

    /**
     * Only pref is assigned, and it is reassigned on every bind. The editor field is never set in
     * this class.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    /**
     * Session email, refreshed on every bind. Click listeners read this field when they fire, not
     * when they were created, so all rows send whatever email was stored at the most recent bind.
     */
    String email;

    /**
     * Stores the context and list without copying. The context must be able to start activities,
     * because every click path calls context.startActivity.
     */
    public CustomAdapterTokoSmartBali247(Context context, List<DataToko> data) {
        this.context = context;
        this.my_data = data;
    }

    /**
     * Caches the card's child views once per inflated card, so binding does no findViewById
     * lookups. The ids must exist in card_berita_komentar or these fields stay null and binding
     * throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView isi;
        public TextView waktu;

        public ImageView suka;
        public ImageView tidaksuka;
        public TextView balas;
        public TextView laporkan;

        public TextView jumlahsuka;
        public TextView jumlahtidaksuka;
        public TextView jumlahbalas;
        public TextView jumlahlaporkan;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            isi = v.findViewById(R.id.isi);
            waktu = v.findViewById(R.id.waktu);

            suka = v.findViewById(R.id.suka);
            tidaksuka = v.findViewById(R.id.tidaksuka);
            balas = v.findViewById(R.id.balas);
            laporkan = v.findViewById(R.id.laporkan);

            jumlahsuka = v.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka = v.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas = v.findViewById(R.id.jumlahbalas);
            jumlahlaporkan = v.findViewById(R.id.jumlahlaporkan);
        }
    }

    @Override
    public CustomAdapterTokoSmartBali247.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the card itself.
        // Passing the parent still lets the card's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar,
                parent, false);
        return new CustomAdapterTokoSmartBali247.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterTokoSmartBali247.ViewHolder holder, final int position) {
        // Reads the session preferences file, whose name comes from the string resource, on every
        // bind. A missing "email" key yields the empty string, and that empty value is then sent
        // as txtUser.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // Each getter used with toString() must return a non-null value, or binding throws a
        // NullPointerException for that row.
        holder.name.setText(my_data.get(position).getNama().toString());
        final String content = my_data.get(position).getIsi_toko_komentar().toString();
        holder.isi.setText(content);
        holder.waktu.setText(my_data.get(position).getWaktu_toko_komentar().toString());

        String image = my_data.get(position).getImage();
        // Picasso loads the image URL asynchronously into the recycled ImageView and swaps the
        // bitmap in when the download finishes.
        Picasso.with(context).load(image).into(holder.image);

        // Like toggle. First request: check for an existing reaction with status 1. If the reply
        // contains "success", delete that status-1 reaction. Otherwise check for status 2; if one
        // is found, send it to the like update endpoint, and if not, insert a new status-1
        // reaction. Example: a user who disliked sends check(1), gets no "success", then check(2)
        // succeeds and the update request is sent.
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtStatus", "1");
                postData.put("txtUser", email);
                // Position is the one captured when this row was bound. If the list changes
                // without a rebind, this may read a different record or go out of range.
                postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Plain substring test, so any reply text that contains "success" anywhere
                        // counts as a match.
                        if (s.contains("success")) {
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            // The second-stage requests add mobile=android. The check requests
                            // never send it.
                            postData.put("mobile", "android");
                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();

                                        // On success the adapter does not update the count in
                                        // place. It starts the listing activity again with a new
                                        // intent, and the counts are shown again only when that
                                        // screen loads the data.
                                        Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka_toko.php");
                        } else { //belum suka
                            // No status-1 reaction was found, so the same user and id are checked
                            // again with status 2 before the chain picks update or insert.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");
                                        // Sends txtStatus 2, the status that the check just found,
                                        // together with the user and id to the like update
                                        // endpoint.
                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/update_komentar_suka_toko.php");
                                    } else {
                                        // Neither status exists for this user and comment, so a
                                        // fresh reaction with status 1 is inserted.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka_toko.php");
                                    }
                                }
                            });
                            taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");
                        }
                    }
                });
                // This is the only request sent directly from the click. Every later request
                // starts from the callback of the previous one, so the steps always run in order
                // and never overlap.
                taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");
            }
        });

        // Dislike toggle, the mirror of the like chain with statuses 1 and 2 swapped. First check
        // status 2. If the reply contains "success", delete it. Otherwise check status 1; if one
        // is found, send it to the dislike update endpoint, and if not, insert a new status-2
        // reaction.
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtStatus", "2");
                postData.put("txtUser", email);
                postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // A status-2 reaction already exists, so pressing dislike again removes it
                        // through the same delete endpoint the like chain uses.
                        if (s.contains("success")) {
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            postData.put("mobile", "android");
                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka_toko.php");
                        } else { //belum tidak suka
                            // No status-2 reaction was found, so the chain looks for a status-1
                            // reaction to decide between update and insert.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) { //sudah suka
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");
                                        // Sends txtStatus 1, the status that the check found, to
                                        // the dislike update endpoint.
                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka_toko.php");
                                    } else {
                                        HashMap<String, String> postData = new HashMap<>();
                                        // Neither status exists, so a new reaction is inserted
                                        // with status 2.
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, TokoMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka_toko.php");
                                    }
                                }
                            });
                            taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");
                        }
                    }
                });
                // This check uses the same endpoint as the like chain. Only the txtStatus value
                // tells the two chains' checks apart.
                taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");
            }
        });

        // Opens the reply screen for this record. The id travels as the "id_toko_komentar" string
        // extra, the same key the report and like-count screens receive.
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailTokoKomentarBActivity.class);
                intent.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(intent);
            }
        });

        // Opens the report screen, passing the same id extra as the reply button.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailTokoKomentarLSmartBali247Activity.class);
                intent.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(intent);
            }
        });

        //suka
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());

        // Only the like count responds to taps. It opens the screen for that record's likes. The
        // dislike, reply and report counts are display-only.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, DetailTokoKomentarSActivity.class);
                intent.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(intent);
            }
        });

        //tidak suka
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());

        // These counts are shown as text exactly as the getters return them, and the adapter does
        // no formatting or parsing.
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());

    }

    /**
     * The row count is the current size of the shared list. An empty list shows no rows, and a
     * null list throws here.
     */
    @Override
    public int getItemCount() {
        return my_data.size();
    }
}
