/*
 * Binds news comment cards and turns like and dislike taps into chains of server requests.
 * onBindViewHolder reads the session email into a shared field and fills author, text, time,
 * avatar and four counts from the DataBerita at that position. It also sets listeners that capture
 * that position. A like or dislike tap first checks whether the user already holds the tapped
 * status, then may check the opposite status, then sends a delete, update or insert; each request
 * is started inside the previous request's callback, so they never overlap. A successful change
 * starts BeritaNewsActivity again, and the reply, report and like-count taps open detail
 * activities keyed by id_berita_komentar.
 */
package com.ic.smartdesa;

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

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView calls onCreateViewHolder once for each new card and onBindViewHolder each time a
 * card is shown for a position, so every listener below is set again on rebinding.
 */
public class CustomAdapterBeritaN extends RecyclerView.Adapter<CustomAdapterBeritaN.ViewHolder> {

    /**
     * Used for the session preferences, Picasso, toasts, the request tasks and every startActivity
     * call; the Intents here carry no FLAG_ACTIVITY_NEW_TASK, so this is expected to be an
     * Activity context.
     */
    private Context context;
    /**
     * Kept as passed, not copied; getItemCount, every bind and every click read it directly, so it
     * must not shrink while cards or their listeners can still index it.
     */
    private List<DataBerita> my_data;

    /**
     * Holds the preferences opened by the latest bind; only read inside onBindViewHolder.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by all cards and rewritten on each bind; the click callbacks read this field when
     * they run, not a copy taken at bind time, so they send whatever the latest bind stored.
     */
    String email;

    /**
     * Log tag for the email logged on bind and for every server response logged in the callbacks.
     */
    final String LOG = "CustomAdapterBeritaN";

    /**
     * Only stores the two references; nothing is loaded or requested until the first bind.
     */
    public CustomAdapterBeritaN(Context context, List<DataBerita> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterBeritaN.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the list itself; parent is
        // still passed so the layout params of card_berita_komentar are honoured.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterBeritaN.ViewHolder holder, final int position) {
        // The session preferences are read again on every bind. A missing
        // "email" key gives an empty string, and that value is what the like and dislike taps send
        // as txtUser.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);

        // Writes the session email to the debug log on every bind.
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");


        // Each getter result gets toString(), so a null name, text, time or count in DataBerita
        // throws NullPointerException during bind.
        holder.name.setText(my_data.get(position).getNama().toString());

        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso fetches the avatar off the main thread and sets it on holder.image when it
        // arrives, so the bind does not wait for it.
        Picasso.with(this.context).load(my_data.get(position).getImage()).into(holder.image);


        // Already liked: remove the like; already disliked: switch to like; otherwise add a like
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First check: does this user already hold status 1 on this comment? Unlike the
                // requests that change data, it sends no mobile field.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtStatus", "1");
                postData.put("txtUser", email);
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                // The task gets the context, the form fields and a callback; the response text
                // arrives as s in processFinish once the request given to execute ends.
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any response containing "success" counts, since contains() is a
                        // substring test; here it means the like already exists, so this tap
                        // removes it.
                        if (s.contains("success")) {


                            // Delete request sends the status being removed (1) and adds mobile
                            // set to android.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {

                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();
                                        // The counts on this card come only from my_data and are
                                        // not changed here; instead, a successful change starts
                                        // BeritaNewsActivity again.
                                        Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                        context.startActivity(refresh);

                                    } else {
                                        // A failure only shows a toast; nothing is retried and the
                                        // card stays as it was.
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");


                        } else {


                            // No like found, so a second check asks whether the user holds status
                            // 2 on the same comment.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {


                                        // Dislike found: this update request switches it to a like
                                        // and sends the matched status 2. Tapping like on a
                                        // disliked comment sends three requests: check 1 fails,
                                        // check 2 succeeds, then this update.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {

                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();
                                                    Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                                    context.startActivity(refresh);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_komentar_suka.php");


                                    } else {

                                        // Neither status found, so a new status 1 record is
                                        // inserted. Tapping like on a comment with no vote sends
                                        // check 1, check 2 and the insert; on a liked comment,
                                        // only check 1 and the delete.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {

                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                    Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                                    context.startActivity(refresh);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");


                                    }
                                }
                            });
                            // Executed inside the first check's callback, so the second check runs
                            // only after the first has answered.
                            taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");


                        }
                    }
                });
                // Starts the like chain; nothing is sent before this execute, and every later
                // request is started from a callback.
                taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");

            }
        });

        // Already disliked: remove the dislike; already liked: switch to dislike; otherwise add a dislike
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the like flow with the statuses swapped: this first check asks whether
                // the user already holds status 2.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtStatus", "2");
                postData.put("txtUser", email);
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // An existing dislike was found, so this tap removes it.
                        if (s.contains("success")) {


                            // Delete request sends the status being removed (2), with mobile set
                            // to android.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {

                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                        Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                        context.startActivity(refresh);

                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");


                        } else {


                            // No dislike found, so the second check looks for status 1.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {


                                        // Like found: this update request turns it into a dislike
                                        // and sends the matched status 1.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {

                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                                    context.startActivity(refresh);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka.php");


                                    } else {

                                        // Neither status found, so a new status 2 record is
                                        // inserted.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {

                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent refresh = new Intent(context, BeritaNewsActivity.class);
                                                    context.startActivity(refresh);

                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");


                                    }
                                }
                            });
                            // Runs only after the first dislike check has answered.
                            taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");


                        }
                    }
                });
                // Starts the dislike chain; the second check, delete, update and insert all follow
                // from callbacks.
                taskRead.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");

            }
        });

        // Opens DetailBeritaNewsKomentarNBActivity with this comment's id in the extra
        // id_berita_komentar.
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, DetailBeritaNewsKomentarNBActivity.class);
                in.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(in);
            }
        });

        // Uses the same extra but opens DetailBeritaNewsKomentarNLActivity.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, DetailBeritaNewsKomentarNLActivity.class);
                in.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(in);
            }
        });

        // The like count is shown as given in my_data; taps on suka or tidaksuka do not change it
        // here.
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());

        // Shows a toast, then opens DetailBeritaNewsKomentarNSActivity with the comment id.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(context, DetailBeritaNewsKomentarNSActivity.class);
                in.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(in);
            }
        });

        // The dislike, reply and report counts are display-only; these views get no listener here.
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());


    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return my_data.size();
    }

    /**
     * Looks up each child view once per inflated card, so later binds reuse the references instead
     * of searching the layout again.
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


        public ViewHolder(View itemView) {
            super(itemView);

            // The casts assume these ids are an ImageView and TextViews in card_berita_komentar;
            // if an id is missing from the layout, the field is null and the bind fails on it.
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            isi = (TextView) itemView.findViewById(R.id.isi);
            waktu = (TextView) itemView.findViewById(R.id.waktu);

            // suka and tidaksuka are the ImageViews that carry the like and dislike listeners.
            suka = (ImageView) itemView.findViewById(R.id.suka);
            tidaksuka = (ImageView) itemView.findViewById(R.id.tidaksuka);

            balas = (TextView) itemView.findViewById(R.id.balas);
            laporkan = (TextView) itemView.findViewById(R.id.laporkan);
            jumlahsuka = (TextView) itemView.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka = (TextView) itemView.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas = (TextView) itemView.findViewById(R.id.jumlahbalas);
            jumlahlaporkan = (TextView) itemView.findViewById(R.id.jumlahlaporkan);


        }
    }
}
