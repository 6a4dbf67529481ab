package com.ic.smartdesa;

/** DetailBeritaDesaKomentarLActivity for a comment on community news: Up and Back open DetailBeritaMActivity. */
public class DetailBeritaDesaKomentarMLActivity extends DetailBeritaDesaKomentarLActivity {

    @Override
    Class<?> detail() {
        return DetailBeritaMActivity.class;
    }
}
