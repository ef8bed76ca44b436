package com.elsavia.pathofexile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
}
