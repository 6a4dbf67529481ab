/*
 * Binds a list of DataToko comment records into RecyclerView rows showing author, text, time,
 * avatar and four counters, and wires each row's buttons. The suka and tidaksuka handlers run a
 * chain of POST requests through PostResponseAsyncTask: a check for the user's vote under one
 * status, then, depending on whether the reply contains "success", a delete, or a second check
 * followed by an update or an insert. Each request is started from inside the previous request's
 * processFinish callback, so the requests of one tap run strictly one after another. The user is
 * identified by the "email" value read from the session SharedPreferences on every bind. After a
 * successful final write TokoMasyarakatActivity is started, and the other taps open detail screens
 * keyed by id_toko_komentar.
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
 * One row type only: every item is inflated from the same card layout and bound the same way.
 */
public class CustomAdapterToko extends RecyclerView.Adapter<CustomAdapterToko.ViewHolder> {
    final String LOG = "CustomAdapterBeritaM";
    /**
     * The list passed in by the caller; rows read from it by adapter position, and getItemCount
     * reports its size.
     */
    private List<DataToko> my_data;
    /**
     * Used for preferences, Picasso, toasts and startActivity, so it must be able to start
     * activities (an Activity context).
     */
    private Context context;

    SharedPreferences pref;
    /**
     * Held as a field rather than a local, so every click handler reads whatever value the most
     * recent onBindViewHolder stored here.
     */
    String email;
    SharedPreferences.Editor editor;

    /**
     * Keeps the given references as they are; later changes to the list are seen by the adapter
     * only once it is notified.
     */
    public CustomAdapterToko(Context context, List<DataToko> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterToko.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomAdapterToko.ViewHolder holder, final int position) {

        // Read again on every bind; when no "email" is stored the empty string is used and is what
        // later goes out as txtUser.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // Each getter read with toString() here and in the counter lines below must return
        // non-null, or binding throws.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_toko_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_toko_komentar().toString());
        // Picasso fetches the avatar off the main thread and fills holder.image when it arrives.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);

        // New listeners replace the old ones each time the row is bound; position is the value
        // passed to this bind and is used to read the comment id when the tap happens.
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check whether this user already liked the comment
                HashMap<String, String> postData = new HashMap<>();
                // First check for status "1"; check requests carry no "mobile" key, while every
                // write request below adds one.
                postData.put("txtStatus", "1");
                postData.put("txtUser", email);
                postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());

                // Three outcomes trace as follows: a status "1" vote already exists, so the first
                // check succeeds and it is deleted; a status "2" vote exists, so the first check
                // fails, the second succeeds and it is updated; no vote exists, so both checks
                // fail and a status "1" vote is inserted.
                PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Only the presence of the substring "success" in the reply decides the
                        // branch; the rest of the reply is just logged.
                        if (s.contains("success")) {

                            // already liked: remove the like
                            HashMap<String, String> postData = new HashMap<>();
                            // Sends the same status "1" that the check just confirmed, together
                            // with the same user and comment id.
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            postData.put("mobile", "android");

                            // A new task is built for each step; this name shadows the outer task1
                            // only inside this callback.
                            PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    if (s.contains("success")) {
                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();

                                        // Started only after a successful write, so a failed write
                                        // leaves the current screen in place with just a toast.
                                        Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                        context.startActivity(a);
                                    } else {

                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });

                            // Runs only when the first check found a status "1" entry.
                            task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka_toko.php");

                        } else {

                            // check whether this user disliked the comment instead
                            HashMap<String, String> postData = new HashMap<>();
                            // Second check, reached only when the first check's reply lacked
                            // "success", now asking about status "2".
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());

                            PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    if (s.contains("success")) {
                                        // turn the dislike into a like
                                        //update_komentar_suka_toko.php

                                        HashMap<String, String> postData = new HashMap<>();
                                        // Carries "2", the status the second check just confirmed,
                                        // together with the same user and comment id.
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);

                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();

                                                    Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                                    context.startActivity(a);
                                                } else {

                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        });

                                        // Runs only when the second check succeeded.
                                        task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_komentar_suka_toko.php");
                                    } else {


                                        //insert_komentar_sukatidaksuka_toko.php


                                        HashMap<String, String> postData = new HashMap<>();
                                        // Neither check matched, so a new entry is written with
                                        // status "1".
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);

                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();

                                                    Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                                    context.startActivity(a);
                                                } else {

                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        });

                                        task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka_toko.php");
                                    }


                                }
                            });

                            // Started inside the first check's callback, so it is sent only after
                            // that reply has arrived.
                            task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");

                        }


                    }
                });

                // The first request of the chain; nothing else is sent for this tap until its
                // reply comes back.
                task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");
            }
        });


        // Mirrors the suka handler with the statuses swapped: an existing status "2" entry is
        // deleted, an existing status "1" entry is updated, and otherwise a status "2" entry is
        // inserted.
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check whether this user already disliked the comment

                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtStatus", "2");
                postData.put("txtUser", email);
                postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());

                PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        if (s.contains("success")) {

                            // already disliked: remove the dislike
                            HashMap<String, String> postData = new HashMap<>();
                            // Same status "2" the first check confirmed, so the delete targets
                            // that entry.
                            postData.put("txtStatus", "2");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    if (s.contains("success")) {
                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();

                                        Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                        context.startActivity(a);
                                    } else {

                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });

                            task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka_toko.php");

                        } else {

                            // check whether this user liked the comment instead
                            HashMap<String, String> postData = new HashMap<>();
                            // Second check, reached only when no status "2" entry was reported,
                            // now asking about status "1".
                            postData.put("txtStatus", "1");
                            postData.put("txtUser", email);
                            postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());

                            PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    if (s.contains("success")) {
                                        // turn the like into a dislike
                                        //update_komentar_tidaksuka_toko.php

                                        HashMap<String, String> postData = new HashMap<>();
                                        // Carries "1", the status just confirmed by the second
                                        // check.
                                        postData.put("txtStatus", "1");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);

                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                                    context.startActivity(a);
                                                } else {

                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        });

                                        task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka_toko.php");
                                    } else {


                                        //insert_komentar_sukatidaksuka_toko.php


                                        HashMap<String, String> postData = new HashMap<>();
                                        // Neither check matched, so the new entry is written with
                                        // status "2".
                                        postData.put("txtStatus", "2");
                                        postData.put("txtUser", email);
                                        postData.put("txtIdTokoKomentar", my_data.get(position).getId_toko_komentar());
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task1 = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);

                                                if (s.contains("success")) {
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent a = new Intent(context, TokoMasyarakatActivity.class);
                                                    context.startActivity(a);
                                                } else {

                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        });

                                        task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka_toko.php");
                                    }


                                }
                            });

                            // Sent only after the first check's reply, from inside its callback.
                            task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");

                        }


                    }
                });

                // First request of the tidaksuka chain.
                task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka_toko.php");

            }
        });


        // Opens DetailTokoKomentarBActivity for this comment; the id is the only extra passed.
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, DetailTokoKomentarBActivity.class);
                i.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(i);
            }
        });


        // Same pattern as balas, opening DetailTokoKomentarLActivity with the comment id.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, DetailTokoKomentarLActivity.class);
                i.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(i);
            }
        });


        ////jumlah suka
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());

        // Tapping the count shows a toast and then opens DetailTokoKomentarSActivity for this
        // comment.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();

                Intent i = new Intent(context, DetailTokoKomentarSActivity.class);
                i.putExtra("id_toko_komentar", my_data.get(position).getId_toko_komentar());
                context.startActivity(i);
            }
        });

        // These counters are display-only; unlike jumlahsuka they get no click listener here.
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());

    }

    @Override
    public int getItemCount() {
        // Reads the size at call time, so adding or removing items changes it but the list redraws
        // only after a notify call.
        return my_data.size();
    }


    /**
     * Looks up each child view once per inflated row so onBindViewHolder can set them without
     * searching the tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name, isi, waktu;
        public ImageView suka, tidaksuka;
        public TextView balas, laporkan;
        public TextView jumlahsuka, jumlahtidaksuka, jumlahbalas, jumlahlaporkan;

        public ViewHolder(View v) {
            super(v);
            // Every id must exist in card_berita_komentar; a missing one leaves the field null and
            // binding then throws.
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            isi = (TextView) v.findViewById(R.id.isi);
            waktu = (TextView) v.findViewById(R.id.waktu);

            suka = (ImageView) v.findViewById(R.id.suka);
            tidaksuka = (ImageView) v.findViewById(R.id.tidaksuka);

            balas = (TextView) v.findViewById(R.id.balas);
            laporkan = (TextView) v.findViewById(R.id.laporkan);

            jumlahsuka = (TextView) v.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka = (TextView) v.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas = (TextView) v.findViewById(R.id.jumlahbalas);
            jumlahlaporkan = (TextView) v.findViewById(R.id.jumlahlaporkan);

        }
    }
}
