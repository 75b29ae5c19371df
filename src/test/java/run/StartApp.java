package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a program as Android would, under Robolectric (the host): its Application (ProgramRunner),
 * then its launcher activity (or the intent of a first start: step, as a host app starts it), then the steps
 * given in -Dsteps, separated by ';': click:ID, text:TEXT, type:ID=TEXT (or HINT=TEXT, =TEXT), ime:ID (or HINT, nothing), back, tap:X,Y,
 * swipe:X1,Y1,X2,Y2, longpress:X,Y, rotate, wait:MS, scan:TEXT, pick:FILE, push:FILE=PATH, js:HANDLER=DATA,
 * start:ACTIVITY_CLASS[?key=value&key:int=N&key:bool=B&flags=N]. While it idles the shown windows are drawn each
 * frame (16 ms of the host's clock) when they changed, as Android draws them. After each step it prints the foreground
 * activity with its view tree, popup, dialog and menu, the toasts shown, the codes texted and the services started since, and writes a PNG
 * of the screen to target/run/.
 * Not matched by surefire's default includes: run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dprogram=edu [-Dsteps=...]
 */
@RunWith(ProgramRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.DeviceCamera.class)
public class StartApp {
    /** The device's camera: the last one opened shows what scan: holds before it in its preview. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static Camera last;

        @Implementation
        protected static Camera open() {
            return last = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int id) {
            return last = ShadowCamera.open(id);
        }
    }

    /** An activity of the task, with the one that started it for a result (request >= 0). */
    private record Started(ActivityController<? extends Activity> c, Activity caller, int request) {
    }

    private final Deque<Started> stack = new ArrayDeque<>();
    /** The last pick asked of another app (an intent with no component, started for a result), and who asked. */
    private ShadowActivity.IntentForResult picking;
    private Activity picker;
    private int shot;
    private Bitmap frame;
    private int toasts;
    private final Set<String> texts = new HashSet<>();
    /** The code held before the camera (scan:), until a preview frame shows it; the answers a page's script got (js:). */
    private String scanning;
    private final List<String> answers = new ArrayList<>();
    private final Set<SurfaceHolder.Callback> surfaced = new HashSet<>();

    /** The launcher activity of each program. */
    static String launcher(String program) {
        switch (program) {
            case "edu": return "cn.com.lorrania.edu.ui.activities.WelcomeActivity";
            case "reader": return "com.galvovex.dps.base.guide.GuideActivity";
            case "demo": return "com.velrevio.MainActivity";
            case "study": return "com.galvovex.mobile.study.SplashActivity";
            default: return program;
        }
    }

    @Test
    public void run() throws Exception {
        String program = System.getProperty("program", "edu");
        // a device: its storage mounted with free space, a media player that plays every source (three minutes)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // its window manager: a window as large as it asks (wrap content: its content), kept inside the screen
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(180_000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // its first frame shows as it starts
            return info;
        });
        Servers.start(program);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        FirstFrame.install(app); // a started activity's first frame before what other threads post meanwhile
        bindServices(app);
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("steps", "").trim().split("\\s*;\\s*")));
        if (steps.get(0).startsWith("start:")) {
            start(intent(steps.get(0).substring(6)), -1); // a host app starts the program with its intent
            show(steps.remove(0));
        } else {
            start(new Intent().setComponent(new ComponentName(app, launcher(program))), -1);
            show("start");
        }
        for (String step : steps) {
            if (step.isEmpty()) continue;
            step(step);
            show(step);
        }
    }

    /** CLASS?key=value&key:int=N&key:bool=B&flags=N: the activity with those extras (strings, ints, booleans) and flags. */
    private static Intent intent(String spec) {
        String[] parts = spec.split("\\?", 2);
        Intent i = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), parts[0]));
        for (String kv : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            String[] p = kv.split("=", 2);
            String key = p[0], v = p.length > 1 ? p[1] : "";
            if (key.equals("flags")) i.setFlags(Integer.parseInt(v));
            else if (key.endsWith(":int")) i.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(v));
            else if (key.endsWith(":bool")) i.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(v));
            else i.putExtra(key, v);
        }
        return i;
    }

    /** As Android does for bindService: the manifest's services are created and hand out their own binders. */
    public static void bindServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo si : services == null ? new ServiceInfo[0] : services) {
            Class<?> cls;
            try {
                cls = Class.forName(si.name);
            } catch (ClassNotFoundException e) {
                continue; // a program's service left out of the build
            }
            Intent intent = new Intent().setComponent(new ComponentName(app, si.name));
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity top = top();
        if (step.startsWith("click:")) {
            click(find(arg));
        } else if (step.startsWith("text:")) {
            tapText(arg);
        } else if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            if (kv[1].equals("@sms")) { // the code last texted to a phone, as its keyboard offers it
                List<String> texts = Servers.texts(System.getProperty("program", "edu"));
                kv[1] = texts.get(texts.size() - 1).replaceAll(".*: ", "");
            }
            field(kv[0]).setText(kv[1]);
        } else if (step.startsWith("ime:")) { // the keyboard's action key, as the field asks for it (next or done if it names none)
            TextView f = field(arg);
            int action = f.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_UNSPECIFIED) action = f.focusSearch(View.FOCUS_FORWARD) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
            f.onEditorAction(action);
        } else if (step.startsWith("js:")) { // the shown page's script calls a handler registered on its BridgeWebView
            String[] kv = arg.split("=", 2);
            BridgeWebView web = (BridgeWebView) find("a BridgeWebView", x -> x instanceof BridgeWebView);
            BridgeHandler h = ReflectionHelpers.<Map<String, BridgeHandler>>getField(web, "handlers").get(kv[0]);
            if (h == null) throw new IllegalArgumentException("no handler " + kv[0] + " on the shown page");
            h.handler(kv.length > 1 ? kv[1] : null, answer -> answers.add(kv[0] + " answers the page: " + answer));
        } else if (step.equals("back")) {
            key(KeyEvent.KEYCODE_BACK);
        } else if (step.startsWith("tap:") || step.startsWith("swipe:") || step.startsWith("longpress:")) {
            float[] p = new float[4];
            String[] xy = arg.split(",");
            for (int i = 0; i < 4; i++) p[i] = Float.parseFloat(xy[i % xy.length]);
            // a long press holds still past the long-press timeout
            finger(p[0], p[1], p[2], p[3], step.startsWith("tap:") ? 3 : step.startsWith("swipe:") ? 20 : ViewConfiguration.getLongPressTimeout() / 16 + 2);
        } else if (step.equals("rotate")) { // the user turns the device: its activities get the new configuration
            RuntimeEnvironment.setQualifiers(top.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
            for (Started s : stack) {
                Activity before = s.c.get();
                s.c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                if (s.c.get() != before) s.c.visible(); // made anew: its window shows
            }
        } else if (step.startsWith("wait:")) {
            long ms = Long.parseLong(arg);
            long end = System.currentTimeMillis() + ms, due = SystemClock.uptimeMillis() + ms; // as long on both clocks
            while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < due) {
                settle();
                Thread.sleep(50);
            }
        } else if (step.startsWith("start:")) {
            start(intent(arg), -1);
        } else if (step.startsWith("scan:")) {
            com.huawei.hms.hmsscankit.ScanUtil.setNextScanText(arg); // the code the camera sees at the next scan
            scanning = arg; // and a camera's preview shows it
        } else if (step.startsWith("pick:")) { // the gallery app the program asked answers with the file the user picks
            shadowOf(picker).callOnActivityResult(picking.requestCode, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(new File(arg).getAbsoluteFile())));
        } else if (step.startsWith("push:")) { // adb push: the user's file onto the device at PATH (the host's files are the device's)
            String[] kv = arg.split("=", 2);
            // the device's names of its external storage (/sdcard, /mnt/sdcard, /storage/emulated/0) lead to the folder the program gets as it
            File to = new File(kv[1].replaceFirst("^(/sdcard|/mnt/sdcard|/storage/emulated/0)(?=/|$)",
                    java.util.regex.Matcher.quoteReplacement(Environment.getExternalStorageDirectory().getPath())));
            List<File> made = new ArrayList<>(); // the file and the folders made for it, outermost first: gone, innermost first, when the run ends
            for (File d = to.getAbsoluteFile(); d != null && !d.exists(); d = d.getParentFile()) made.add(0, d);
            made.forEach(File::deleteOnExit);
            to.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(new File(kv[0]).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** A key pressed and let go, as Android sends it to the top window that takes keys (a dialog before the activity). */
    private void key(int code) {
        View w = null;
        for (Win x : windows()) if ((x.lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) w = x.root;
        long t = SystemClock.uptimeMillis();
        w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        tick();
        w.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * A finger from (x1,y1) to (x2,y2) in screen pixels over that many frames: down, a move each frame, up, to the top
     * window that covers the point or takes all touches (a dialog; a popup that takes focus), as Android sends them.
     */
    private void finger(float x1, float y1, float x2, float y2, int frames) {
        List<Win> ws = windows();
        Win w = ws.get(0);
        for (Win x : ws) {
            int f = x.lp.flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            if (x.at.contains((int) x1, (int) y1) || f == 0) w = x;
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= frames; i++) {
            if (i > 0) tick();
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == frames ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    x1 + (x2 - x1) * i / frames, y1 + (y2 - y1) * i / frames, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            e.offsetLocation(-w.at.left, -w.at.top);
            w.root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * The host's clock moves on one frame (16 ms), a millisecond at a time: what is due runs, what it posts for now the
     * next millisecond, as a device's clock moves while it runs (a fling that re-posts itself ends); the shown windows
     * are drawn if they changed.
     */
    private void tick() {
        Handler mark = Handler.createAsync(Looper.getMainLooper()); // async: a sync barrier does not hold it
        for (int ms = 0; ms < 16; ms++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            boolean[] reached = {false};
            mark.post(() -> reached[0] = true); // behind all that is due now
            while (!reached[0]) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        if (stack.isEmpty()) return;
        List<Win> ws = windows();
        View screen = ws.get(0).root;
        if (screen.getWidth() == 0 || ws.stream().noneMatch(w -> w.root.isDirty())) return;
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(new Canvas(frame), ws);
    }

    /** A shown window: its root view, where it sits on the screen and its window flags. */
    private record Win(View root, Rect at, WindowManager.LayoutParams lp) {
    }

    /** The shown windows, bottom to top: the foreground activity's, the dialog over it, a showing popup. */
    private List<Win> windows() {
        List<Win> out = new ArrayList<>();
        Window aw = top().getWindow();
        View screen = aw.getDecorView();
        out.add(new Win(screen, new Rect(0, 0, screen.getWidth(), screen.getHeight()), aw.getAttributes()));
        Dialog d = dialog();
        if (d != null) out.add(place(screen, d.getWindow().getDecorView(), d.getWindow().getAttributes()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View pv = popup.getContentView().getRootView();
            out.add(place(screen, pv, (WindowManager.LayoutParams) pv.getLayoutParams()));
        }
        return out;
    }

    private int id(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id " + name);
        return id;
    }

    /** The windows a touch reaches, top first: down to the first that takes every touch (a dialog, a focusable popup, the activity). */
    private List<Win> reach() {
        List<Win> ws = windows(), out = new ArrayList<>();
        for (int i = ws.size() - 1; i >= 0; i--) {
            out.add(ws.get(i));
            if ((ws.get(i).lp.flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return out;
    }

    /** The shown view with that id name: in the top window that holds one (a showing popup, the dialog, the activity). */
    private View find(String name) {
        int id = id(name);
        return find("view " + name, x -> x.getId() == id);
    }

    /** The first shown view that matches, in the windows a touch reaches. */
    private View find(String what, Predicate<View> match) {
        for (Win w : reach()) {
            View v = search(w.root(), match);
            if (v != null) return v;
        }
        throw new IllegalArgumentException(what + " is not shown" + (reach().size() < windows().size() ? " in the modal window (it takes the touches)" : ""));
    }

    /** The shown field with that id name, else the one whose hint reads so (made without an id); no name: the focused or only field of the top window. */
    private TextView field(String key) {
        if (key.isEmpty()) {
            List<View> fs = new ArrayList<>();
            for (Win w : reach()) {
                search(w.root(), x -> x instanceof EditText && fs.add(x) && false);
                if (!fs.isEmpty()) break;
            }
            View f = fs.stream().filter(View::isFocused).findFirst().orElse(fs.size() == 1 ? fs.get(0) : null);
            if (f == null) throw new IllegalArgumentException(fs.size() + " fields shown: name one by its id or hint");
            return (TextView) f;
        }
        if (top().getResources().getIdentifier(key, "id", top().getPackageName()) != 0) return (TextView) find(key);
        return (TextView) find("field " + key, x -> x instanceof EditText e && e.getHint() != null && key.equals(e.getHint().toString().trim()));
    }

    /** The first shown view under root that matches; a child scrolled sideways out of its parent (a pager's other page, a closed drawer) isn't shown. */
    private static View search(View root, Predicate<View> match) {
        if (!root.isShown()) return null;
        if (match.test(root)) return root;
        if (root instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                float left = c.getX() - g.getScrollX();
                if (g.getWidth() > 0 && c.getWidth() > 0 && (left + c.getWidth() <= 0 || left >= g.getWidth())) continue;
                View v = search(c, match);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A user's tap: only on an enabled view. */
    private static void click(View v) {
        if (!v.isEnabled()) throw new IllegalStateException("view " + v + " is not enabled");
        v.performClick();
    }

    /** Taps the shown view with that text (in a popup, the dialog or the activity; its list row if it is in one),
     *  else the options menu's row with that title. */
    private void tapText(String text) {
        List<Win> reach = reach();
        for (Win w : reach) {
            View v = search(w.root(), x -> x instanceof TextView t && text.equals(t.getText().toString().trim()));
            if (v == null) continue;
            for (View c = v; c != null; c = c.getParent() instanceof View p ? p : null) {
                if (c.isClickable() || c.hasOnClickListeners()) {
                    click(c);
                    return;
                }
                if (c.getParent() instanceof AdapterView<?> rows) {
                    int pos = rows.getPositionForView(c);
                    if (!c.isEnabled()) throw new IllegalStateException("row " + text + " is not enabled");
                    rows.performItemClick(c, pos, rows.getItemIdAtPosition(pos));
                    return;
                }
            }
            click(v);
            return;
        }
        if (reach.size() < windows().size()) throw new IllegalArgumentException("no view with text " + text + " in the modal window (it takes the touches)");
        Menu menu = menu(top()); // the Menu key, then the row
        for (int i = 0; i < menu.size(); i++) {
            if (text.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException("no shown view or menu row with text " + text);
    }

    /** The activity's options menu, as the Menu key opens it. */
    private static Menu menu(Activity a) {
        Menu menu = new RoboMenu(a);
        if (a.onCreateOptionsMenu(menu)) a.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The last dialog shown over the foreground activity that still shows, or null. */
    private Dialog dialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top()) found = d;
        }
        return found;
    }

    private Activity top() {
        return stack.peek().c.get();
    }

    /**
     * Starts the activity as Android does: the one on top pauses, the new one comes up and the covered one stops;
     * a singleTask one that runs already closes those above it, gets the intent and comes back.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int request) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Started old = null;
        for (Started s : stack) if (s.c.get().getClass() == cls) old = s;
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.peek().c;
        if (top != null) top.pause();
        if (old != null && RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (stack.peek() != old) {
                ActivityController<? extends Activity> c = stack.pop().c;
                if (c == top) c.stop();
                c.destroy();
            }
            old.c.newIntent(intent);
            if (old.c != top) old.c.restart();
            old.c.resume();
        } else {
            task(intent.getComponent());
            stack.push(new Started(Robolectric.buildActivity(cls, intent).setup(), running(), request));
            if (top != null) top.stop();
        }
        settle();
    }

    /**
     * Runs what is due on the main looper, starts the activities asked for and drops the finished ones: the one
     * below a finished top comes back (onRestart, onStart, the result it asked for, onResume).
     */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            for (int f = 0; f < 6; f++) tick(); // 96 ms of frames
            if (stack.isEmpty()) return;
            allowPermissions(top());
            surfaces(top().getWindow().getDecorView());
            preview();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                shadowOf(top()).getNextStartedActivity(); // the same start, in Robolectric's other list
                started.add(0, r);
            }
            for (ShadowActivity.IntentForResult r : started) {
                if (r.intent.getComponent() != null) start(r.intent, r.requestCode);
                else if (r.requestCode >= 0) {
                    picking = r;
                    picker = running();
                }
            }
            if (!started.isEmpty()) continue;
            boolean dropped = false;
            while (!stack.isEmpty() && top().isFinishing()) {
                Started s = stack.pop();
                s.c.pause();
                if (!stack.isEmpty()) stack.peek().c.restart();
                result(s);
                if (!stack.isEmpty()) stack.peek().c.resume();
                s.c.stop().destroy();
                dropped = true;
            }
            for (Iterator<Started> it = stack.iterator(); it.hasNext(); ) {
                Started s = it.next();
                if (s != stack.peek() && s.c.get().isFinishing()) {
                    it.remove();
                    s.c.destroy();
                    result(s);
                }
            }
            if (!dropped) return;
            if (!stack.isEmpty()) task(top().getComponentName());
        }
    }

    /** As a device's renderer does, each shown TextureView and SurfaceView gets its surface (Robolectric's draws none). */
    private void surfaces(View v) {
        if (v instanceof TextureView t && t.isShown() && t.getSurfaceTexture() == null && t.getSurfaceTextureListener() != null) {
            SurfaceTexture st = new SurfaceTexture(false);
            t.setSurfaceTexture(st);
            t.getSurfaceTextureListener().onSurfaceTextureAvailable(st, t.getWidth(), t.getHeight());
        }
        if (v instanceof SurfaceView sv && sv.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                if (!surfaced.add(cb)) continue;
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, PixelFormat.RGBA_8888, sv.getWidth(), sv.getHeight());
            }
        }
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) surfaces(g.getChildAt(i));
    }

    /** The camera's preview shows the code held before it (scan:) to the callback the program registered, as an NV21 frame. */
    private void preview() throws Exception {
        Camera cam = DeviceCamera.last;
        if (scanning == null || cam == null || !shadowOf(cam).isPreviewing() || ReflectionHelpers.getField(shadowOf(cam), "previewCallback") == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        byte[] frame = previewFrame(scanning, size.width, size.height);
        scanning = null;
        shadowOf(cam).invokePreviewCallback(frame);
    }

    /** A camera's NV21 preview frame of that size with a QR code of text in its middle. */
    public static byte[] previewFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128); // no colour
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
            }
        }
        return frame;
    }

    /** The top activity that still runs: it made the start seen now (a finishing one, such as the permission screen, did not). */
    private Activity running() {
        return stack.stream().map(x -> (Activity) x.c.get()).filter(a -> !a.isFinishing()).findFirst().orElse(null);
    }

    /** A finished activity's result goes back to the one that started it for a result, if it still runs. */
    private void result(Started s) {
        if (s.request < 0 || stack.stream().noneMatch(x -> x.c.get() == s.caller)) return;
        shadowOf(s.caller).callOnActivityResult(s.request, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
    }

    /** ActivityManager's running task, as Android keeps it: the first activity of the stack and the top one. */
    private void task(ComponentName topActivity) {
        task(stack.isEmpty() ? topActivity : stack.peekLast().c.get().getComponentName(), topActivity);
    }

    public static void task(ComponentName baseActivity, ComponentName topActivity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = baseActivity;
        task.topActivity = topActivity;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** The user allows the permissions the activity asks for, as on a device. */
    public static void allowPermissions(Activity a) {
        answerPermissions(a, true);
    }

    /** The user answers the permission request the activity has open: it gets the answer as from a device's dialog. */
    public static void answerPermissions(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked == null || !ReflectionHelpers.<Boolean>getField(a, "mHasCurrentPermissionsRequest")) return; // none open
        if (allow) shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(a.getPackageManager().buildRequestPermissionsIntent(asked.requestedPermissions), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step);
        if (stack.isEmpty()) {
            System.out.println("(no activity left)");
            return;
        }
        Activity a = top();
        System.out.println("activity: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        List<Win> ws = windows();
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            sb.append("popup:\n");
            dump(popup.getContentView(), 1, sb);
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            dump(d.getWindow().getDecorView(), 1, sb);
        }
        // the Menu key's rows (an AppCompat activity's toolbar shows its own, kept by the activity)
        Menu menu = a instanceof androidx.appcompat.app.AppCompatActivity ? new RoboMenu() : menu(a);
        if (menu.size() > 0) {
            sb.append("menu:");
            for (int i = 0; i < menu.size(); i++) sb.append(" \"").append(menu.getItem(i).getTitle()).append('"');
            sb.append('\n');
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast t = shown.get(toasts);
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            sb.append("toast: ").append(text != null || t.getView() == null ? text : texts(t.getView())).append('\n');
        }
        for (String text : Servers.texts(System.getProperty("program", "edu"))) if (texts.add(text)) sb.append("sms to ").append(text).append('\n');
        for (String answer : answers) sb.append(answer).append('\n');
        answers.clear();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sb.append("service started: ").append(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
            if (i.getData() != null) sb.append(" data=").append(i.getData());
            Bundle extras = i.getExtras();
            for (String key : extras == null ? Set.<String>of() : new TreeSet<>(extras.keySet())) sb.append(' ').append(key).append('=').append(extras.get(key));
            sb.append('\n');
        }
        System.out.print(sb);
        File out = new File("target/run/" + (++shot) + ".png");
        out.getParentFile().mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bmp), ws);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screen: " + out.getPath());
        }
    }

    /** The screen: each window where it sits, one that dims those behind it over them dimmed. */
    private static void draw(Canvas c, List<Win> windows) {
        for (Win w : windows) {
            if ((w.lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(0x99000000);
            c.save();
            c.translate(w.at.left, w.at.top);
            w.root.draw(c);
            c.restore();
        }
    }

    /** A window where its layout params place it on the screen (gravity, x, y), kept inside it as a device's window manager does (unless it asks for no limits). */
    private static Win place(View screen, View window, WindowManager.LayoutParams lp) {
        if (window.getWidth() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        Rect at = new Rect();
        Rect display = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), display, lp.x, lp.y, at);
        if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) Gravity.applyDisplay(lp.gravity, display, at);
        return new Win(window, at, lp);
    }

    /** The texts shown in a view, e.g. a toast's own layout. */
    private static String texts(View v) {
        if (v instanceof TextView t) return t.getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) sb.append(' ').append(texts(g.getChildAt(i)));
        return sb.toString().trim();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(" (invisible)");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
