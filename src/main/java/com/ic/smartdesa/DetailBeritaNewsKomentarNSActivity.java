package com.ic.smartdesa;

/** DetailBeritaDesaKomentarSActivity for a comment on national news: Up and Back open DetailBeritaNActivity. */
public class DetailBeritaNewsKomentarNSActivity extends DetailBeritaDesaKomentarSActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaNActivity.class;
    }
}
