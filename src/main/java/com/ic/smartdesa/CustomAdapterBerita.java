/*
 * Shows a list of comments in a RecyclerView, one card per DataBerita entry, with name, text,
 * time, avatar image and four counters. onCreateViewHolder inflates the card and ViewHolder looks
 * up its views once; onBindViewHolder then fills them from my_data and wires click listeners. The
 * two image buttons run chains of HTTP POSTs through PostResponseAsyncTask: a status check decides
 * whether to delete, update or insert a status row. Reply, report and count taps open detail
 * activities with the comment id. The signed-in email is read from the session SharedPreferences
 * on each bind and shared with the listeners through a field.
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
 * Adapter whose row count and row contents come only from my_data; nothing here changes the list
 * after construction.
 */
public class CustomAdapterBerita extends
        RecyclerView.Adapter<CustomAdapterBerita.ViewHolder> {
    //Initialize variables
    private List<DataBerita> my_data;
    /**
     * Used for every outside call: SharedPreferences, Toasts, Picasso and startActivity, so it
     * must stay valid while the list is shown.
     */
    private Context context;

    /**
     * Tag under which the session email and every raw server response are logged.
     */
    final String LOG = "CustomAdapterBerita";

    /**
     * Reassigned on every bind rather than once in the constructor, so each bind reads the current
     * session values.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Shared by all rows; the click listeners read this field when clicked, not a copy taken at
     * bind time, so they send whatever the latest bind stored.
     */
    String email;

    /**
     * Constructor
     * @param context
     * @param my_data
     */
    public CustomAdapterBerita(Context context, List<DataBerita> my_data) {
        //Initialize variables
        this.context = context;
        // The list is kept as passed in, so getItemCount and each bind read its live contents.
        this.my_data = my_data;}

    /**
     * Create new views (invoked by the layout manager)
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Initialize variables
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_berita_komentar, parent, false);
        // attachToRoot is false because RecyclerView attaches the row itself; true would add it to
        // parent twice.
        return new ViewHolder(view);}

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //Initialize variables
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        // Falls back to an empty string when the session holds no email, and that empty value is
        // then posted as txtUser.
        email = pref.getString("email","");

        //Set values to the views
        holder.name.setText(my_data.get(position).getNama().toString());
        // toString is called on each getter result, so each DataBerita field shown here must be
        // non-null or binding throws.
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso fetches the image off the main thread and sets it into holder.image when loaded,
        // so the row may appear before its avatar.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);
        // Up to three sequential POSTs: check status 1; if found, delete it; otherwise check
        // status 2, then update if found or insert status 1 if not. Each step starts only inside
        // the previous step's callback, so the order holds.
        holder.suka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check whether the user already liked this comment
                HashMap<String, String> data = new HashMap<String, String>();

                // The check requests carry only txtStatus, txtUser and txtIdBeritaKomentar, with
                // no "mobile" key.
                data.put("txtStatus", "1");
                data.put("txtUser", email);
                // position is the final bind-time index captured by the listener, so the id comes
                // from whichever item sits at that index when clicked.
                data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                // PostResponseAsyncTask posts the map to the URL given to execute and hands the
                // response body to processFinish.
                new PostResponseAsyncTask(context, data, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);

                        // A response counts as found whenever its text contains the substring
                        // "success" anywhere; any other body, including an empty one, takes the
                        // else branch.
                        if(output.contains("success")){
                            //Already liked, so remove the like
                            HashMap<String, String> data = new HashMap<String, String>();

                            data.put("txtStatus", "1");
                            data.put("txtUser", email);
                            data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            // Every write request adds "mobile" = "android" alongside the three
                            // check fields.
                            data.put("mobile", "android");

                            new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if(output.contains("success")){
                                        Toast.makeText(context, "Berhasil, Hapus Suka", Toast.LENGTH_SHORT).show();

                                        // After a successful write this opens BeritaDesaActivity;
                                        // the counts in this row are never changed locally, only
                                        // from my_data.
                                        Intent intent = new Intent(context, BeritaDesaActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else{
                            //Check whether the user disliked this comment
                            HashMap<String, String> data = new HashMap<String, String>();

                            // Reached only when status 1 was not found; now asks about status 2
                            // for the same user and comment.
                            data.put("txtStatus", "2");
                            data.put("txtUser", email);
                            data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if(output.contains("success")){
                                        //Turn the dislike into a like
                                        HashMap<String, String> data = new HashMap<String, String>();

                                        // The update request posts txtStatus "2", the status that
                                        // was found, not the one being set; the target endpoint
                                        // alone differs from the other branch.
                                        data.put("txtStatus", "2");
                                        data.put("txtUser", email);
                                        data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        data.put("mobile", "android");

                                        new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if(output.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Update Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, BeritaDesaActivity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_komentar_suka.php");
                                    } else {
                                        //No status yet, so add a new like
                                        HashMap<String, String> data = new HashMap<String, String>();

                                        // Neither status was found, so the insert posts status "1"
                                        // for this user and comment.
                                        data.put("txtStatus", "1");
                                        data.put("txtUser", email);
                                        data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        data.put("mobile", "android");

                                        new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if(output.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Ikut Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, BeritaDesaActivity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });
        // Same three-step chain as suka with statuses swapped: check 2, delete; else check 1, then
        // update or insert 2.
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check whether the user already disliked this comment
                HashMap<String, String> data = new HashMap<String, String>();

                data.put("txtStatus", "2");
                data.put("txtUser", email);
                data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                new PostResponseAsyncTask(context, data, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);

                        // Status 2 exists for this user and comment, so the next POST removes it
                        // with the same status value.
                        if(output.contains("success")){
                            //Already disliked, so remove the dislike
                            HashMap<String, String> data = new HashMap<String, String>();

                            // Delete sends status "2" here and "1" in the suka chain; both use the
                            // same delete endpoint, which tells them apart by that field.
                            data.put("txtStatus", "2");
                            data.put("txtUser", email);
                            data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                            data.put("mobile", "android");

                            new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if(output.contains("success")){
                                        Toast.makeText(context, "Berhasil, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(context, BeritaDesaActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Gagal, Hapus Tidak Suka", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/delete_komentar_sukatidaksuka.php");
                        } else{
                            //Check whether the user liked this comment
                            HashMap<String, String> data = new HashMap<String, String>();

                            // Reached only when status 2 was not found; checks status 1 before
                            // deciding between update and insert.
                            data.put("txtStatus", "1");
                            data.put("txtUser", email);
                            data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());

                            new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if(output.contains("success")){
                                        //Turn the like into a dislike
                                        HashMap<String, String> data = new HashMap<String, String>();

                                        // As in the suka chain, the update posts the found status
                                        // ("1") and relies on the update_komentar_tidaksuka
                                        // endpoint for the new value.
                                        data.put("txtStatus", "1");
                                        data.put("txtUser", email);
                                        data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        data.put("mobile", "android");

                                        new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if(output.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Update Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, BeritaDesaActivity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Update Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_komentar_tidaksuka.php");
                                    } else {
                                        //No status yet, so add a new dislike
                                        HashMap<String, String> data = new HashMap<String, String>();

                                        // Neither status exists, so status "2" is inserted through
                                        // the same insert endpoint the suka chain uses with "1".
                                        data.put("txtStatus", "2");
                                        data.put("txtUser", email);
                                        data.put("txtIdBeritaKomentar", my_data.get(position).getId_berita_komentar());
                                        data.put("mobile", "android");

                                        // Example: a user with no row taps this button; check 2
                                        // fails, check 1 fails, so this insert runs and on success
                                        // opens BeritaDesaActivity.
                                        new PostResponseAsyncTask(context, data, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if(output.contains("success")){
                                                    Toast.makeText(context, "Berhasil, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(context, BeritaDesaActivity.class);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "Gagal, Ikut Tidak Suka", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_komentar_sukatidaksuka.php");
                                    }
                                }
                            }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
                        }
                    }
                }).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_komentar_sukatidaksuka.php");
            }
        });
        // Opens the reply screen, passing only the comment id as extra "id_berita_komentar"; no
        // network call happens here.
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Set intent
                Intent intent = new Intent(context, DetailBeritaDesaKomentarBActivity.class);
                // The id is read at click time from the bind-time position, like the status
                // chains.
                intent.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());

                context.startActivity(intent);
            }
        });
        // Opens the report screen with the same single extra key as the reply button.
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Set intent
                Intent intent = new Intent(context, DetailBeritaDesaKomentarLActivity.class);
                intent.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());

                context.startActivity(intent);
            }
        });
        // Counts are shown exactly as held in DataBerita; the status chains above do not change
        // them.
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());
        // Tapping the like count shows a short Toast, then opens the screen listing that comment's
        // likes via the same id extra.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before startActivity, so it overlaps the new screen's opening.
                Toast.makeText(context, "JUMLAH SUKA", Toast.LENGTH_SHORT).show();

                //Set intent
                Intent intent = new Intent(context, DetailBeritaDesaKomentarSActivity.class);
                intent.putExtra("id_berita_komentar", my_data.get(position).getId_berita_komentar());

                context.startActivity(intent);
            }
        });
        // The other three counts only display values; they have no click listeners.
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());
        // Like the other counts, toString requires a non-null value from DataBerita.
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     * @return
     */
    @Override
    public int getItemCount() {
        // An empty list yields zero rows and no binds.
        return my_data.size();}

    /**
     * View Holder Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //Initialize variables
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
         * Constructor
         * @param view
         */
        public ViewHolder(View view) {//itemView is basically the type of View returned by the inflater method inflate(). This single view rendered within this will represent a single row of data.
            // Hands the inflated card to RecyclerView.ViewHolder, which keeps it as itemView.
            super(view);
            //Assign view to the variables
            image = (ImageView) view.findViewById(R.id.image);
            // Each lookup runs once per holder, so binds reuse these references; an id missing
            // from card_berita_komentar leaves the field null and binding would then throw.
            name = (TextView) view.findViewById(R.id.name);
            isi = (TextView) view.findViewById(R.id.isi);
            waktu = (TextView) view.findViewById(R.id.waktu);
            // suka and tidaksuka are ImageViews used only as click targets for the status chains;
            // they show no state.
            suka = (ImageView) view.findViewById(R.id.suka);
            tidaksuka = (ImageView) view.findViewById(R.id.tidaksuka);
            // balas and laporkan are TextViews that act as buttons opening the reply and report
            // screens.
            balas = (TextView) view.findViewById(R.id.balas);
            laporkan = (TextView) view.findViewById(R.id.laporkan);
            // The four count views are filled from the getJumlah getters; only jumlahsuka also
            // responds to clicks.
            jumlahsuka = (TextView) view.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka = (TextView) view.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas = (TextView) view.findViewById(R.id.jumlahbalas);
            jumlahlaporkan = (TextView) view.findViewById(R.id.jumlahlaporkan);
        }
    }
}
