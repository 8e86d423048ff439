package com.app.tgtg.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.model.local.EntryUser;
import com.app.tgtg.services.user.UserService;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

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
    /** An earlier test left the device offline (the app's base URL is kept across tests). */
    private static boolean wentOffline;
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
        boolean earlierApplication = providersCreatedFor != null;
        providersCreatedFor = app;
        try {
            if (earlierApplication) {
                // a new application per test is a new process: the app's singletons start again and
                // the application's onCreate runs again with them
                dropAppSingletons();
                // the process lifecycle starts again with no observer of an earlier application's
                Object process = androidx.lifecycle.ProcessLifecycleOwner.get();
                Field registry = process.getClass().getDeclaredField("mRegistry");
                registry.setAccessible(true);
                registry.set(process, new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) process));
                // and the caches it keeps in static fields
                com.app.tgtg.activities.tabdiscover.BucketManager.lastFetchTime = 0L;
                com.app.tgtg.activities.main.MainNavigator.currentDestination = com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.LIST;
                app.onCreate();
                // WorkManager's and the lifecycle dispatcher's once-per-process state goes too
                androidx.work.impl.WorkManagerImpl.setDelegate(null);
                Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
                workManager.setAccessible(true);
                workManager.set(null, null);
                Field dispatcherStarted = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
                dispatcherStarted.setAccessible(true);
                ((AtomicBoolean) dispatcherStarted.get(null)).set(false);
                // and from no started activity
                for (String[] field : new String[][] {{"mStartedCounter", "0"}, {"mResumedCounter", "0"}, {"mPauseSent", "true"}, {"mStopSent", "true"}}) {
                    Field f = process.getClass().getDeclaredField(field[0]);
                    f.setAccessible(true);
                    if (f.getType() == int.class) f.setInt(process, Integer.parseInt(field[1]));
                    else f.setBoolean(process, Boolean.parseBoolean(field[1]));
                }
            }
            // the install-time permissions the manifest asks for are granted when the app is installed
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED);
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A phone's status bar and three-button navigation bar, so windows get their insets as on a
     * device; Robolectric's display has none by default, and its SystemUi is not public yet.
     */
    public AppRunner withSystemBars() {
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            java.lang.reflect.Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
            Field statusBar = systemUi.getDeclaredField("STANDARD_STATUS_BAR");
            Field navigationBar = systemUi.getDeclaredField("THREE_BUTTON_NAVIGATION");
            forDisplay.setAccessible(true);
            statusBar.setAccessible(true);
            navigationBar.setAccessible(true);
            java.lang.reflect.Method setBehavior = systemUi.getDeclaredMethod("setBehavior",
                    statusBar.getType(), navigationBar.getType());
            setBehavior.setAccessible(true);
            setBehavior.invoke(forDisplay.invoke(null), statusBar.get(null), navigationBar.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Starts the backend replacement on localhost (fresh state) and points the app's base URL setting at it. */
    public AppRunner withBackend() {
        String url = BackendServer.start();
        BackendServer.reset();
        System.setProperty("app.baseUrl", url);
        if (wentOffline) offline(false);
        // clients built before (in an earlier test without the backend) are built again with it
        com.app.tgtg.gateway.network.TooGoodToGoApi.getInstance().setBaseUrl(url);
        return this;
    }

    /**
     * Leanplum started as with its keys, against no server: what the app hands it (events, purchases,
     * user attributes) stays in its request queue, which {@link #analytics()} reads.
     */
    public AppRunner withAnalytics() {
        try {
            // its queue is a database of the current application's
            Field queue = Class.forName("com.leanplum.internal.LeanplumEventDataManager").getDeclaredField("instance");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.leanplum.Leanplum.setApiConnectionSettings("127.0.0.1:1", "api", false);
        com.leanplum.Leanplum.setAppIdForDevelopmentMode("app", "key");
        com.leanplum.Leanplum.start(RuntimeEnvironment.getApplication());
        return this;
    }

    /** The requests the app handed to Leanplum since {@link #withAnalytics()}, oldest first (each with its "action"). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> analytics() {
        try {
            Class<?> queue = Class.forName("com.leanplum.internal.LeanplumEventDataManager");
            java.lang.reflect.Method events = queue.getDeclaredMethod("getEvents", int.class);
            events.setAccessible(true);
            // Leanplum writes its queue on its own operation thread after the main thread hands the
            // request on: once an operation queued behind them has run and the queue stops growing,
            // all is written
            List<Map<String, Object>> written = null;
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                java.util.concurrent.CountDownLatch behind = new java.util.concurrent.CountDownLatch(1);
                com.leanplum.internal.OperationQueue.sharedInstance().addOperation(behind::countDown);
                behind.await(end - System.currentTimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
                List<Map<String, Object>> now = (List<Map<String, Object>>) events.invoke(queue.getMethod("sharedInstance").invoke(null), 1000);
                if (written != null && now.size() == written.size()) return now;
                written = now;
            }
            throw new IllegalStateException("Leanplum's queue kept growing: " + written);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user who logged in before: the app's own email login runs and stores the user and settings. */
    public AppRunner returningUser(String email, String password) {
        ActivityController<Activity> login = Robolectric.buildActivity(Activity.class).setup();
        Activity host = login.get();
        EntryUser entry = new EntryUser(1);
        entry.setEmail(email);
        entry.setPassword(password);
        EntryUserManager.setEntryUser(entry);
        final String[] outcome = {null};
        new UserService(host).loginByEmail(new UserService.LoginListener() {
            @Override public void onLoginError(String errorMessage) { outcome[0] = "error: " + errorMessage; }
            @Override public void onAccountNotFound() { outcome[0] = "no account"; }
            @Override public void onLoginResult(int loginResult) { outcome[0] = "ok"; }
        });
        long end = System.currentTimeMillis() + 20000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!"ok".equals(outcome[0])) throw new IllegalStateException("login of " + email + " failed: " + outcome[0]);
        // that session ended: the app is closed until the test starts it
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return this;
    }

    /** The device's location, with the permission granted and the GPS provider on. */
    public AppRunner atLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        return this;
    }

    /**
     * A new application is a new process on a device: the app's own singletons (a static field of a
     * class's own type) start again, as they would after a process start.
     */
    private static void dropAppSingletons() {
        try {
            Path root = Paths.get(ClassLoader.getSystemResource("com/app/tgtg/MainApplication.class").toURI()).getParent().getParent().getParent().getParent();
            List<Path> classFiles;
            try (Stream<Path> s = Files.walk(root.resolve("com/app/tgtg"))) {
                classFiles = s.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path f : classFiles) {
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> cls = Class.forName(name, false, AppRunner.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || field.getType() != cls) continue;
                    field.setAccessible(true);
                    Object fresh = null;
                    try {
                        Constructor<?> constructor = cls.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        fresh = constructor.newInstance();
                    } catch (NoSuchMethodException lazy) {
                        // getInstance(context) creates it again
                    }
                    field.set(null, fresh);
                }
            }
            // the FileProvider keeps each authority's roots, which name the previous application's directories
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An order of the logged-in user, placed through the backend's own routes: the voucher code is
     * added to the account and pays the basket at checkout. Returns the order's stock id.
     */
    public String orderWithVoucher(String storeId, int quantity, String voucherCode) {
        com.fasterxml.jackson.databind.JsonNode voucher = post("api/voucher/v1/add", "{\"activation_code\":\"" + voucherCode + "\"}");
        String basket = post("api/item/v1/" + storeId + "/basket", "{}").path("basket_id").asText();
        com.fasterxml.jackson.databind.JsonNode done = post("api/basket/v1/" + basket + "/checkout", "{\"items_count\":" + quantity
                + ",\"payment_provider\":{\"provider_id\":\"VOUCHER\"},\"recurring_id\":\"" + voucher.path("voucher_details").path("id").asText() + "\"}");
        if (!"COMPLETED".equals(done.path("result").asText())) throw new IllegalStateException("order refused: " + done);
        return done.path("reference_id").asText();
    }

    private static com.fasterxml.jackson.databind.JsonNode post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", "Bearer " + com.app.tgtg.gateway.local.UserDataManager.getInstance().getUserData().getAccessToken());
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(c.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device loses its connection (the app's requests fail) or gets it back; WorkManager's
     * network tracker hears of it as from the system.
     */
    public AppRunner offline(boolean off) {
        wentOffline = off;
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(off ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        com.app.tgtg.gateway.network.TooGoodToGoApi.getInstance().setBaseUrl(off ? "http://127.0.0.1:9/" : BackendServer.baseUrl());
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), new android.net.NetworkCapabilities());
        }
        return this;
    }

    /** Runs the JobScheduler's pending jobs of this service, as the system does once they are due. */
    public AppRunner runJobs(Class<? extends android.app.job.JobService> service) {
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
            if (!job.getService().getClassName().equals(service.getName())) continue;
            scheduler.cancel(job.getId());
            Robolectric.buildService(service).create().get().onStartJob(new android.app.job.JobParameters(null, null, job.getId(),
                    job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
        return this;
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

    /** The user leaves the app (to the home screen) and comes back to the same screen. */
    public Activity leaveAndReturn() {
        Entry top = stack.get(stack.size() - 1);
        top.controller.pause().stop();
        // the process lifecycle takes the app for gone after a short delay
        settle();
        top.controller.restart().resume();
        return settle();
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
            // the main looper's clock moves with real time, so animations and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // a request on its way to the backend is a change still to come
            if (step() || requestsRunning()) {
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
        if (current() != null) printScreen(current());
        return current();
    }

    /** Whether the app's backend clients have calls that haven't answered yet. */
    private static boolean requestsRunning() {
        try {
            for (String name : new String[] {"anonymousInstance", "authenticatedInstance"}) {
                Field instance = com.app.tgtg.gateway.network.TooGoodToGoApi.class.getDeclaredField(name);
                instance.setAccessible(true);
                Object api = instance.get(null);
                if (api == null) continue;
                Field retrofit = api.getClass().getDeclaredField("retrofit");
                retrofit.setAccessible(true);
                okhttp3.Call.Factory client = ((retrofit2.Retrofit) retrofit.get(api)).callFactory();
                if (((okhttp3.OkHttpClient) client).dispatcher().runningCallsCount() > 0) return true;
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One change: an activity started or finished. */
    private boolean step() {
        // Robolectric keeps one list of started activities for the whole app; the caller is the
        // top activity that isn't finishing (the one whose code ran)
        Entry caller = null;
        for (int i = stack.size() - 1; i >= 0 && caller == null; i--) {
            if (!stack.get(i).controller.get().isFinishing()) caller = stack.get(i);
        }
        if (caller == null && !stack.isEmpty()) caller = stack.get(stack.size() - 1);
        // each start is logged twice (with and without its request code): take it from both lists
        Activity reader = caller != null ? caller.controller.get() : Robolectric.buildActivity(Activity.class).get();
        ShadowActivity.IntentForResult next = shadowOf(reader).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            start(next.intent, caller, next.requestCode);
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
        if (top != null) printScreen(top.controller.get());
        if (top != null && !top.controller.get().isFinishing()) top.controller.pause().stop();
        if (print) System.out.println("-> " + cls.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // the window is in: Android tells the activity its enter animation is complete
        controller.get().onEnterAnimationComplete();
        stack.add(new Entry(controller, intent, caller, requestCode));
        markTaskRoot();
    }

    private void finish(Entry e) {
        boolean wasTop = stack.indexOf(e) == stack.size() - 1;
        stack.remove(e);
        markTaskRoot();
        Activity activity = e.controller.get();
        if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(e.caller.controller.get()).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        e.controller.pause().stop().destroy();
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (wasTop && top != null && !top.controller.get().isFinishing()) {
            top.controller.restart().resume();
        }
    }

    /** Only the bottom activity is its task's root (Robolectric takes each one for a root). */
    private void markTaskRoot() {
        for (int i = 0; i < stack.size(); i++) shadowOf(stack.get(i).controller.get()).setIsTaskRoot(i == 0);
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

    /** Clicks the view with this id on the current screen (its open popup and dialogs first), as a tap would, and settles. */
    public Activity click(int id) {
        View view = find(id);
        if (view == null) throw new IllegalStateException("no view " + id + " on " + current().getClass().getSimpleName());
        tap(view);
        return settle();
    }

    /**
     * A user's tap: a moment after the screen settled (the app drops taps within a second of the last).
     * A view that doesn't show or is disabled takes no tap on a device: that fails here.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!view.isShown() || !view.isEnabled()) {
            throw new IllegalStateException("can't tap " + view + ": " + (view.isShown() ? "disabled" : "not showing"));
        }
        view.performClick();
    }

    /** Drags the seek bar with this id to the given progress and lets go, then settles. */
    public Activity slide(int seekBarId, int progress) {
        android.widget.SeekBar bar = (android.widget.SeekBar) find(seekBarId);
        android.widget.SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        return settle();
    }

    /** The back key on the current screen (down and up, as the device sends it), then settles. */
    public Activity back() {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

    /** The visible texts of the current screen and of its shown dialogs (sheets, error views). */
    public List<String> screenTexts() {
        List<String> out = texts(current());
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /**
     * Taps the visible text in the open popup, the shown dialogs (newest first) or the current screen
     * (a list row, a link, a choice): its nearest clickable view, or the choice itself, gets the click.
     */
    public Activity clickText(String text) {
        List<View> roots = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        View view = null;
        for (View root : roots) if (view == null) view = find(root, text);
        while (view != null && !view.hasOnClickListeners() && !(view instanceof android.widget.Checkable)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new IllegalStateException("nothing to tap showing '" + text + "' on " + current().getClass().getSimpleName());
        tap(view);
        return settle();
    }

    /** Settles until the current screen is of this class (animations may delay it) or 20 s pass. */
    public Activity awaitScreen(Class<? extends Activity> screen) {
        long end = System.currentTimeMillis() + 20000;
        while (!screen.isInstance(current()) && System.currentTimeMillis() < end) settle(300, 2000);
        return current();
    }

    /** Types into the text field with this id on the current screen (its old text is replaced). */
    public AppRunner type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
        return this;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the loading veil covers the screen, taking the taps meant for the views below. */
    public static boolean loaderShows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof com.app.tgtg.customview.TGTGLoadingModalView && child.isShown()) return true;
        }
        return false;
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view (a popup's content, a dialog's window), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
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

    private Activity lastPrinted;

    private void printScreen(Activity activity) {
        if (!print || activity == lastPrinted) return;
        lastPrinted = activity;
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts(activity)) System.out.println("   " + text.replace('\n', ' '));
    }

    /** Saves the current screen as a PNG. */
    public void savePng(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (print) System.out.println("saved " + file);
    }
}
