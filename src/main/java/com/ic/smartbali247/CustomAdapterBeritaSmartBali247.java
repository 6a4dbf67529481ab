/*
 * Binds a list of DataBerita comment entries to card views in a RecyclerView and wires each card's
 * controls to network requests or to other activities. onBindViewHolder fills the card, reads the
 * session email from SharedPreferences and attaches listeners. The two vote icons each start a
 * chain of PostResponseAsyncTask requests in which every reply decides which endpoint is called
 * next. While a chain runs, both vote icons of that card are disabled through setVoteEnabled, and
 * only the last request of the chain turns them back on. The balas, laporkan and jumlahsuka views
 * open detail activities, each passing the comment id under the id_berita_komentar extra.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.DetailBeritaDesaKomentarSActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarLActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarBActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.DataBerita;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * The adapter keeps no per-row state of its own: everything a row shows comes from my_data at the
 * bound position, and vote progress is held only in the enabled flag of that row's two icons.
 */
public class CustomAdapterBeritaSmartBali247 extends RecyclerView.Adapter<CustomAdapterBeritaSmartBali247.ViewHolder> {
    /**
     * Log tag for the email read at bind time and for every reply received by the vote chains.
     */
    final String LOG ="CustomAdapterBerita";
    /**
     * Stored as the reference passed to the constructor; my_data.get(position) is evaluated again
     * inside each callback of a chain, so the id sent at each step is whatever entry sits at that
     * index when the callback runs.
     */
    private List<DataBerita> my_data;
    private Context context;
    /**
     * Reassigned on every bind; the preference file name comes from the R.string.session resource.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public CustomAdapterBeritaSmartBali247(Context context, List<DataBerita> my_data){
        this.context = context;
        this.my_data = my_data;
    }
    /**
     * Shared by all rows: refreshed on each bind and read by the click listeners only when a
     * request map is built, so every vote is sent with the value stored under "email", or an empty
     * string when none is stored.
     */
    String email ;
    @NonNull
    @Override
    public CustomAdapterBeritaSmartBali247.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one card_berita_komentar layout per holder; attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar, parent, false);
        return new ViewHolder(v);
    }


    /**
     * Fills the card for this position and installs fresh listeners; because holders are recycled,
     * every listener is replaced here, so a click always refers to the position of the latest
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final CustomAdapterBeritaSmartBali247.ViewHolder holder, final int position) {
        // Preferences are read on each bind rather than once, so a changed session email is picked
        // up the next time any row is bound.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // toString() is called on each getter's result, so a null name, text, time or count in the
        // DataBerita throws a NullPointerException during binding.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso loads the image asynchronously into holder.image; a recycled view receives the
        // request for this row.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);
        // A recycled holder can arrive with its icons still disabled from a vote chain started on
        // another row, so binding re-enables them before any listener is set.
        setVoteEnabled(holder, true);
        //LikeAndDislike Comment//
        //Suka//
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First request of the like chain asks the check endpoint about status 1 for this
                // user and comment; unlike the later requests it carries no mobile key.
                final HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtStatus", "1");
                postData.put("txtUser", email);
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                // Both icons stay off until a final request of the chain answers, which keeps a
                // second chain from starting on this card in the meantime.
                setVoteEnabled(holder, false);
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Branching depends only on whether the reply text contains "success"; no
                        // other part of the reply is parsed.
                        if (s.contains("success")) {

                            // When the status 1 check succeeds, the next request sends the same
                            // three fields plus mobile=android to the delete endpoint.
                            final HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Re-enabled before the result is examined, so both a success
                                    // and a failure reply free the icons.
                                    setVoteEnabled(holder, true);
                                    if (s.contains("success")) {
                                       Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();
                                       // On success the counts on the card are left as they are;
                                       // BeritaProvinsiActivity is started from the stored context
                                       // instead.
                                       Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                       context.startActivity(intent);

                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else {
                            // When the status 1 check does not succeed, a second check is sent
                            // with status 2, the opposite vote, and its reply chooses between
                            // update and insert.
                            final HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // The status 2 check succeeded, so update_komentar_suka is
                                        // called with txtStatus 2, the value used in that check,
                                        // not the clicked status 1.
                                        final HashMap<String, String> postData = new HashMap<String, String>();
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                setVoteEnabled(holder, true);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                                    context.startActivity(intent);


                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        task.execute("https://api.example/ic/smartvillage-android/smartdesa/update_komentar_suka.php");
                                    } else {
                                        // Neither check succeeded, so the insert endpoint receives
                                        // the clicked status 1.
                                        final HashMap<String, String> postData = new HashMap<String, String>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                setVoteEnabled(holder, true);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                                    context.startActivity(intent);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        task.execute("https://api.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            // The second check goes to the same endpoint as the first and differs
                            // only in txtStatus.
                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // Worked path for a tap on suka: check(1) is sent first; a success reply leads to
                // delete(1), otherwise check(2) follows, whose success leads to
                // update_komentar_suka(2) and anything else to insert(1), so a tap costs two or
                // three requests.
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });

        //tidak suka//
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the like chain with the statuses swapped: check(2), then delete(2) on
                // success, else check(1) followed by update_komentar_tidaksuka(1) or insert(2).
                final HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtStatus", "2");
                postData.put("txtUser", email);
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                // Disabling here mirrors the like chain; the icons come back only in the delete,
                // update or insert callback.
                setVoteEnabled(holder, false);
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // A success reply to the status 2 check sends the delete request with
                        // status 2 and mobile=android.
                        if (s.contains("success")) {

                            final HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Re-enabled before the result is examined, so a failed delete
                                    // also frees the icons.
                                    setVoteEnabled(holder, true);
                                    if (s.contains("success")) {
                                       Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                        context.startActivity(intent);

                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else {
                            // The second check uses status 1, the opposite of the clicked status
                            // 2.
                            final HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // The update request keeps txtStatus 1 from the check it
                                        // follows.
                                        final HashMap<String, String> postData = new HashMap<String, String>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                setVoteEnabled(holder, true);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                                    context.startActivity(intent);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        task.execute("https://api.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka.php");
                                    } else {
                                        // No check succeeded, so the insert carries the clicked
                                        // status 2, the same value the first check used.
                                        final HashMap<String, String> postData = new HashMap<String, String>();
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                setVoteEnabled(holder, true);
                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaProvinsiActivity.class);
                                                    context.startActivity(intent);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        task.execute("https://api.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // First request of the dislike chain; like the like chain, this check is sent
                // without the mobile key.
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }

        });
        // Balas Comment//
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The balas view passes only the comment id to DetailBeritaDesaKomentarBActivity.
              Intent dt = new  Intent(context, DetailBeritaDesaKomentarBActivity.class);
              dt.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
              context.startActivity(dt);
            }
        });

        // laporkan Comment//
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The laporkan view opens DetailBeritaDesaKomentarLActivity with the same id
                    // extra.
                    Intent dt = new  Intent(context, DetailBeritaDesaKomentarLActivity.class);
                    dt.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                    context.startActivity(dt);
            }
        });




        //jumlah SUka//

            holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());

        // Only the like count is clickable; the dislike, reply and report counts set below are
        // plain text with no listener.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();

                // Opens DetailBeritaDesaKomentarSActivity with the comment id, after the toast has
                // been shown.
                Intent dt = new  Intent(context, DetailBeritaDesaKomentarSActivity.class);
                dt.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(dt);

            }
        });

        //jumlah tidak suka//

        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());


        //jumlah Balas//
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());


        //jumlah Laporkan//


        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());

    }

    /**
     * Switches both vote icons together: the bind sets them true, each vote chain sets them false
     * at its start, and the chain's last callback sets them true again.
     */
    private void setVoteEnabled(ViewHolder holder, boolean enabled) {
        holder.suka.setEnabled(enabled);
        holder.tidaksuka.setEnabled(enabled);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so it changes only when my_data itself changes
        // and the adapter is notified.
        return my_data.size();
    }

    /**
     * Caches the card's subviews once per holder so binding does not search the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * suka and tidaksuka are ImageViews used as buttons, and setVoteEnabled toggles only these
         * two.
         */
        public ImageView image, suka, tidaksuka;
        public TextView name, isi, waktu, balas, laporkan, jumlahsuka, jumlahtidaksuka, jumlahbalas, jumlahlaporkan;


        /**
         * Each id must exist in card_berita_komentar; otherwise the field is null and the first
         * setText or listener call on it throws.
         */
        public ViewHolder(@NonNull View v){
            super(v);
            image  = (ImageView)v.findViewById(R.id.image);
            name   = (TextView)v.findViewById(R.id.name);
            isi   = (TextView)v.findViewById(R.id.isi);
            waktu   = (TextView)v.findViewById(R.id.waktu);
            suka  = (ImageView)v.findViewById(R.id.suka);
            tidaksuka  = (ImageView)v.findViewById(R.id.tidaksuka);
            balas  = (TextView)v.findViewById(R.id.balas);
            laporkan  = (TextView)v.findViewById(R.id.laporkan);
            jumlahsuka  = (TextView)v.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka  = (TextView)v.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas  = (TextView)v.findViewById(R.id.jumlahbalas);
            jumlahlaporkan  = (TextView)v.findViewById(R.id.jumlahlaporkan);
        }
    }
}
