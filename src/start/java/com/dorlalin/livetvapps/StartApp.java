/*
 * Drives the app as a user would inside Robolectric, keeping its own back stack of activity
 * controllers. start opens the launcher intent, waits up to ten seconds for the match list to
 * fill, then applies each step from the steps property through act and records the screen with
 * report. run advances the main looper in 100 ms slices. Between slices it moves the stack: a
 * newly started in-app activity is opened on top, and a finishing one is destroyed so the one
 * below resumes. report draws the window to a PNG and prints its visible texts, the latest toast
 * and any showing dialog's title.
 */
package com.dorlalin.livetvapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start here, where Robolectric is its Android host: launches the manifest's launcher
 * activity as Android would, lets the Live list load and saves the screen to target/screen.png.
 * Steps given as -Dsteps=... (comma separated) then act as a user:
 * tap:ID or tap:LIST_ID:N (a view, or row N of a list), scroll:LIST_ID:PIXELS (down, or up when
 * negative), drawer:ITEM_ID, back, wait:SECONDS,
 * start:ACTIVITY (as another app would start it), permission:grant or permission:deny.
 * Each step saves target/screen-N.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * The head of the deque is the activity on screen. Every helper reads the screen through
     * current(), so from the first open onward the stack must not be empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Sends the app's log output to the console, next to the SCREEN lines.
        ShadowLog.stream = System.out;
        Host.setUp();
        open(Host.launcher());
        RecyclerView matches = current().findViewById(R.id.matchRecyclerView);
        // Waits up to 10 s, checking every 100 ms, for the Live list to get rows. If it never
        // fills, the run continues and reports what is shown.
        run(10, () -> matches.getAdapter().getItemCount() > 0);
        report("start", "screen");
        String steps = System.getProperty("steps", "");
        int n = 0;
        // An empty property means no steps. Splitting an empty string would give one empty step,
        // which act would reject as unknown.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            // Each step splits on ':' into its kind and arguments: tap:matchRecyclerView:2 gives
            // [tap, matchRecyclerView, 2].
            act(step.split(":"));
            report(step, "screen-" + ++n);
        }
    }

    private void act(String[] step) throws Exception {
        Activity activity = current();
        switch (step[0]) {
            case "tap":
                View view = activity.findViewById(id(step[1]));
                if (step.length > 2) {
                    // The row must be laid out on screen, since findViewHolderForAdapterPosition
                    // finds no holder for a row outside the visible area.
                    view = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(step[2])).itemView;
                }
                view.performClick();
                break;
            case "scroll":
                ((RecyclerView) activity.findViewById(id(step[1]))).scrollBy(0, Integer.parseInt(step[2]));
                break;
            case "drawer":
                // Opens the drawer through its button, then runs the menu item's action just as
                // tapping the item would.
                activity.findViewById(R.id.draw).performClick();
                ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id(step[1]), 0);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "start":
                // The class is looked up in this class's own package, so a step gives only the
                // simple name. The explicit intent is then opened by run on its next slice.
                activity.startActivity(new Intent(activity, Class.forName(getClass().getPackage().getName() + "." + step[1])));
                break;
            case "permission":
                boolean grant = step[1].equals("grant");
                // Answers the last permission request the activity made. On grant, the permissions
                // are also recorded as held, and the activity gets the same result for every
                // permission requested.
                var request = shadowOf(activity).getLastRequestedPermission();
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "wait":
                break;
            default:
                throw new IllegalArgumentException("unknown step " + String.join(":", step));
        }
        // The looper runs after every step: for the given seconds on wait steps, for three seconds
        // otherwise. The condition is always false, so the full time passes.
        run(step[0].equals("wait") ? Integer.parseInt(step[1]) : 3, () -> false);
    }

    /** Runs the main looper in real time, as the device would, for up to the given seconds. */
    private void run(int seconds, java.util.function.BooleanSupplier done) throws Exception {
        // Runs seconds*10 slices of 100 ms. idleFor runs main-looper tasks due within the slice,
        // while the sleep gives background network threads real time.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            Intent started = shadowOf(current()).getNextStartedActivity();
            // An intent with no component names no class of the app, such as a permission request,
            // so it is only printed.
            if (started != null && started.getComponent() == null) {
                System.out.println("STARTED outside the app: " + started);
            } else if (started != null) {
                // The shown activity is paused and stopped before the new one goes on top, as on a
                // device.
                stack.peek().pause().stop();
                open(started);
            } else if (current().isFinishing()) {
                // A finishing top activity is destroyed, and the one beneath is restarted and
                // resumed.
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // The intent must name a component. setup takes the new activity through create, start and
        // resume until it is visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        // Robolectric plays no video: a VideoView's stream counts as prepared, one minute long.
        View video = current().findViewById(R.id.ww);
        // On screens without a ww view, findViewById gives null, which the instanceof check also
        // skips.
        if (video instanceof VideoView) {
            shadowOf((VideoView) video).setDuration(60000);
            shadowOf((VideoView) video).getOnPreparedListener().onPrepared(null);
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private int id(String name) {
        // Resolves a view id from its resource name, such as nav_live. An unknown name yields 0.
        return current().getResources().getIdentifier(name, "id", current().getPackageName());
    }

    private void report(String step, String file) throws Exception {
        View root = current().getWindow().getDecorView();
        // ARGB_8888 at the decor view's current size. The quality 100 is ignored for PNG, which is
        // lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + file + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // A dialog is named only while it is showing. The toast is the latest one shown, even if
        // it appeared during an earlier step.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("SCREEN after " + step + ": " + current().getClass().getSimpleName()
                + " | texts:" + texts
                + " | toast: " + ShadowToast.getTextOfLatestToast()
                + " | dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none")
                + " | saved target/" + file + ".png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped with its whole subtree, so only text a user could
        // see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
