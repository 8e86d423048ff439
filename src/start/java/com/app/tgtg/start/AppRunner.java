package com.app.tgtg.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: starts each activity the app starts (explicit
 * intents), hands results back to the caller, finishes what the app finishes, and prints each new
 * screen (activity and visible texts). Intents that leave the app, library screens included, are
 * recorded, not followed.
 */
public final class AppRunner {

    /** An activity on the back stack, with what started it. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Entry caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private static Application providersCreatedFor;
    /** Intents for activities outside the app (browser, maps, store, settings, share sheets). */
    public final List<Intent> external = new ArrayList<>();
    private boolean print = true;

    /**
     * Creates the content providers the manifest declares (the libraries' initialisers among them), as
     * Android does when the process starts; Robolectric leaves that out.
     */
    public AppRunner() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersCreatedFor == app) return;
        providersCreatedFor = app;
        // a new application per test: WorkManager's initialiser refuses a second start otherwise
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        // and the lifecycle dispatcher, which hooks each new activity, registers with the first one only
        try {
            java.lang.reflect.Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) initialized.get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend replacement and points the app at it (the `app.baseUrl` setting). */
    public AppRunner withBackend() {
        // a fresh backend per run; the app's clients are rebuilt for its new address
        backend.BackendServer.stop();
        System.setProperty("app.baseUrl", backend.BackendServer.start());
        com.app.tgtg.gateway.network.TooGoodToGoApi.getInstance().setBaseUrl(System.getProperty("app.baseUrl"));
        return this;
    }

    /** Logs a user in through the app's own login, as a returning user whose session is stored. */
    public AppRunner returningUser(String email, String password) {
        com.app.tgtg.model.local.EntryUser user = new com.app.tgtg.model.local.EntryUser(0);
        user.setEmail(email);
        user.setPassword(password);
        com.app.tgtg.gateway.local.EntryUserManager.setEntryUser(user);
        final String[] error = {null};
        final boolean[] done = {false};
        // the login screen's part: the service is given the screen that logs in
        Activity screen = Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();
        new com.app.tgtg.services.user.UserService(screen).loginByEmail(
                new com.app.tgtg.services.user.UserService.LoginListener() {
                    @Override
                    public void onLoginError(String errorMessage) {
                        error[0] = errorMessage;
                        done[0] = true;
                    }

                    @Override
                    public void onAccountNotFound() {
                        error[0] = "no account";
                        done[0] = true;
                    }

                    @Override
                    public void onLoginResult(int loginResult) {
                        done[0] = true;
                    }
                });
        long end = System.currentTimeMillis() + 20000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (!done[0] || error[0] != null) throw new IllegalStateException("login of " + email + " failed: " + error[0]);
        return this;
    }

    /** Clicks the view with this id in the current screen (its dialogs included), then settles. */
    public Activity click(int id) {
        View view = find(id);
        if (view == null) throw new IllegalStateException("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        view.performClick();
        return settle();
    }

    /** The shown view with this id in the open popup, the current screen's dialogs (newest first), else in the screen. */
    public View find(int id) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return popup.getContentView().findViewById(id);
        }
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = dialogs.get(i);
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return current().findViewById(id);
    }

    public AppRunner quiet() {
        print = false;
        return this;
    }

    /** Launches an activity with the given intent, as the launcher or another app would. */
    public Activity launch(Intent intent) {
        start(intent, null, -1);
        return settle();
    }

    /** The app from its launcher activity. */
    public Activity launchLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The activity classes on the back stack, bottom first. */
    public List<Class<?>> backStack() {
        List<Class<?>> classes = new ArrayList<>();
        for (Entry e : stack) classes.add(e.controller.get().getClass());
        return classes;
    }

    /** Runs the main looper and follows started and finished activities until nothing happens for a while. */
    public Activity settle() {
        return settle(1500, 20000);
    }

    public Activity settle(long quietMs, long timeoutMs) {
        long start = System.currentTimeMillis();
        long lastChange = start;
        while (System.currentTimeMillis() - start < timeoutMs) {
            // the app's clock moves with the run, so delayed work (animations, posted steps) happens
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (step()) {
                lastChange = System.currentTimeMillis();
                continue;
            }
            if (System.currentTimeMillis() - lastChange > quietMs) break;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** One change: an activity started or finished. */
    private boolean step() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        if (fromApp != null) {
            // Robolectric logs each start twice, here and with its request code in the (global)
            // for-result log; the activity on top is the one that started it
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top.controller.get()).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) start(next.intent, top, next.requestCode);
            else start(fromApp, null, -1);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                finish(e);
                return true;
            }
        }
        return false;
    }

    private void start(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            external.add(intent);
            if (print) System.out.println("-> leaves the app: " + intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) finish(stack.get(i));
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.controller.get().isFinishing()) top.controller.pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(controller, intent, caller, requestCode));
        printScreen(controller.get());
    }

    private void finish(Entry e) {
        stack.remove(e);
        Activity activity = e.controller.get();
        if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(e.caller.controller.get()).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        e.controller.pause().stop().destroy();
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.restart().resume();
            printScreen(top.controller.get());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        // a library's own screen (a payment provider's, a social login's) talks to its service: outside
        if (!intent.getComponent().getClassName().startsWith(RuntimeEnvironment.getApplication().getPackageName() + ".")) return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The visible texts of the current screen and of its shown dialogs (sheets, error views). */
    public List<String> screenTexts() {
        List<String> out = texts(current());
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private void printScreen(Activity activity) {
        if (!print) return;
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts(activity)) System.out.println("   " + text.replace('\n', ' '));
    }

    /** Saves the current screen as a PNG. */
    public void savePng(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (print) System.out.println("saved " + file);
    }
}
