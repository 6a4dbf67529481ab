/*
 * Robolectric tests of the news lists in the sm@rtDesa hub. Desa.menu2() logs budi in and opens
 * the news hub, Desa.row waits for a story with a given title, and clicking that row must open the
 * matching story screen. The village list is also checked for Sukamaju stories, and the opened
 * village story is checked for its one comment and its comment counter.
 */
package com.ic.smartdesa.berita;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.BeritaDesaActivity;
import com.ic.smartdesa.BeritaNewsActivity;
import com.ic.smartdesa.DetailBeritaActivity;
import com.ic.smartdesa.DetailBeritaNActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N1: the village's own news and a story opened with its comments; a national story in its own screen. */
@RunWith(RobolectricTestRunner.class)
public class BeritaDesaTest {

    @Test
    public void ownVillageNewsOpensTheStoryWithItsComments() {
        Activity menu2 = Desa.menu2();
        menu2.findViewById(R.id.btnBeritaDesa).performClick();
        BeritaDesaActivity news = Robo.next(menu2);
        ListView rows = news.findViewById(R.id.listBeritaDesa);
        // Desa.row polls the list until a row with this title appears and returns its position.
        int at = Desa.<Berita>row(rows, b -> b.judul_berita.equals("Kerja bakti membersihkan saluran irigasi"));
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) {
            assertEquals("Sukamaju", ((Berita) rows.getItemAtPosition(i)).nama_desa);
        }
        // A null view is enough to fire the list's item listener, with the found position given as
        // both position and id.
        rows.performItemClick(null, at, at);
        DetailBeritaActivity story = Robo.next(news);
        assertEquals("Kerja bakti membersihkan saluran irigasi", ((TextView) story.findViewById(R.id.tvJudul)).getText().toString());
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        // Comments load after the screen opens, and the seeded story has one.
        Robo.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        TextView count = story.findViewById(R.id.tvKomentar);
        // The counter text must agree with the single comment.
        Robo.waitFor(() -> count.getText().toString().equals("Komentar (1)"));
    }

    @Test
    public void nationalNewsOpensInTheNationalStoryScreen() {
        Activity menu2 = Desa.menu2();
        menu2.findViewById(R.id.btnBeritaNews).performClick();
        BeritaNewsActivity news = Robo.next(menu2);
        ListView rows = news.findViewById(R.id.listBeritaNews);
        // The national list is searched the same way, and its row must open DetailBeritaNActivity
        // rather than the village story screen.
        int at = Desa.<Berita>row(rows, b -> b.judul_berita.equals("Digitalisasi layanan desa"));
        rows.performItemClick(null, at, at);
        DetailBeritaNActivity story = Robo.next(news);
        assertEquals("Digitalisasi layanan desa", ((TextView) story.findViewById(R.id.tvJudul)).getText().toString());
    }
}
