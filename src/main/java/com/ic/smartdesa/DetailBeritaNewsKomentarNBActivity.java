package com.ic.smartdesa;

/** DetailBeritaDesaKomentarBActivity for a comment on national news: Up and Back open DetailBeritaNActivity. */
public class DetailBeritaNewsKomentarNBActivity extends DetailBeritaDesaKomentarBActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaNActivity.class;
    }
}
