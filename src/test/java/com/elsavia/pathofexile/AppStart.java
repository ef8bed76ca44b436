package com.elsavia.pathofexile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the host: the API stand-in on this machine, the launcher
 * activity, the main looper until the main screen is up; prints the screen's texts and writes
 * its picture to target/main-screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + TestHost.api().url());
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The first start of a day may offer an update: show it, and answer "later" as a user would
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Loading screen offers: " + TestHost.texts(dialog.getWindow().getDecorView()));
            System.out.println("User taps: " + tapLater(dialog));
        } else if (ShadowToast.getLatestToast() != null) {
            System.out.println("Loading screen tip: " + ShadowToast.getTextOfLatestToast());
        }
        MainActivity main = TestHost.launch(MainActivity.class, TestHost.nextStarted(MainActivity.class));
        TestHost.runUntil(() -> true);
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen shows: " + TestHost.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static String tapLater(Dialog dialog) {
        TextView later = (TextView) dialog.findViewById(R.id.dialog_negative);
        later.performClick();
        return later.getText().toString();
    }
}
