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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a program as Android would, under Robolectric (the host): its Application (ProgramRunner),
 * then its launcher activity, then the steps given in -Dsteps, separated by ';':
 * click:ID, type:ID=TEXT, back, wait:MS, start:ACTIVITY_CLASS. After each step it prints the foreground
 * activity with its view tree and writes a PNG of the screen to target/run/.
 * Not matched by surefire's default includes: run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dprogram=edu [-Dsteps=...]
 */
@RunWith(ProgramRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;
    private String lastToast;

    /** The launcher activity of each program. */
    static String launcher(String program) {
        switch (program) {
            case "edu": return "cn.com.lorrania.edu.ui.activities.WelcomeActivity";
            case "reader": return "com.galvovex.dps.base.guide.GuideActivity";
            case "demo": return "com.velrevio.MainActivity";
            default: return program;
        }
    }

    @Test
    public void run() throws Exception {
        String program = System.getProperty("program", "edu");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage, before the app starts
        Servers.start(program);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        bindServices(app);
        start(new Intent().setComponent(new ComponentName(app, launcher(program))));
        show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            step(step);
            show(step);
        }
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
            find(arg).performClick();
        } else if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            ((TextView) find(kv[0])).setText(kv[1]);
        } else if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            long ms = Long.parseLong(arg);
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                settle();
                Thread.sleep(50);
            }
        } else if (step.startsWith("start:")) {
            start(new Intent().setComponent(new ComponentName(top, arg)));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    private int id(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id " + name);
        return id;
    }

    /** The view with that id name: in the dialog on top, if one shows, else in the foreground activity. */
    private View find(String name) {
        int id = id(name);
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        if (v == null) v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("view " + name + " is not shown");
        return v;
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
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> old = null;
        for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == cls) old = c;
        if (old != null && RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // singleTask: the activities above the running one close and it gets the intent
            while (stack.peek() != old) stack.pop().pause().stop().destroy();
            old.newIntent(intent);
        } else {
            task(intent.getComponent());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }
        settle();
    }

    /** Runs what is due on the main looper, starts the activities asked for and drops the finished ones. */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!stack.isEmpty()) allowPermissions(top());
            Intent next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            boolean dropped = false;
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                dropped = true;
                if (!stack.isEmpty()) stack.peek().restart().start().resume();
            }
            if (!dropped) return;
            if (!stack.isEmpty()) task(top().getComponentName());
        }
    }

    /** ActivityManager's running task, as Android keeps it: the first activity of the stack and the top one. */
    private void task(ComponentName topActivity) {
        task(stack.isEmpty() ? topActivity : stack.peekLast().get().getComponentName(), topActivity);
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
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            dump(d.getWindow().getDecorView(), 1, sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("toast: ").append(lastToast = toast).append('\n');
        System.out.print(sb);
        File out = new File("target/run/" + (++shot) + ".png");
        out.getParentFile().mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            root.draw(c);
            if (d != null) {
                // the dialog's window over the dimmed screen, centred
                View dv = d.getWindow().getDecorView();
                if (dv.getWidth() == 0) {
                    dv.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                    dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
                }
                c.drawColor(0x99000000);
                c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(c);
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screen: " + out.getPath());
        }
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
