/*
 * Starts the app from its launcher on a fresh install, ends the opening video by calling its
 * completion listener, and draws the screen that follows into target/start.png. It then prints
 * that screen's class and the texts it shows. Native graphics mode is set so that drawing the view
 * tree fills real pixels.
 */
package com.ic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ic.smartdesa.OpeningActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README: `mvn -B -ntp test -Dtest=Start`): the launcher as on a user's first
 * run, the opening video played to its end, and a picture of the screen that then shows written to
 * target/start.png, with that screen's texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Starts from a fresh state, so the launcher runs as on a first install.
        Robo.fresh();
        OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        VideoView video = opening.findViewById(R.id.videoView);
        // The video never plays under Robolectric, so the test calls the completion listener that
        // the activity registered, passing null as the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Activity screen = Robo.next(opening);
        // Lets queued main-thread work run before the screen is drawn.
        Robo.waitFor(() -> true);

        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, which an unmeasured decor view can
        // report, so each side is at least 1 pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // A new bitmap is transparent, so it is painted white first and areas that draw nothing
        // come out white in the PNG.
        picture.eraseColor(Color.WHITE);
        root.draw(new Canvas(picture));
        // The path is relative, so it resolves against the working directory, which is the project
        // root under Maven.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen after the opening video: " + screen.getClass().getSimpleName());
        printTexts(root);
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and String.valueOf turns a null hint into the
            // string "null", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null") && !shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Visits depth-first with the parent before its children, so texts print in view-tree
            // order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
