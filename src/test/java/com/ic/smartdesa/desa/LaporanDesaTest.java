package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1LaporanDesaActivity;
import com.ic.smartdesa.Menu1LaporanDesaDetailActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D2: the village's report categories, the reports of one, and a report. */
@RunWith(RobolectricTestRunner.class)
public class LaporanDesaTest {

    @Test
    public void aCategoryListsOnlyItsReports() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        RecyclerView kategori = Desa.recycler(menu1, 3);
        RecyclerView.ViewHolder kesehatan = kategori.findViewHolderForAdapterPosition(2);
        assertEquals("Kesehatan", Desa.text(kesehatan.itemView, R.id.tvNama));
        kesehatan.itemView.performClick();

        Menu1LaporanDesaActivity laporan = Robo.next(menu1);
        assertEquals("Kesehatan", Desa.text(laporan, R.id.tvJudul));
        ListView list = Desa.list(laporan, R.id.listView, 3); // two reports and the "Load More" footer
        list.performItemClick(null, 1, 1);
        Menu1LaporanDesaDetailActivity detail = Robo.next(laporan);
        assertEquals("Posyandu lansia", Desa.text(detail, R.id.tvJudul));
    }
}
