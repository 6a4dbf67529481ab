/*
 * Shows a list of comment entries (name, text, time, avatar image and four counters) as
 * RecyclerView cards, and wires each card's buttons. The like and dislike buttons run a chain of
 * nested HTTP POST requests through PostResponseAsyncTask: a check request whose reply decides
 * whether to delete, update or insert the user's reaction. Each later request is sent only from
 * inside the previous request's callback, so the steps always run in order. Every successful write
 * shows a toast and opens BeritaMasyarakatActivity. The reply and count buttons open other
 * activities with the comment id. The user's email comes from the session SharedPreferences and is
 * sent with every request.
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
 * Binds each DataBerita in my_data to one card; the list is used as given and is read by index at
 * bind time and again inside click callbacks.
 */
public class CustomAdapterBeritaM extends RecyclerView.Adapter<CustomAdapterBeritaM.ViewHolder> {

    /**
     * Backing list; getItemCount reports its size, and every bind and click reads items from it by
     * position.
     */
    private List<DataBerita> my_data;
    private Context context;
    /**
     * Session preferences, reopened on every bind in onBindViewHolder; the editor field below is
     * never assigned here.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Tag for Log.d; every server reply and the session email are logged under it.
     */
    final String LOG = "CustomAdapterBeritaM";
    /**
     * User email shared by all cards, overwritten on each bind; click callbacks read this field
     * when they run, not a per-card copy.
     */
    String email;

    public CustomAdapterBeritaM(Context context, List<DataBerita> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    /**
     * Caches the card's views once per inflated layout so onBindViewHolder can set text and
     * listeners without repeated lookups.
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

        /**
         * Looks up the twelve views by id in the inflated card_berita_komentar layout; a view
         * missing from that layout is left null and would fail when bound.
         */
        public ViewHolder(View v) {
            super(v);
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

    /**
     * Inflates the card layout with attachToRoot false, so the RecyclerView adds the view itself,
     * then wraps it in a ViewHolder.
     */
    @Override
    public CustomAdapterBeritaM.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_berita_komentar, parent, false);

        CustomAdapterBeritaM.ViewHolder viewHolder = new CustomAdapterBeritaM.ViewHolder(v);

        return viewHolder;
    }


    /**
     * Fills one card from my_data.get(position) and attaches new click listeners each time. The
     * listeners capture position as it is at bind time, so they act on the item that was at that
     * index when the card was last bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The preferences file name comes from the R.string.session resource; a missing "email"
        // key gives the empty string, which is then sent as txtUser.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email", ""));

        //melempar data
        email = pref.getString("email", "");

        // Each getter result has toString() called on it, so a null field in the DataBerita item
        // would throw here.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso loads the image URL asynchronously into the avatar view; the call returns before
        // the image arrives.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);

        // Like button. The chain is: check status 1; if found, delete it; otherwise check status
        // 2; if found, update it; otherwise insert status 1. Example: a user who had disliked the
        // comment gets a failed first check, a successful second check, and then an update
        // request.
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cek data
                HashMap<String, String> map = new HashMap<>();
                // Status "1" is the like value. The same three keys (status, user, comment id)
                // form the body of every check request.
                map.put("txtStatus", "1");
                map.put("txtUser", email);
                map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                // The callback receives the raw server reply as a string; the next request is
                // built only inside it, which keeps the check-then-write order.
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        String hasil = s;
                        Log.d(LOG,hasil);
                        // Success is a substring test, so any reply containing "success" anywhere
                        // counts. Here it means a like by this user already exists, so tapping
                        // again removes it.
                        if(hasil.contains("success")){
                            //hapus data
                            HashMap<String, String> map = new HashMap<>();
                            // The delete request carries status 1 plus the extra "mobile" key;
                            // only write requests (delete, update, insert) add that key, never the
                            // checks.
                            map.put("txtStatus", "1");
                            map.put("txtUser", email);
                            map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            //aditional
                            map.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    String hasil = s;
                                    Log.d(LOG,hasil);
                                    if(hasil.contains("success")){
                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();
                                        //berpindah activity
                                        Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                        // The list screen is started again after a successful
                                        // write so the counters are fetched anew; this adapter
                                        // does not update my_data itself.
                                        context.startActivity(slide);
                                    }else{
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Delete endpoint shared with the dislike path; txtStatus tells it
                            // which reaction to remove.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        }else{
                            //cek data
                            HashMap<String, String> map = new HashMap<>();
                            // No like was found, so the same endpoint is asked about status "2", a
                            // dislike.
                            map.put("txtStatus", "2");
                            map.put("txtUser", email);
                            map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    String hasil = s;
                                    Log.d(LOG,hasil);
                                    // A dislike exists, so it is changed into a like rather than a
                                    // second row being inserted.
                                    if(hasil.contains("success")){
                                        //update data
                                        HashMap<String, String> map = new HashMap<>();
                                        // The update request sends status "2", the status that was
                                        // found, not the new one. The endpoint name,
                                        // update_komentar_suka, marks the target status.
                                        map.put("txtStatus", "2");
                                        map.put("txtUser", email);
                                        map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        //aditional
                                        map.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                String hasil = s;
                                                Log.d(LOG,hasil);
                                                if(hasil.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();
                                                    //berpindah activity
                                                    Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                                    context.startActivity(slide);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Like-specific update endpoint; the dislike path uses
                                        // update_komentar_tidaksuka with status "1".
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/update_komentar_suka.php");
                                    }else{
                                        //insert data
                                        HashMap<String, String> map = new HashMap<>();
                                        // Neither reaction exists, so a new like is inserted with
                                        // status "1".
                                        map.put("txtStatus", "1");
                                        map.put("txtUser", email);
                                        map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        //aditional
                                        map.put("mobile", "android");
                                        // Each reply outcome shows its own toast, and only success
                                        // restarts the list screen, so a failed insert leaves the
                                        // user on the current screen.
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                String hasil = s;
                                                Log.d(LOG,hasil);
                                                if(hasil.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                    //berpindah activity
                                                    Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                                    context.startActivity(slide);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Insert endpoint shared with the dislike path; txtStatus
                                        // chooses the reaction stored.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            // Second check request, sent only after the first check fails.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // First request of the like chain; execute starts it, and the code after it does
                // not wait for the reply.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });

        // Dislike button, the mirror of the like chain with the statuses swapped: check 2, delete
        // 2; otherwise check 1, update via the tidaksuka endpoint, or insert 2.
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cek data
                HashMap<String, String> map = new HashMap<>();
                // Status "2" is the dislike value, so the first check asks whether this user
                // already disliked the comment.
                map.put("txtStatus", "2");
                map.put("txtUser", email);
                map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        String hasil = s;
                        Log.d(LOG,hasil);
                        // An existing dislike means tapping again removes it through the shared
                        // delete endpoint.
                        if(hasil.contains("success")){
                            //hapus data
                            HashMap<String, String> map = new HashMap<>();
                            map.put("txtStatus", "2");
                            map.put("txtUser", email);
                            map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            //aditional
                            map.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    String hasil = s;
                                    Log.d(LOG,hasil);
                                    if(hasil.contains("success")){
                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                        //berpindah activity
                                        Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                        context.startActivity(slide);
                                    }else{
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        }else{
                            //cek data
                            HashMap<String, String> map = new HashMap<>();
                            // No dislike found, so the chain checks for an existing like (status
                            // "1") to decide between update and insert.
                            map.put("txtStatus", "1");
                            map.put("txtUser", email);
                            map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    String hasil = s;
                                    Log.d(LOG,hasil);
                                    if(hasil.contains("success")){
                                        //update data
                                        HashMap<String, String> map = new HashMap<>();
                                        // The update request carries the found status "1"; the
                                        // endpoint name decides that it becomes a dislike.
                                        map.put("txtStatus", "1");
                                        map.put("txtUser", email);
                                        map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        //aditional
                                        map.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                String hasil = s;
                                                Log.d(LOG,hasil);
                                                if(hasil.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    //berpindah activity
                                                    Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                                    context.startActivity(slide);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Dislike-specific update endpoint, reached only when a
                                        // like already exists.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka.php");
                                    }else{
                                        //insert data
                                        HashMap<String, String> map = new HashMap<>();
                                        // Fresh dislike inserted with status "2" when neither
                                        // check succeeded.
                                        map.put("txtStatus", "2");
                                        map.put("txtUser", email);
                                        map.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        //aditional
                                        map.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(context, map, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                String hasil = s;
                                                Log.d(LOG,hasil);
                                                if(hasil.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                    //berpindah activity
                                                    Intent slide = new Intent(context,BeritaMasyarakatActivity.class);
                                                    context.startActivity(slide);
                                                }else{
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Same insert endpoint as the like path; only txtStatus
                                        // differs.
                                        task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            });
                            // Second check of the dislike chain, run only when the first check
                            // found no dislike.
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                });
                // Starts the dislike chain; each later step runs from within the previous step's
                // callback.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });

        // The reply button opens DetailBeritaDesaKomentarMBActivity with the comment id under the
        // extra key "id_berita_komentar".
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //berpindah activity
                Intent slide = new Intent(context, DetailBeritaDesaKomentarMBActivity.class);
                // The id is read from the list when the tap happens, using the position captured
                // at bind time.
                slide.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(slide);
            }
        });

        // The report button opens DetailBeritaDesaKomentarMLActivity with the same
        // "id_berita_komentar" extra.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //berpindah activity
                Intent slide = new Intent(context, DetailBeritaDesaKomentarMLActivity.class);
                slide.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(slide);
            }
        });

        // The counters are shown exactly as the item holds them; they change only when the list is
        // loaded again, for example after a write restarts BeritaMasyarakatActivity.
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the like counter is clickable. It shows a toast and opens
                // DetailBeritaDesaKomentarMSActivity for this comment id.
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();
                //berpindah activity
                Intent slide = new Intent(context, DetailBeritaDesaKomentarMSActivity.class);
                slide.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());
                context.startActivity(slide);
            }
        });

        // The dislike, reply and report counters are display-only, with no listeners attached.
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());
    }

    /**
     * The item count is the list size, so an empty list shows no cards and sends no requests.
     */
    @Override
    public int getItemCount() {
        return my_data.size();
    }
}
