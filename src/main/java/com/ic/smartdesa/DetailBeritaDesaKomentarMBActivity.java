package com.ic.smartdesa;

/** DetailBeritaDesaKomentarBActivity for a comment on community news: Up and Back open DetailBeritaMActivity. */
public class DetailBeritaDesaKomentarMBActivity extends DetailBeritaDesaKomentarBActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaMActivity.class;
    }
}
