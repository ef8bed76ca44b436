package com.elsavia.pathofexile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.api.ApiServer;

/** Plays the host's part for the tests: the API stand-in on this machine and the main looper. */
public class TestHost {
    private static ApiServer api;
    private static final ByteArrayOutputStream apiLog = new ByteArrayOutputStream();

    /**
     * Starts the API stand-in once per Robolectric sandbox (each has its own copy of this class) on
     * a free local port and points the app at it; the property is JVM-wide, so it is set on every
     * call.
     */
    public static synchronized ApiServer api() throws Exception {
        if (api == null) {
            api = ApiServer.start(0, new PrintStream(apiLog, true, "UTF-8"));
        }
        System.setProperty("api.base.url", api.url());
        return api;
    }

    /** The last SMS code the stand-in "sent" to this mobile for this action. */
    public static String smsCode(String mobile, int type) throws Exception {
        Matcher m = Pattern.compile("\\[sms\\] mobile=" + mobile + " type=" + type + " code=(\\d{6})")
                .matcher(apiLog.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** What the stand-in has logged so far (e.g. "[api] download bytes 100-532 of 533"). */
    public static String apiLog() throws Exception {
        return apiLog.toString("UTF-8");
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity started from the app and returns its intent. */
    public static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        runUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
