package com.zalvidor.shentu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity under Robolectric as Android launches it (the manifest, the
 * real MainApplication, the shipped data) on a landscape 1280x720 screen, taps the views named on
 * the command line in turn (by id, or by the text they show; "name*5" is five quick taps; "relaunch" launches it again), prints the texts the screen then shows
 * and writes target/screen.png. The tests tap the screen through the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox: the taps reach it as a property
        System.setProperty("start.taps", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        for (String name : System.getProperty("start.taps", "").split("\n")) {
            if (name.isEmpty()) continue;
            System.out.println("> " + (name.equals("relaunch") ? "" : "tap ") + name);
            if (name.equals("relaunch")) {
                activity.finish();
                activity = launch();
                continue;
            }
            String[] times = name.split("\\*");
            tap(activity, times[0], times.length > 1 ? Integer.parseInt(times[1]) : 1);
        }
        for (String text : texts(activity)) System.out.println(text);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        screenshot(activity, "target/screen.png");
        System.out.println("screen: target/screen.png");
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs what the main thread has queued, a tap's press time included, and waits for a download to end. */
    public static void settle() {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (!(showingDialog() instanceof DownloadDialog)) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** A finger's tap on the centre of the view with that id or text, in the dialog on top if any. */
    public static void tap(Activity activity, String name) {
        tap(activity, name, 1);
    }

    /** count quick taps in a row, after a person's pause since the last. */
    public static void tap(Activity activity, String name, int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < count; i++) {
            Dialog dialog = showingDialog();
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View view = find(root, name);
            if (view == null) throw new AssertionError("nothing on the screen is " + name);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                if (dialog != null) dialog.dispatchTouchEvent(event);
                else activity.dispatchTouchEvent(event);
            }
            settle();
        }
    }

    private static View find(View root, String name) {
        int id = UIUtil.getViewId(root.getContext(), name);
        View view = id != 0 ? root.findViewById(id) : null;
        if (view != null && view.isShown()) return view;
        for (View v : shown(root)) {
            if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    private static List<View> shown(View view) {
        List<View> views = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return views;
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The texts the screen shows: the activity's, then those of the dialog on top. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = showingDialog();
        for (View root : dialog != null ? new View[]{activity.getWindow().getDecorView(), dialog.getWindow().getDecorView()} : new View[]{activity.getWindow().getDecorView()}) {
            for (View v : shown(root)) {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
