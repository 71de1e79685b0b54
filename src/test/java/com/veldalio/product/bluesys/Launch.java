/*
 * Builds, starts, resumes and shows SettingsActivity, reads the action bar title and three views
 * by id, then draws the decor view into a bitmap. There are no assertions, so the test fails only
 * when startup, a lookup or drawing throws. A wrong view id still casts, since null casts, and
 * then throws NullPointerException on getText. NATIVE graphics mode is what makes draw put real
 * pixels into the bitmap.
 */
package com.veldalio.product.bluesys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: mvn test -Dtest=Launch. Prints what the Settings
 * screen shows and draws it into target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // visible() attaches the window so the decor view gets laid out; createBitmap throws on a
        // zero width or height.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("API URL: '" + ((EditText) activity.findViewById(R.id.editTextAPIURL)).getText() + "'");
        System.out.println("Buttons: " + ((Button) activity.findViewById(R.id.test_connection_button)).getText()
                + ", " + ((Button) activity.findViewById(R.id.save_settings_button)).getText());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/settings.png");
    }
}
