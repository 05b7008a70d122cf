package com.zensatro.livestream.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The driver of the README start command (./run; not part of the test run). It starts the app as
 * Android does: the App class, then the launcher activity of the manifest. Then it plays the device
 * and the user only: remote-control keys (from the arguments, else typed on stdin; held as key*N)
 * go to the focused window, D-pad keys the app leaves unhandled move the focus, the keyboard types
 * into the focused field, the system's permission dialog waits for allow or deny, boot sends the
 * system's BOOT_COMPLETED, the speech recogniser hears what say:TEXT says, the activities and
 * services the app starts are started (results handed back, singleTask ones given the new intent),
 * the app's end of its own process ends its screens, and after each step it prints the screen's
 * visible texts and the toast shown and writes a PNG of it to build/app/target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = AppRunner.DeviceActivity.class)
public class AppRunner {
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU, "search", KeyEvent.KEYCODE_SEARCH);

    /** Activity.getCurrentFocus as on a device: the focused view of its window (Robolectric's, a test's setting). */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {
        @Implementation
        protected View getCurrentFocus() {
            return realActivity.getWindow().getCurrentFocus();
        }
    }

    /** An activity on the back stack, with the request code it was started for (-1: none). */
    private record Screen(ActivityController<? extends Activity> controller, int requestCode) {
        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final File out = new File("build/app/target/run");
    private int step, toasts;
    /** The system's permission dialog, until it is answered, and the activity that asked. */
    private ShadowActivity.IntentForResult asked;
    private Activity asker;
    private static volatile boolean done;

    public static void main(String[] args) {
        System.setProperty("run.keys", String.join(" ", args));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!done) System.out.println("[run] the app ended its process");
        }));
        Result result = JUnitCore.runClasses(AppRunner.class);
        done = true;
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        out.mkdirs();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV: no touch screen
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)); // on a cable, as this machine
        // the device's speech recogniser: a RecognitionService for the app to find (Robolectric's SpeechRecognizer hears say:TEXT)
        ComponentName recogniser = new ComponentName("com.android.speech", "com.android.speech.Recogniser");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recogniser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(10);
        show("start");
        String keys = System.getProperty("run.keys", "").trim();
        if (!keys.isEmpty()) {
            for (String key : keys.split("\\s+")) press(key);
            return;
        }
        System.out.println("keys (" + String.join(" ", KEYS.keySet()) + ", key*N, type:TEXT, del, enter, allow, deny, say:TEXT, boot, wait[seconds], quit):");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            for (String key : line.trim().split("\\s+")) if (!key.isEmpty()) press(key);
        }
    }

    private void press(String key) throws ClassNotFoundException {
        String[] held = key.toLowerCase().split("\\*"); // right*10: right held for 10 key-downs
        int downs = key.matches("\\w+\\*\\d+") ? Integer.parseInt(held[1]) : 1;
        if (key.startsWith("type:") || held[0].equals("enter") || held[0].equals("del")) {
            keyboard(key.startsWith("type:") ? key : held[0], downs);
            settle(2);
        } else if (held[0].equals("allow") || held[0].equals("deny")) {
            if (asked == null) System.out.println("[run] no permission dialog");
            else answer(held[0].equals("allow"));
            settle(2);
        } else if (key.startsWith("say:")) {
            SpeechRecognizer recogniser = listening();
            if (recogniser == null) System.out.println("[run] no speech recogniser listens");
            else {
                Bundle heard = new Bundle();
                heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(key.substring(4))));
                shadowOf(recogniser).triggerOnResults(heard);
            }
            settle(2);
        } else if (held[0].equals("boot")) {
            // the device restarts: the app's process ends, then the system sends its broadcast
            end();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            settle(10);
        } else if (held[0].startsWith("wait")) {
            settle(held[0].length() > 4 ? Integer.parseInt(held[0].substring(4)) : 5);
        } else if (KEYS.containsKey(held[0])) {
            send(KEYS.get(held[0]), downs);
            settle(2);
        } else {
            System.out.println("[run] unknown key " + key);
            return;
        }
        show(key);
    }

    /** Lets the given seconds pass on the main looper's clock while requests answer in real time. */
    private void settle(int seconds) throws ClassNotFoundException {
        for (int i = 0; i < seconds * 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The app's process ends: the screen goes and its activities end with it (no callbacks; here the process lives on). */
    private void end() {
        if (top() != null) top().controller().pause().stop();
        stack.clear();
        asked = null;
        ShadowSpeechRecognizer.reset();
    }

    /** The speech recogniser the app started listening and has not released, or null. */
    private static SpeechRecognizer listening() {
        SpeechRecognizer recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        return recogniser == null || shadowOf(recogniser).isDestroyed() ? null : recogniser;
    }

    /** What the system does with the activities the app started and finished since the last look. */
    private void follow() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (ShadowProcess.wasKilled(Process.myPid())) { // the app killed its own process: what it started last still starts
            ShadowProcess.clearKilledProcesses();
            end();
        }
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) start(next.intent, next.requestCode);
            else if (top() != null) {
                asked = next;
                asker = top().activity();
            }
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity().isFinishing()) continue;
            boolean wasTop = screen == top();
            stack.remove(i);
            if (wasTop) screen.controller().pause();
            screen.controller().stop().destroy();
            if (wasTop && top() != null) {
                if (screen.requestCode() >= 0) {
                    ShadowActivity finished = shadowOf(screen.activity());
                    shadowOf(top().activity()).callOnActivityResult(screen.requestCode(), finished.getResultCode(), finished.getResultIntent());
                }
                top().controller().restart().resume();
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            System.out.println("[run] no activity for " + intent);
            return;
        }
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                boolean reuse = info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
                if (screen.activity().getClass() == type && reuse) {
                    for (Screen above : stack.subList(i + 1, stack.size())) above.activity().finish();
                    screen.controller().newIntent(intent);
                    return;
                }
            }
            Screen below = top();
            if (below != null) below.controller().pause();
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
            if (below != null && !below.activity().isFinishing()) below.controller().stop();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + component, e);
        }
    }

    /** The user's answer in the system's permission dialog, delivered as the system delivers it. */
    private void answer(boolean allow) {
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchActivityResult", ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "permission"));
        asked = null;
    }

    /** The device's keyboard on the focused field: type:TEXT types, del deletes, enter presses its action key. */
    private void keyboard(String key, int downs) {
        View root = focusedWindow();
        View field = root == null ? null : root.findFocus();
        EditorInfo info = new EditorInfo();
        InputConnection input = field == null ? null : field.onCreateInputConnection(info);
        if (input == null) System.out.println("[run] no text field has the focus");
        else if (key.startsWith("type:")) input.commitText(key.substring(5), 1);
        else if (key.equals("del")) input.deleteSurroundingText(downs, 0);
        else input.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** The windows on screen, bottom first: the top activity's and those it opened (dialogs). */
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        if (top() == null) return views;
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Activity activity = top().activity();
            if (root != null && root.getVisibility() == View.VISIBLE
                    && (root == activity.getWindow().getDecorView() || owner(root.getContext()) == activity)) {
                views.add(root);
            }
        }
        return views;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private View focusedWindow() {
        View root = null;
        for (View window : windows()) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = window;
        }
        return root;
    }

    /**
     * A key press as the device delivers it: to the focused window; unhandled D-pad keys move focus.
     * A key held for more than one key-down repeats after the repeat timeout, then at the repeat delay.
     */
    private void send(int code, int downs) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        View root = null;
        for (int i = 0; i < downs; i++) {
            if (i > 0) {
                ShadowLooper.idleMainLooper(i == 1 ? ViewConfiguration.getKeyRepeatTimeout() : ViewConfiguration.getKeyRepeatDelay(),
                        java.util.concurrent.TimeUnit.MILLISECONDS);
                down = KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), i, KeyEvent.FLAG_LONG_PRESS);
            }
            root = focusedWindow();
            if (root == null) return;
            if (root.dispatchKeyEvent(down)) continue;
            int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = root.findFocus();
            View target = direction == 0 ? null : focused == null ? null : focused.focusSearch(direction);
            if (direction != 0 && focused == null) root.restoreDefaultFocus();
            else if (target != null && target != focused) target.requestFocus(direction);
            else if (direction != 0) root.dispatchUnhandledMove(focused, direction);
        }
        root.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /** Prints the visible texts ([focused]) and writes the screen as a PNG. */
    private void show(String label) {
        Activity activity = top() == null ? null : top().activity();
        if (activity == null) {
            System.out.println("[run] no activity on screen");
            return;
        }
        List<View> windows = windows();
        List<String> lines = new ArrayList<>(), fragments = new ArrayList<>();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.BLACK);
        for (View window : windows) {
            List<String> texts = new ArrayList<>();
            collect(window, texts, fragments);
            lines.add("   " + String.join(" | ", texts));
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            canvas.save();
            canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
            // animations run on the drawing time a device's frame sets (no frames are drawn here)
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(canvas);
            canvas.restore();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            lines.add("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (asked != null) {
            lines.add("   permission dialog (allow / deny): " + String.join(", ", asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        }
        if (listening() != null) lines.add("   the speech recogniser listens (say:TEXT)");
        System.out.println("== " + step + " " + label + ": " + activity.getClass().getSimpleName() + String.join("", fragments));
        lines.forEach(System.out::println);
        File png = new File(out, String.format("step-%02d.png", step++));
        try (FileOutputStream file = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, file);
        } catch (Exception e) {
            System.out.println("[run] no screenshot: " + e);
        }
        System.out.println("   -> " + png.getPath());
    }

    /** The texts shown in a window, the focused one in brackets, and the fragments whose views show. */
    private static void collect(View view, List<String> texts, List<String> fragments) {
        if (view.getVisibility() != View.VISIBLE) return;
        Object fragment = view.getTag(view.getResources().getIdentifier("fragment_container_view_tag", "id", view.getContext().getPackageName()));
        if (fragment != null) fragments.add(" / " + fragment.getClass().getSimpleName());
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim().replace('\n', ' ') : "";
        if (view.isFocused() && text.isEmpty()) {
            View named = view.getId() == View.NO_ID && view.getParent() instanceof RecyclerView ? (View) view.getParent() : view;
            try {
                text = "#" + view.getResources().getResourceEntryName(named.getId());
            } catch (RuntimeException noName) {
                text = "#" + view.getClass().getSimpleName();
            }
            if (named != view) text += "@" + ((RecyclerView) named).getChildAdapterPosition(view);
        }
        if (!text.isEmpty()) texts.add(view.isFocused() ? "[" + text + "]" : text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, fragments);
        }
    }
}
