package com.ic.smartdesa;

/** DetailBeritaDesaKomentarLActivity for a comment on national news: Up and Back open DetailBeritaNActivity. */
public class DetailBeritaNewsKomentarNLActivity extends DetailBeritaDesaKomentarLActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaNActivity.class;
    }
}
