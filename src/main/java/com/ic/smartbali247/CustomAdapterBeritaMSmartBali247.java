/*
 * Binds a list of DataBerita comment records into card_berita_komentar cards in a RecyclerView and
 * wires each card's controls to server requests or to other screens. onCreateViewHolder inflates a
 * card and ViewHolder looks its views up once, then onBindViewHolder fills the texts, loads the
 * picture with Picasso and attaches click listeners tied to that row's position. The suka and
 * tidaksuka icons each start a chain of up to three PostResponseAsyncTask calls, each launched
 * only from the previous call's processFinish: check for a reaction, then delete, update or insert
 * one. The balas, laporkan and jumlahsuka views instead open detail activities carrying the
 * comment id.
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

import com.ic.smartdesa.DetailBeritaDesaKomentarMSActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarMLActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarMBActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.DataBerita;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a caller-supplied list of DataBerita; one card per list entry, with the entry's
 * index used as the row position throughout.
 */
public class CustomAdapterBeritaMSmartBali247 extends RecyclerView.Adapter<CustomAdapterBeritaMSmartBali247.ViewHolder>{

    /**
     * Tag for every Log.d call here, including the raw server replies logged in each
     * processFinish.
     */
    final String LOG = "CustomAdapterBeritaM";
    /**
     * Used for the session preferences, Picasso loads, toasts, the request tasks and every
     * startActivity call, so it must stay valid while cards can be clicked.
     */
    private Context context;
    /**
     * The caller's list is kept as given; getItemCount and every bind and click read it directly
     * by index.
     */
    private List<DataBerita> my_data;
    /**
     * Holds the views of one inflated card so onBindViewHolder does not search the layout again on
     * each rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, isi, waktu, balas, laporkan, jumlahsuka, jumlahtidaksuka, jumlahbalas, jumlahlaporkan;
        public ImageView image, suka, tidaksuka;
        /**
         * Every id looked up here must exist in card_berita_komentar; a missing one leaves the
         * field null and the first setText or setOnClickListener on it in onBindViewHolder throws.
         */
        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            isi = (TextView) view.findViewById(R.id.isi);
            waktu = (TextView) view.findViewById(R.id.waktu);
            suka = (ImageView) view.findViewById(R.id.suka);
            tidaksuka = (ImageView) view.findViewById(R.id.tidaksuka);
            balas = (TextView) view.findViewById(R.id.balas);
            laporkan = (TextView) view.findViewById(R.id.laporkan);
            jumlahsuka = (TextView) view.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka = (TextView) view.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas = (TextView) view.findViewById(R.id.jumlahbalas);
            jumlahlaporkan = (TextView) view.findViewById(R.id.jumlahlaporkan);
        }

    }

    //create constructor
    public CustomAdapterBeritaMSmartBali247(Context context, List<DataBerita> my_data) {
        // Only stores the two references; no copy of the list is made and nothing is loaded until
        // binding.
        this.context = context;
        this.my_data = my_data;
    }


    /**
     * Inflates a fresh card per holder with attachToRoot false, so the parent's layout params
     * apply but the RecyclerView itself decides when to attach the view.
     */
    @Override
    public CustomAdapterBeritaMSmartBali247.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_berita_komentar, parent, false);

        return new ViewHolder(itemView);
    }
    /**
     * Reassigned on every bind rather than once per adapter.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by all rows: each bind overwrites it, and the listeners read this field when clicked
     * rather than a copy taken at bind time.
     */
    String email;
    /**
     * Called for each visible or recycled row; all listeners set here replace the ones from the
     * row's previous binding, and each captures this call's position.
     */
    @Override
    public void onBindViewHolder(final CustomAdapterBeritaMSmartBali247.ViewHolder holder, final int position) {
        // Reads the session preference file whose name comes from the string resource, on every
        // bind.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        // Falls back to an empty string when no email is stored, and that empty value is then sent
        // as txtUser in every request below.
        email=pref.getString("email","");
        // Each text getter used here and below must return a non-null value, since toString is
        // called on it directly and a null would throw while binding.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso fetches the image off the main thread and sets it into the holder's ImageView
        // when it arrives.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);
        // Like button: first asks whether this user already has a status 1 reaction on the
        // comment, and the reply decides which of three follow-up requests runs.
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check request carries status, user and comment id but, unlike the follow-up
                // requests, no mobile field.
                HashMap postData = new HashMap();
                // post kirimsuka status
                postData.put("txtStatus", "1");
                // post kirimsuka user
                postData.put("txtUser", email);
                // post kirimsuka id komentar
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                // The callback runs after the task finishes and receives the server reply as a
                // string; the follow-up request is built inside it so it never starts before the
                // check's reply arrives.
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        // A plain substring test: any reply text containing success, anywhere,
                        // counts as an existing like.
                        if(s.contains("success"))
                        {
                            // An existing like was found, so pressing like again removes it by
                            // sending the same status 1, user and comment id.
                            HashMap postData = new HashMap();
                            // post kirimsuka status
                            postData.put("txtStatus", "1");
                            // post kirimsuka user
                            postData.put("txtUser", email);
                            // post kirimsuka id komentar
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s);
                                    if(s.contains("success"))
                                    {
                                        // Only the toast and screen switch happen here; the counts
                                        // bound into this row are not changed by the adapter.
                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();
                                        // Opens the news list activity again after a successful
                                        // change rather than updating this card in place.
                                        Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                        context.startActivity(intent);
                                    }else{
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Delete request for the reaction matched by status, user and comment
                            // id.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else {
                            // No like exists, so a second check looks for a status 2 reaction by
                            // the same user on the same comment.
                            HashMap postData = new HashMap();
                            // post kirimsuka status
                            postData.put("txtStatus", "2");
                            // post kirimsuka user
                            postData.put("txtUser", email);
                            // post kirimsuka id komentar
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            // Nested callback: at this point two requests have completed in
                            // sequence, and the third is chosen from this reply.
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s);
                                    // Example: a user who had disliked this comment reaches here
                                    // with success and gets an update; a user with no reaction at
                                    // all falls through to the insert.
                                    if(s.contains("success"))
                                    {
                                        // Changes the existing dislike to a like; the payload
                                        // still carries status 2, which identifies the row being
                                        // changed, while the endpoint sets the like.
                                        HashMap postData = new HashMap();
                                        // post kirimsuka status
                                        postData.put("txtStatus", "2");
                                        // post kirimsuka user
                                        postData.put("txtUser", email);
                                        // post kirimsuka id komentar
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG,s);
                                                if(s.contains("success"))
                                                {
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Update endpoint for turning a dislike into a like.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/update_komentar_suka.php");
                                    } else {
                                        // No reaction of either kind exists, so a new like is
                                        // inserted with status 1.
                                        HashMap postData = new HashMap();
                                        // post kirimsuka status
                                        postData.put("txtStatus", "1");
                                        // post kirimsuka user
                                        postData.put("txtUser", email);
                                        // post kirimsuka id komentar
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG,s);
                                                if(s.contains("success"))
                                                {
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Insert endpoint shared with the dislike button; only the
                                        // status field tells the two apart.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            // Second check, same endpoint as the first but with status 2.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // First request of the like chain; everything above in this listener runs later,
                // from callbacks.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });

        // Dislike button: mirror of the like chain with the statuses swapped, first checking for
        // an existing status 2 reaction.
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 2 here means the check looks for this user's dislike on the comment.
                HashMap postData = new HashMap();
                // post kirimsuka status
                postData.put("txtStatus", "2");
                // post kirimsuka user
                postData.put("txtUser", email);
                // post kirimsuka id komentar
                postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        // Same substring rule as the like chain: a reply containing success means
                        // a dislike already exists.
                        if(s.contains("success"))
                        {
                            // Pressing dislike on a comment already disliked removes that dislike.
                            HashMap postData = new HashMap();
                            // post kirimsuka status
                            postData.put("txtStatus", "2");
                            // post kirimsuka user
                            postData.put("txtUser", email);
                            // post kirimsuka id komentar
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            postData.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s);
                                    if(s.contains("success"))
                                    {
                                        // On success the toast is followed by the same restart of
                                        // the news list activity as in the like chain.
                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                        context.startActivity(intent);
                                    }else{
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Same delete endpoint as the like chain, distinguished by the status
                            // 2 in the payload.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else {
                            // No dislike exists, so a second check looks for an existing like with
                            // status 1.
                            HashMap postData = new HashMap();
                            // post kirimsuka status
                            postData.put("txtStatus", "1");
                            // post kirimsuka user
                            postData.put("txtUser", email);
                            // post kirimsuka id komentar
                            postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s);
                                    // A success here means the user currently likes the comment,
                                    // so that like is switched to a dislike; otherwise a new
                                    // dislike is inserted.
                                    if(s.contains("success"))
                                    {
                                        // Switches the existing like to a dislike; status 1
                                        // identifies the like being changed.
                                        HashMap postData = new HashMap();
                                        // post kirimsuka status
                                        postData.put("txtStatus", "1");
                                        // post kirimsuka user
                                        postData.put("txtUser", email);
                                        // post kirimsuka id komentar
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG,s);
                                                if(s.contains("success"))
                                                {
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Update endpoint for turning a like into a dislike.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka.php");
                                    } else {
                                        // Neither reaction exists, so a new reaction with status 2
                                        // is inserted.
                                        HashMap postData = new HashMap();
                                        // post kirimsuka status
                                        postData.put("txtStatus", "2");
                                        // post kirimsuka user
                                        postData.put("txtUser", email);
                                        // post kirimsuka id komentar
                                        postData.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG,s);
                                                if(s.contains("success"))
                                                {
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, BeritaMasyarakatSmartBali247Activity.class);
                                                    context.startActivity(intent);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Shared insert endpoint, here with status 2.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            // Second check of the dislike chain, asking about status 1.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // First request of the dislike chain; the nested callbacks above run only after
                // this reply comes back.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });

        // Opens the reply screen for this comment, passing its id under the key
        // id_berita_komentar.
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(context, DetailBeritaDesaKomentarMBActivity.class);
               intent.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
               context.startActivity(intent);
            }
        });

        // Opens the report screen for this comment with the same id extra as the reply screen.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailBeritaDesaKomentarMLActivity.class);
                intent.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
                context.startActivity(intent);
            }
        });

        // Like count text; like the other counts it must be non-null because toString is called on
        // it.
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());
        // Tapping the like count opens a screen for this comment's likes, identified only by the
        // comment id extra.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the activity starts, so it appears over the screen being opened.
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, DetailBeritaDesaKomentarMSActivity.class);
                intent.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
                context.startActivity(intent);
            }
        });
        // The dislike, reply and report counts are shown as plain text only; none of them has a
        // click listener.
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());
    }

    /**
     * Row count is the current size of the caller's list, read fresh on each call; an empty list
     * shows no cards.
     */
    @Override
    public int getItemCount() {
        return my_data.size();
    }
}
