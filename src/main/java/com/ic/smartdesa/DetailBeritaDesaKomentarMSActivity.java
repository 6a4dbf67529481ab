package com.ic.smartdesa;

/** DetailBeritaDesaKomentarSActivity for a comment on community news: Up and Back open DetailBeritaMActivity. */
public class DetailBeritaDesaKomentarMSActivity extends DetailBeritaDesaKomentarSActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaMActivity.class;
    }
}
