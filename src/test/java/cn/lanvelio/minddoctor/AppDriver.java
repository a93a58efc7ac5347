package cn.lanvelio.minddoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.view.picker.WheelView;
import cn.lanvelio.minddoctor.framework.ui.widget.pickerview.ArrayWheelAdapter;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Acts as the phone for the app under Robolectric: starts activities that the app starts, returns results to the
 * caller when one finishes, runs the main looper and the clock, finds views by id name or text, taps, types,
 * goes back, and prints or saves the screen. Used by the tests and by the start command (LaunchRun).
 */
public class AppDriver {
    private static class Entry {
        ActivityController<? extends Activity> controller;
        int requestCode = -1;
        Intent intent;
    }

    /** A person taps again only after a while: the app drops taps that come too fast (InputValidator.isRapidClick). */
    private static final long TAP_PACE_MS = 600;
    /** How long a wait for something expected lasts, on the app's clock (which runs with real time). */
    private static final long WAIT_LIMIT_MS = 15000;

    private final Deque<Entry> stack = new ArrayDeque<>();
    /** The intents that no activity of the app takes (for the phone's other apps: the installer, ...), oldest first. */
    public final List<Intent> otherApps = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answeredRequest;
    /** The person refuses the app's next request (refuseNext). */
    private boolean refusing;
    /** The toasts shown before this index are printed already. */
    private int toastsPrinted;
    /** What the phone did outside the app (another app's intent, a share) since the screen was last printed. */
    private final List<String> outside = new ArrayList<>();
    private com.umeng.socialize.ShareAction lastShare = com.umeng.socialize.ShareAction.lastShared();
    /** Real time (System.nanoTime) of the last tap of any phone: the app's guard reads the wall clock. */
    private static long lastTapAt = System.nanoTime() - TAP_PACE_MS * 1_000_000;
    /** The toasts shown before this index are old: already waited for, or shown before this phone started. */
    private int toastsTaken;

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        // the phone has its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and a calendar, and the rest (one phone for the whole test, whichever driver comes first)
        if (ShadowContentResolver.getProvider(Uri.parse("content://" + PhoneCalendar.AUTHORITY)) == null) {
            Robolectric.setupContentProvider(PhoneCalendar.class, PhoneCalendar.AUTHORITY);
            setUpPhone();
        }
        toastsTaken = toastsPrinted = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        // a start of the app is a new process, and so is the end of a test (the backend stops): the replies to an
        // earlier run's requests reach nobody
        cancelRequests();
        backend.BackendServer.beforeStop = AppDriver::cancelRequests;
        launch(cls, intent, -1);
        pump();
        return current();
    }

    private static void cancelRequests() {
        Object queue = ReflectionHelpers.getStaticField(HttpRequestService.class, "requestQueue");
        if (queue != null) ((com.android.volley.RequestQueue) queue).cancelAll(request -> true);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs what is due on the main thread and follows activity starts and finishes until nothing changes. */
    public void pump() {
        boolean changed = true;
        int guard = 0;
        while (changed && guard++ < 50) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Entry top = stack.peek();
            if (top == null) return;
            // every start (from an activity or the application context) is recorded in both of the shared
            // instrumentation's lists: take one from each, launch it with its request code
            ShadowActivity.IntentForResult next = shadowOf(top.controller.get()).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            // the phone's own apps that the app starts by action (the picture crop) answer at once
            if (next != null && answerByAction(top.controller.get(), next)) {
                changed = true;
                continue;
            }
            // the system's permission dialog: answered below, as the request itself
            if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                changed = true;
                continue;
            }
            if (next != null) {
                // an intent that an activity of the app takes by its filter starts it; another app's is printed
                android.content.pm.ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
                if (taker != null && RuntimeEnvironment.getApplication().getPackageName().equals(taker.activityInfo.packageName)) {
                    launch(new Intent(next.intent).setClassName(taker.activityInfo.packageName, taker.activityInfo.name), next.requestCode);
                } else {
                    otherApps.add(next.intent);
                    outside.add("other app: " + next.intent.getAction() + (next.intent.getData() == null ? "" : " " + next.intent.getData()));
                    if (refusing && android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(next.intent.getAction())) {
                        outside.add("refused: all-files access");
                        refusing = false;
                        allowAllFiles(true);
                    }
                }
                changed = true;
                continue;
            }
            com.umeng.socialize.ShareAction share = com.umeng.socialize.ShareAction.lastShared();
            if (share != lastShare) {
                lastShare = share;
                Object media = share.getMedia();
                outside.add("shared to " + share.getPlatform() + ": " + (media instanceof com.umeng.socialize.media.UMWeb
                        ? ((com.umeng.socialize.media.UMWeb) media).getTitle() + " " + ((com.umeng.socialize.media.UMWeb) media).toUrl()
                        : media == null ? "text" : "a picture"));
            }
            if (runStartedService()) {
                changed = true;
                continue;
            }
            if (answerPermissionRequest(top)) {
                changed = true;
                continue;
            }
            // a finished activity leaves the stack, handing its result to the one below
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().isFinishing()) {
                    finish(e);
                    changed = true;
                    break;
                }
            }
        }
    }

    /**
     * Lets the given time pass on the app's clock, which moves by the real time that has passed (network threads and
     * the main thread's own work take real time): a slow machine shows the app what a slow phone would.
     */
    public void waitFor(long millis) {
        long start = SystemClock.uptimeMillis();
        long real = System.nanoTime();
        long passed;
        while ((passed = SystemClock.uptimeMillis() - start) < millis) {
            pump();
            try {
                Thread.sleep(Math.min(20, millis - passed));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long now = System.nanoTime();
            long step = Math.min((now - real) / 1_000_000, millis - (SystemClock.uptimeMillis() - start));
            real = now;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, step)));
            for (View root : roots()) drawFrame(root);
        }
        pump();
    }

    /** What drawing a frame does for scrolls in progress (a pager settling on a page): they move on with the clock. */
    private static void drawFrame(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) drawFrame(((ViewGroup) v).getChildAt(i));
    }

    /** Waits (up to WAIT_LIMIT_MS of the app's time) until a view with this id name or text is visible. */
    public View waitForView(String idOrText) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(idOrText)) != null, "view \"" + idOrText + "\"");
        return found[0];
    }

    /** Waits (up to WAIT_LIMIT_MS of the app's time) until the condition holds (a reply has come back, ...). */
    public void waitUntil(java.util.function.BooleanSupplier condition, String what) {
        long start = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() - start > WAIT_LIMIT_MS) {
                throw new AssertionError("waited in vain for " + what + " on " + screen());
            }
            waitFor(50);
        }
    }

    /** Waits until a new toast (not one shown before this phone started, nor one already waited for) has this text. */
    public void waitForToast(String text) {
        waitUntil(() -> {
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (int i = toastsTaken; i < shown.size(); i++) {
                if (text.equals(ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text"))) {
                    toastsTaken = i + 1;
                    return true;
                }
            }
            return false;
        }, "a new toast \"" + text + "\"");
    }

    /** Waits until the top activity is of this class. */
    public <T extends Activity> T waitForActivity(Class<T> cls) {
        waitUntil(() -> cls.isInstance(current()), cls.getSimpleName());
        return cls.cast(current());
    }

    /** Lets a person's pause pass since the last tap, so that the app takes this one as a new tap. */
    private void pace() {
        long since = (System.nanoTime() - lastTapAt) / 1_000_000;
        if (since < TAP_PACE_MS) waitFor(TAP_PACE_MS - since);
        lastTapAt = System.nanoTime();
    }

    public void tap(String idOrText) {
        pace();
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing to tap: \"" + idOrText + "\" on " + screen());
        click(v);
        pump();
    }

    /**
     * What a finger on the view does: the innermost clickable view under it takes the tap (a disabled one does
     * nothing); on a row of a list or grid that nothing in it takes, the list's item click fires.
     */
    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            if (list.isEnabled()) list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v.isEnabled()) {
            v.performClick();
        }
    }

    /**
     * A finger's swipe: scrolls the list or scroll view (named by id or text: the first in it or around it that can
     * scroll that way; without a name, the first on screen) by most of its height, down or up.
     */
    public void scroll(String idOrText, boolean up) {
        scroll(idOrText, up ? "up" : "down");
    }

    /**
     * A finger's swipe that shows what lies that way ("down", "up", "left" or "right"): scrolls the named view, or
     * the first in it or around it that can scroll that way (without a name, the first on screen), by most of its
     * height; sideways, the finger drags across most of its width (a pager turns to the page beside).
     */
    public void scroll(String idOrText, String way) {
        boolean sideways = way.equals("left") || way.equals("right");
        int direction = way.equals("up") || way.equals("left") ? -1 : 1;
        View named = idOrText == null ? null : find(idOrText);
        if (idOrText != null && named == null) throw new AssertionError("nothing to scroll: \"" + idOrText + "\" on " + screen());
        View v = null;
        for (View root : named == null ? roots() : List.of(named)) {
            if ((v = scrollable(root, direction, sideways)) != null) break;
        }
        for (View p = named; v == null && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (sideways ? p.canScrollHorizontally(direction) : p.canScrollVertically(direction)) v = p;
        }
        if (v == null) throw new AssertionError("nothing scrolls " + way + " on " + screen());
        if (sideways) {
            drag(v, v.getWidth() * (1 + direction * 4 / 5f) / 2, v.getHeight() / 2f, -direction * v.getWidth() * 4 / 5f, 0);
            waitFor(600);
            return;
        }
        int dy = direction * v.getHeight() * 4 / 5;
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
        else v.scrollBy(0, dy);
        pump();
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) in a tenth of a second, held still, then lifted (no fling). */
    private static void drag(View v, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 410, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static View scrollable(View v, int direction, boolean sideways) {
        if (!shown(v)) return null;
        if (sideways ? v.canScrollHorizontally(direction) : v.canScrollVertically(direction)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = scrollable(((ViewGroup) v).getChildAt(i), direction, sideways);
            if (found != null) return found;
        }
        return null;
    }

    /** The keyboard's action key (Done, or the action the field asks for) in a field. */
    public void done(String idOrText) {
        View v = find(idOrText);
        if (!(v instanceof EditText)) throw new AssertionError("no field \"" + idOrText + "\" on " + screen());
        int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        pump();
    }

    /** Taps the item at this position of a list or grid (an AdapterView found by id name or text). */
    public void tapItem(String listIdOrText, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(listIdOrText);
        if (list == null) throw new AssertionError("no list \"" + listIdOrText + "\" on " + screen());
        pace();
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        pump();
    }

    /** Holds a finger on the view with this id name or text until the long-press timeout has passed, then lifts it. */
    public void longPress(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing to long-press: \"" + idOrText + "\" on " + screen());
        longPress(v);
    }

    /**
     * Turns a wheel of the showing picker (the app's WheelView) to the item with this text, as a finger drags it and
     * lets go: the Nth wheel on screen (from 1), or with n 0 the first that has such an item.
     */
    public void wheel(int n, String text) {
        List<View> wheels = new ArrayList<>();
        for (View root : roots()) collect(root, WheelView.class, wheels);
        if (n > wheels.size()) throw new AssertionError("no wheel " + n + " on " + screen());
        for (View w : n > 0 ? wheels.subList(n - 1, n) : wheels) {
            WheelView wheel = (WheelView) w;
            ArrayWheelAdapter<?> items = ReflectionHelpers.getField(wheel, "adapter");
            int count = wheel.getItemsCount(), index = -1;
            for (int i = 0; i < count && index < 0; i++) if (text.equals(String.valueOf(items.getItem(i)))) index = i;
            if (index < 0) continue;
            int steps = index - wheel.getCurrentItem();
            // a looping wheel turns the shorter way round
            if (ReflectionHelpers.<Boolean>getField(wheel, "isLoop") && Math.abs(steps) > count / 2) steps -= Integer.signum(steps) * count;
            pace();
            float itemHeight = ReflectionHelpers.getField(wheel, "itemHeight");
            drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, -steps * itemHeight);
            waitUntil(() -> ReflectionHelpers.getField(wheel, "future") == null, "the wheel to stop");
            if (wheel.getCurrentItem() != index) throw new AssertionError("the wheel stopped at " + items.getItem(wheel.getCurrentItem()) + ", not at " + text);
            pump();
            return;
        }
        throw new AssertionError("no wheel " + (n > 0 ? n + " " : "") + "with \"" + text + "\" on " + screen());
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<View> found) {
        if (!shown(v)) return;
        if (cls.isInstance(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, found);
    }

    /** Holds a finger on the view until the long-press timeout has passed, then lifts it. */
    public void longPress(View v) {
        pace();
        long down = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        long up = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    public void type(String idOrText, String text) {
        View v = find(idOrText);
        if (!(v instanceof EditText)) throw new AssertionError("no field \"" + idOrText + "\" on " + screen());
        ((EditText) v).setText(text);
        pump();
    }

    public void back() {
        Activity a = current();
        if (a == null) return;
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump();
    }

    /** The phone turns: the activity on top is destroyed and made again from its saved state. */
    public void rotate() {
        stack.peek().controller.recreate();
        pump();
    }

    /** Plays the H5 page's part: calls METHOD of the app's JS bridge (dsbridge's window._dsbridge) with ARG as data. */
    public String callBridge(String webViewId, String method, String argJson) {
        WebView web = (WebView) find(webViewId);
        if (web == null) throw new AssertionError("no web view \"" + webViewId + "\" on " + screen());
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        try {
            Object result = bridge.getClass().getMethod("call", String.class, String.class)
                    .invoke(bridge, method, "{\"data\":" + (argJson == null ? "null" : argJson) + "}");
            pump();
            return String.valueOf(result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays the H5 page's part for a plain JS interface: window.NAME.METHOD(ARG) on web view ID. */
    public void callJs(String webViewId, String name, String method, String arg) {
        WebView web = (WebView) find(webViewId);
        if (web == null) throw new AssertionError("no web view \"" + webViewId + "\" on " + screen());
        Object target = shadowOf(web).getJavascriptInterface(name);
        try {
            target.getClass().getMethod(method, String.class).invoke(target, arg);
            pump();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public String latestToast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t;
    }

    /** The top activity, the showing dialog or popup, and each visible view with an id or a text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("screen: ").append(a == null ? "(app closed)" : a.getClass().getName()).append('\n');
        for (View root : roots()) dump(root, sb, "  ");
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            sb.append("  toast: ").append((Object) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text")).append('\n');
        }
        for (String line : outside) sb.append("  ").append(line).append('\n');
        outside.clear();
        return sb.toString();
    }

    /** Saves the screen as PNG: the activity, and the dialogs and popups in front of it (a dialog dims what is behind). */
    public void screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = roots();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            // where the phone's window manager puts the window: by its gravity and x, y on the screen; drawn with its alpha
            Rect at = new Rect();
            android.view.Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            canvas.saveLayerAlpha(null, (int) (lp.alpha * 255));
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view on screen with this id name or text; of several, the first that nothing drawn later covers (a panel over the screen). */
    public View find(String idOrText) {
        idOrText = idOrText.replace("\\n", "\n"); // a line break in a text, typed as \n
        // ID@N or TEXT@N: the Nth of the views on screen with this id or text (a grid's add tile after its pictures)
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)@(\\d+)").matcher(idOrText);
        List<View> found = new ArrayList<>();
        for (View root : roots()) find(root, nth.matches() ? nth.group(1) : idOrText, found);
        if (nth.matches()) {
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
        }
        for (View v : found) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View top = topAt(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
            if (top == null || isAncestor(top, v) || isAncestor(v, top)) return v;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /** The view drawn last at this point of the window: the deepest with a background or content of its own. */
    private static View topAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!shown(v) || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View top = topAt(((ViewGroup) v).getChildAt(i), x, y);
            if (top != null) return top;
        }
        return v.getBackground() != null || !(v instanceof ViewGroup) ? v : null;
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }

    /** The windows on screen, front first: the showing dialogs and popups of the top activity, then the activity's own. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = current();
        if (top == null) return roots;
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            android.content.Context c = w.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && w.getVisibility() == View.VISIBLE && (c == top || !(c instanceof Activity))) roots.add(w);
        }
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    /** Whether some of the view is on its window: not scrolled or paged away, nor outside the window (an empty one: at its edge). */
    private static boolean shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            p.getLocationInWindow(at);
            r.set(Math.max(r.left, at[0]), Math.max(r.top, at[1]), Math.min(r.right, at[0] + p.getWidth()), Math.min(r.bottom, at[1] + p.getHeight()));
            if (r.width() < (v.getWidth() > 0 ? 1 : 0) || r.height() < (v.getHeight() > 0 ? 1 : 0)) return false;
        }
        return true;
    }

    private static void find(View v, String idOrText, List<View> found) {
        if (!shown(v)) return;
        if (idOrText.equals(idName(v)) || v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), idOrText, found);
    }

    private static void dump(View v, StringBuilder sb, String indent) {
        if (!shown(v)) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof WebView && ((WebView) v).getUrl() != null) text = "web page " + ((WebView) v).getUrl();
        // a picker's wheel: the item in its middle
        if (v instanceof WheelView && ((WheelView) v).getItemsCount() > 0) {
            text = String.valueOf(ReflectionHelpers.<ArrayWheelAdapter<?>>getField(v, "adapter").getItem(((WheelView) v).getCurrentItem()));
        }
        if (id != null || !text.isEmpty()) {
            sb.append(indent).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (!text.isEmpty()) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent + "  ");
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            if (!"cn.lanvelio.minddoctor".equals(v.getResources().getResourcePackageName(v.getId()))) return null;
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // a new task in place of the old one: every activity of the task closes
            int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            if ((intent.getFlags() & clearTask) == clearTask) {
                for (Entry e : stack) if (!e.controller.get().isFinishing()) e.controller.get().finish();
            }
            if (!bringToFront(cls, intent)) launch(cls, intent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A running singleTask activity, or one started with FLAG_ACTIVITY_CLEAR_TOP, closes the activities above it, as
     * in the phone's task. It takes the new intent itself when it is singleTask or singleTop (mode or flag); otherwise
     * it closes too and a new one starts (returns false).
     */
    private boolean bringToFront(Class<? extends Activity> cls, Intent intent) {
        Entry running = null;
        for (Entry e : stack) {
            if (e.controller.get().getClass() == cls && !e.controller.get().isFinishing()) running = e;
        }
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (running == null || (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !clearTop)) return false;
        for (Entry e : stack) {
            if (e == running) break;
            if (!e.controller.get().isFinishing()) e.controller.get().finish();
        }
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            running.controller.newIntent(intent);
            return true;
        }
        running.controller.get().finish();
        return false;
    }

    private void launch(Class<? extends Activity> cls, Intent intent, int requestCode) {
        Entry below = stack.peek();
        if (below != null && !below.controller.get().isFinishing()) below.controller.pause().stop();
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.push(e);
        e.controller.setup();
    }

    /** An activity that has finished leaves; its result goes to the one below it (also when it was not on top: closed by CLEAR_TOP). */
    private void finish(Entry e) {
        boolean wasTop = stack.peek() == e;
        Entry below = null;
        for (java.util.Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            if (it.next() == e) {
                below = it.hasNext() ? it.next() : null;
                break;
            }
        }
        stack.remove(e);
        Activity a = e.controller.get();
        ShadowActivity shadow = shadowOf(a);
        e.controller.pause().stop().destroy();
        if (below == null) return;
        if (e.requestCode >= 0) {
            shadowOf(below.controller.get()).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !below.controller.get().isFinishing()) below.controller.restart().resume();
    }

    /**
     * The phone's crop app ("com.android.camera.action.CROP"): keeps the whole picture, written to the EXTRA_OUTPUT
     * file, and answers RESULT_OK. The picture is the data file, or the file that its media store row names.
     */
    private boolean answerByAction(Activity caller, ShadowActivity.IntentForResult started) {
        if (!"com.android.camera.action.CROP".equals(started.intent.getAction())) return false;
        Uri source = started.intent.getData();
        String path = source.getPath();
        if (!"file".equals(source.getScheme())) {
            try (android.database.Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                    source, new String[] {android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                path = row != null && row.moveToFirst() ? row.getString(0) : null;
            }
        }
        Uri output = started.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try {
            java.nio.file.Files.copy(new File(path).toPath(), new File(output.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new AssertionError("the crop app can't read " + source, e);
        }
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        return true;
    }

    /** Sets the date on the showing date dialog (month 1–12) and confirms it. */
    public void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no date dialog on " + screen());
        pace();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
    }

    /** Puts a finger on the view and lifts it (for controls that act on the touch itself, such as the e-signature switches). */
    public void press(String idOrText) {
        pace();
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing to press: \"" + idOrText + "\" on " + screen());
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /**
     * The person refuses the app's next request, then allows again: a runtime permission dialog, or all-files access,
     * off until the app opens its settings page (where the person leaves it off).
     */
    public void refuseNext() {
        refusing = true;
        allowAllFiles(false);
    }

    /**
     * The system's permission dialog: it pauses the app's screen, the person allows what the app asks for (or
     * refuses it, see refuseNext), and the screen hears the answer, then resumes.
     */
    private boolean answerPermissionRequest(Entry top) {
        Activity activity = top.controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredRequest) return false;
        answeredRequest = request;
        boolean refused = refusing;
        if (refused) {
            refusing = false;
            allowAllFiles(true);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        outside.add((refused ? "refused: " : "allowed: ") + String.join(", ", request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, refused ? android.content.pm.PackageManager.PERMISSION_DENIED : android.content.pm.PackageManager.PERMISSION_GRANTED);
        boolean resumed = !activity.isFinishing() && activity.isResumed();
        if (resumed) top.controller.pause();
        // the system's answer ends the request, so the screen may ask again (a refused permission)
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (resumed && !activity.isFinishing()) top.controller.resume();
        return true;
    }

    /** Taps this view (one found inside a given part of the screen, such as a list's row or a page's button). */
    public void tapView(View v) {
        pace();
        click(v);
        pump();
    }

    /**
     * The rest of the phone: a shared storage volume ("emulated") with a few plain pictures in its gallery, the media
     * store, the user's leave for the app's storage, to manage all files and to install packages, a fingerprint sensor
     * with an enrolled finger.
     */
    private void setUpPhone() {
        // the status bar (android:dimen/status_bar_height tall): a window that does not lay out full screen has its
        // content below it (Robolectric's system UI, package-private: reached by reflection)
        Object systemUi = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "org.robolectric.shadows.SystemUi"), "systemUiForDefaultDisplay");
        ReflectionHelpers.callInstanceMethod(systemUi, "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                ReflectionHelpers.getStaticField(systemUi.getClass(), "STANDARD_STATUS_BAR")));
        Robolectric.setupContentProvider(PhoneMedia.class, PhoneMedia.AUTHORITY);
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowAllFiles(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        fingerprints().setIsHardwareDetected(true);
        enrollFinger(true);
        // a new process: FileProvider's static cache still holds an earlier test's storage roots
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        int[] colours = {0x3366CC, 0xCC6633, 0x33AA66};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(colours[i]));
            g.fillRect(0, 0, 40, 40);
            picture(i + 1).getParentFile().mkdirs();
            try {
                ImageIO.write(image, "jpg", picture(i + 1));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The plain pictures in the phone's gallery (DCIM): picture(1) to picture(3). */
    public static File picture(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_" + n + ".jpg");
    }

    /** Whether the user lets the app manage all files (Android 11+ storage access; allowed from the start). */
    public void allowAllFiles(boolean allowed) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static ShadowFingerprintManager fingerprints() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /** Whether a finger is enrolled on the phone's fingerprint sensor (one is, from the start). */
    public void enrollFinger(boolean enrolled) {
        fingerprints().setHasEnrolledFingerprints(enrolled);
    }

    /** Puts the enrolled finger on the sensor: the authentication that the app (or an SDK of it) waits for succeeds. */
    public void finger() {
        fingerprints().authenticationSucceeds();
        pump();
    }

    /** The system runs a service that the app started (the app's are IntentServices: the work of the intent). */
    private boolean runStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) return false;
        try {
            Class<?> cls = Class.forName(service.getComponent().getClassName());
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), service).create().handleIntent();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Taps the latest notification: it goes away (when it cancels itself), and its intent is sent. */
    public void tapNotification() throws PendingIntent.CanceledException {
        StatusBarNotification latest = null;
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            if (latest == null || n.getPostTime() >= latest.getPostTime()) latest = n;
        }
        if (latest == null) throw new AssertionError("no notification");
        pace();
        Notification n = latest.getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(latest.getTag(), latest.getId());
        if (n.contentIntent != null) n.contentIntent.send();
        pump();
    }

    /**
     * Taps a push notification whose payload has this type and target: the push SDK opens MipushTestActivity with
     * Umeng's message (the app's payload under body.custom). With the app closed it starts the app.
     */
    public void tapPush(int type, String target) throws JSONException {
        JSONObject custom = new JSONObject().put("type", type).put("title", "通知").put("content", "内容").put("target", target);
        JSONObject body = new JSONObject().put("title", "通知").put("text", "内容").put("custom", custom.toString());
        Intent tap = new Intent().putExtra("body", new JSONObject().put("body", body).toString());
        if (current() == null) {
            start(MipushTestActivity.class, tap);
            return;
        }
        launch(MipushTestActivity.class, tap, -1);
        pump();
    }

    /** The app's process ends, as when the user swipes it away: its screens close; what it stored stays. */
    public void close() {
        for (Entry e : stack) {
            if (!e.controller.get().isFinishing()) e.controller.get().finish();
            if (e == stack.peek()) e.controller.pause().stop();
            e.controller.destroy();
        }
        stack.clear();
    }

    private Set<String> gallery;
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private int calendarRows;

    /**
     * What has come to the phone since the last call, a line each: a picture saved to the gallery (DCIM or Pictures),
     * a row written to the calendar, a notification posted.
     */
    public String news() {
        StringBuilder sb = new StringBuilder();
        Set<String> pictures = new TreeSet<>();
        for (String dir : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            try (Stream<Path> files = Files.walk(Environment.getExternalStoragePublicDirectory(dir).toPath())) {
                files.map(String::valueOf).filter(f -> f.matches("(?i).*\\.(jpe?g|png)")).forEach(pictures::add);
            } catch (IOException | UncheckedIOException e) {
                // no such folder yet
            }
        }
        if (gallery == null) gallery = pictures;
        for (String p : pictures) if (gallery.add(p)) sb.append("  saved to gallery: ").append(p).append('\n');
        PhoneCalendar calendar = (PhoneCalendar) ShadowContentResolver.getProvider(Uri.parse("content://" + PhoneCalendar.AUTHORITY));
        for (; calendar != null && calendarRows < calendar.written.size(); calendarRows++) {
            sb.append("  calendar: ").append(calendar.written.get(calendarRows)).append('\n');
        }
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            Notification n = posted.getNotification();
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (notified.add(n)) {
                sb.append("  notification: ").append(title != null ? title + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                        : n.tickerText).append('\n');
            }
        }
        return sb.toString();
    }
}
