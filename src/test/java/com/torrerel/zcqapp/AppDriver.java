package com.torrerel.zcqapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way its user does, under Robolectric: starts the screens that the app asks
 * for, looks views up by their id name, clicks and types, and reads what the screens show.
 * Shared by the start runner and the tests.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** How far each running screen stands toward the user: resumed (on top), paused (showing under a see-through screen) or stopped. */
    private final java.util.Map<Activity, Integer> stages = new java.util.HashMap<>();
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;
    /** The screens that the app asked for and that have not opened yet, in the order it asked. */
    private final java.util.LinkedList<Intent> asked = new java.util.LinkedList<>();
    private static long lastTap;
    /** The screen on top when each screen was started: where its result goes. */
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    /** The last intent for a screen of the system (no screen of the app takes it), and the screen that sent it. */
    private Intent unanswered;
    private Activity unansweredBy;
    /** The permission request that each screen waits on, its permissions and request code: the system's prompt is up until the user answers. */
    private final java.util.Map<Activity, Object[]> waitingRequests = new java.util.HashMap<>();
    /** The page that each web view was last told had loaded. */
    private final java.util.Map<android.webkit.WebView, String> loadedPages = new java.util.WeakHashMap<>();
    /**
     * True where a tap goes as a finger's does (the start runner's): to what is on top at that point, a popup, dialog
     * or guide over the view named, or that popup's outside. The tests' taps reach the named view where it lies: their
     * jobs start past what the main screen shows over itself (its popups, the first-run guides). Its typing goes as a
     * keyboard's does: what the field's input type or filters keep out does not go in (a "." in a whole-number field).
     */
    public boolean finger;

    /**
     * Robolectric gives each test a new Application but keeps the classes loaded, so the app's
     * singletons would carry the last test's session over: a new driver drops them, as a new
     * process would.
     */
    public AppDriver() {
        forget(com.torrerel.zcqapp.base.AppPreferences.class, "instance");
        forget(com.torrerel.zcqapp.users.UserManager.class, "instance");
        // a link that opened the app is remembered in memory (a live-list link is never cleared)
        forget(com.torrerel.zcqapp.base.ui.UserSession.class, "instance");
        // the event bus holds the last tests' screens, which would answer this test's events
        forget(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // the last tap's time is on the last test's clock, which a new test starts again from zero,
        // and the last test's looper, which would have ended the handling of its last tap, is gone
        try {
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{
                    com.torrerel.commonbase.util.ClickUtils.class.getDeclaredField("lastClickTime"),
                    com.torrerel.zcqapp.utils.ClickUtils.class.getDeclaredField("lastClickTime"),
                    com.torrerel.zcqapp.utils.ClickUtils.class.getDeclaredField("lastDoubleClickTime"),
                    com.torrerel.zcqapp.utils.ClickUtils.class.getDeclaredField("handlingTap")}) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RecorderShadow.cameras();
        stopLastTestsTimers();
        // the app's background work (a request's answer read and parsed after the HTTP call is done, before it is handed
        // to the main thread) is counted while it runs
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(run -> () -> {
            backgroundWork.incrementAndGet();
            try {
                run.run();
            } finally {
                backgroundWork.decrementAndGet();
            }
        });
        // and a request handed to the io threads counts from the moment it is handed over: on a loaded machine a thread can
        // take it up rounds later, and those rounds are no quiet (LiveTest failed once in CI, the room's jobs not yet asked for)
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(CountedScheduler::new);
        // the IM listeners hold the Application that they were made with
        forget(com.torrerel.zcqapp.rongyun.RongyunAppContext.class, "mRongCloudInstance");
        com.torrerel.zcqapp.rongyun.RongyunAppContext.init(RuntimeEnvironment.getApplication());
        // and the IM stand-in's messages and screens are the last test's
        try {
            for (String name : new String[]{"stores", "storeListeners"}) {
                java.lang.reflect.Field f = io.rong.imlib.RongIMClient.class.getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(io.rong.imlib.RongIMClient.getInstance());
                if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    ((java.util.Collection<?>) value).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.torrerel.zcqapp.base.retrofit.RetrofitManager.removeUserHeader();
        // the file provider keeps the last test's folders as its roots
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the phone has the MM app, which the app's WeChat sign-in, withdrawal and share go to (its SDK checks its signature)
        try {
            android.content.pm.PackageInfo mm = new android.content.pm.PackageInfo();
            mm.packageName = "com.tencent.mm";
            java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            mm.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mm);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the system holds a screen's permission request for the user's answer, and answers one that the screen makes
        // meanwhile at once with nothing, as Activity.requestPermissions does
        androidx.core.app.ActivityCompat.setPermissionCompatDelegate(new androidx.core.app.ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                if (waitingRequests.containsKey(activity)) {
                    activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
                    return true;
                }
                waitingRequests.put(activity, new Object[]{permissions, requestCode});
                return false;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        // a device has its ANDROID_ID, which Robolectric leaves unset
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1c0de5a1c0de01");
    }

    private static void forget(Class<?> cls, String field) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the replacement server as {@link #serve()} does, its state back at the seed: the test classes of one sandbox
     * share the server, and each begins from the seed whatever ran before it.
     */
    public static void startServer() {
        serve();
        try {
            stubserver.StubServer.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the replacement server (once for each copy of its classes) and points the app's server-address settings at it (the old chat's MQTT broker too). */
    private static void serve() {
        // A test class of another Robolectric sandbox (another graphics mode) loads its own copy
        // of the server's classes, which runs its own server: the setting names the caller's.
        try {
            System.setProperty("zcq.server", stubserver.StubServer.start());
            System.setProperty("zcq.mqtt", stubserver.OldChatBroker.start());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen as the system shows it: created, resumed, visible, with the window's focus. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T screen = open(cls, intent).get();
        settle();
        return screen;
    }

    /** Opens the screen over the one on top, as the system does: the one on top pauses, and the new one is created and resumed ({@link #arrange} stops the one under it). */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> under = controllerOf(top());
        if (under != null && resumed(under.get())) {
            moveTo(under, PAUSED);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        started.add(controller);
        stages.put(controller.get(), RESUMED);
        return controller;
    }

    /** True where the screen runs on top, resumed. */
    private boolean resumed(Activity screen) {
        return Integer.valueOf(RESUMED).equals(stages.get(screen));
    }

    private ActivityController<? extends Activity> controllerOf(Activity screen) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == screen) {
                return c;
            }
        }
        return null;
    }

    /**
     * Brings the screen to this stage as the system does: a resumed one pauses, and stops; a stopped one restarts
     * (onRestart, onStart), and resumes with the window's focus.
     */
    private void moveTo(ActivityController<? extends Activity> c, int stage) {
        int now = stages.get(c.get());
        if (now == RESUMED && stage < RESUMED) {
            c.pause();
        }
        if (now > STOPPED && stage == STOPPED) {
            c.stop();
        }
        if (now == STOPPED && stage > STOPPED) {
            c.restart();
        }
        if (now < RESUMED && stage == RESUMED) {
            c.resume().windowFocusChanged(true);
        }
        stages.put(c.get(), stage);
    }

    /**
     * Gives each running screen the stage that the system gives it: the one on top resumed, one under it paused where all
     * above it are see-through (a dialog's or translucent theme), and it shows, the others stopped.
     */
    private void arrange() {
        int stage = RESUMED;
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                moveTo(started.get(i), stage);
                stage = stage > STOPPED && seeThrough(a) ? PAUSED : STOPPED;
            }
        }
    }

    /** True where the screen's theme lets the one under it show: a floating (dialog) or translucent window. */
    private static boolean seeThrough(Activity a) {
        android.content.res.TypedArray theme = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            return theme.getBoolean(0, false) || theme.getBoolean(1, false);
        } finally {
            theme.recycle();
        }
    }

    /**
     * Hosts a fragment that no screen creates (a dormant tab), by its class name, in the content of the
     * screen on top, as its old host did: made by its static create(Context) where it has one, else by
     * its no-argument constructor.
     */
    public androidx.fragment.app.Fragment host(String className) {
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) top();
        androidx.fragment.app.Fragment fragment;
        try {
            Class<?> cls = Class.forName(className);
            try {
                fragment = (androidx.fragment.app.Fragment) cls.getMethod("create", android.content.Context.class).invoke(null, screen);
            } catch (NoSuchMethodException e) {
                fragment = (androidx.fragment.app.Fragment) cls.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /** The user leaves the app for another (the one that a share goes to) and comes back to the screen on top. */
    public void away() {
        awayWhile(() -> { });
    }

    /** The user leaves the app: the screen on top pauses and stops while the other app does this, then it comes back to the screen on top. */
    private void awayWhile(Runnable elsewhere) {
        moveTo(controllerOf(top()), STOPPED);
        // what the other app does may start screens of this app (its answer): started grows
        elsewhere.run();
        // the user comes back to the screen on top (arrange restarts and resumes it): the one left, unless it finished
        // meanwhile (its job done) or a screen that the answer started lies over it, which runs already
        settle();
    }

    /** The system screen that the app opened last and that has not answered (a call, the picture picker), or null. */
    public Intent systemScreen() {
        return unanswered;
    }

    /** The screen on top: the newest started activity that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The user waits: the app's clock and the wall clock run on by this many seconds. */
    public void waitFor(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /**
     * The last tests' timers stop, as their process's threads would have gone with it: one that still ran (the job
     * screen's tips fade in for 5 s every 5 s, and it never stops) animated its screen in this test, each frame moving
     * this test's clock on, so that LiveTest's room hid its first job's card, shown for 6 s, before the test saw it.
     * Each is cancelled as Timer.cancel() does.
     */
    private static void stopLastTestsTimers() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.getClass().getName().equals("java.util.TimerThread")) {
                    continue;
                }
                java.lang.reflect.Field queueField = thread.getClass().getDeclaredField("queue");
                java.lang.reflect.Field running = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                queueField.setAccessible(true);
                running.setAccessible(true);
                Object queue = queueField.get(thread);
                java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                synchronized (queue) {
                    running.setBoolean(thread, false);
                    clear.invoke(queue);
                    queue.notify();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user turns the phone: the screen on top is made anew from its saved state, as the system does on a rotation. */
    public void turn() {
        ActivityController<? extends Activity> c = controllerOf(top());
        Activity before = c.get(), caller = callers.remove(before);
        c.recreate();
        stages.remove(before);
        stages.put(c.get(), RESUMED);
        if (caller != null) {
            callers.put(c.get(), caller);
        }
        settle();
    }

    /** Runs the main looper and waits for background work until the app is quiet, starting the screens it asks for. */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            // The main looper's clock only moves when told to: 100 ms a round lets delays and animations run. A request
            // to the server on this machine takes no time on a device's scale: while one is on its way, the clock stands
            // and only what is due runs, so that a loaded machine's slow answers do not run out the app's timers (the
            // splash advert's countdown, which would go on to the main screen while the user is about to skip it).
            if (requestsRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            // Views that move by scrolling (a drawer opening or closing) take a step each time the screen is drawn.
            Activity shown = top();
            if (shown != null && shown.getWindow().getDecorView().getWidth() > 0) {
                View decor = shown.getWindow().getDecorView();
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // A page that a web view was given has loaded, as a device's web view tells its client.
            for (View root : rootViews()) {
                pagesLoaded(root);
            }
            // Screens that finished leave, as the system would take them down: each pauses and hands its result back, the
            // screen that comes back on top restarts and resumes, then they stop and go.
            List<ActivityController<? extends Activity>> leaving = new ArrayList<>();
            for (ActivityController<? extends Activity> c : started) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    if (resumed(c.get())) {
                        moveTo(c, PAUSED);
                    }
                    deliverResult(c.get());
                    leaving.add(c);
                }
            }
            // the screens that the app asked for, in the order it asked: Robolectric hands back the newest first
            List<Intent> newest = new ArrayList<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                newest.add(0, i);
            }
            asked.addAll(newest);
            if (asked.isEmpty()) {
                arrange();
            }
            for (ActivityController<? extends Activity> c : leaving) {
                moveTo(c, STOPPED);
                c.destroy();
                stages.remove(c.get());
            }
            Intent next = asked.poll();
            if (next != null && next.getComponent() == null) {
                // an implicit intent: the screen whose intent filter takes it, as the system would find it
                android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (found != null) {
                    next.setClassName(found.activityInfo.packageName, found.activityInfo.name);
                } else {
                    // a system screen (the picture picker): it answers when the user has chosen
                    unanswered = next;
                    unansweredBy = top();
                }
            }
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // a screen of another app (the MM app): it answers when its user has done there
                unanswered = next;
                unansweredBy = top();
                next = null;
            }
            if (next != null && next.getComponent() != null) {
                quiet = 0;
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity caller = top();
                    // the system hands the new screen a copy of the intent, through a parcel: its extras are no objects of the caller
                    android.os.Parcel parcel = android.os.Parcel.obtain();
                    next.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    next = Intent.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    if (broughtToFront(next)) {
                        continue;
                    }
                    callers.put(open(cls, next).get(), caller);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            // a request to the server still on its way is not quiet: its answer changes the screen
            quiet = requestsRunning() ? 0 : quiet + 1;
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * As the system starts a screen whose manifest gives it the launch mode singleTask: where one runs, it comes to the
     * front, the screens above it finish, and it gets the intent in its onNewIntent (restarted where it had stopped, paused for it, and resumed); true
     * where it did.
     */
    private boolean broughtToFront(Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = 0; i < started.size(); i++) {
            ActivityController<? extends Activity> c = started.get(i);
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isFinishing() && !c.get().isDestroyed()) {
                for (ActivityController<? extends Activity> above : started.subList(i + 1, started.size())) {
                    above.get().finish();
                    if (resumed(above.get())) {
                        moveTo(above, PAUSED);
                    }
                }
                moveTo(c, PAUSED);
                c.newIntent(intent);
                moveTo(c, RESUMED);
                return true;
            }
        }
        return false;
    }

    /** The web views under v whose last page has not been reported yet: their client hears that it finished. */
    private void pagesLoaded(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            if (url != null && client != null && !url.equals(loadedPages.get(web))) {
                loadedPages.put(web, url);
                client.onPageFinished(web, url);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pagesLoaded(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static final java.util.concurrent.atomic.AtomicInteger backgroundWork = new java.util.concurrent.atomic.AtomicInteger();

    /** The io threads, whose tasks due at once count as background work from being handed over until they have run or are called off. */
    private static final class CountedScheduler extends io.reactivex.Scheduler {
        private final io.reactivex.Scheduler io;

        CountedScheduler(io.reactivex.Scheduler io) {
            this.io = io;
        }

        @Override
        public Worker createWorker() {
            Worker worker = io.createWorker();
            java.util.Set<Runnable> waiting = java.util.concurrent.ConcurrentHashMap.newKeySet();
            return new Worker() {
                @Override
                public io.reactivex.disposables.Disposable schedule(Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                    if (delay > 0) {
                        return worker.schedule(run, delay, unit);
                    }
                    Runnable counted = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                run.run();
                            } finally {
                                done(this);
                            }
                        }
                    };
                    waiting.add(counted);
                    backgroundWork.incrementAndGet();
                    io.reactivex.disposables.Disposable scheduled = worker.schedule(counted, delay, unit);
                    if (worker.isDisposed()) {
                        done(counted);
                    }
                    return scheduled;
                }

                private void done(Runnable task) {
                    if (waiting.remove(task)) {
                        backgroundWork.decrementAndGet();
                    }
                }

                @Override
                public void dispose() {
                    worker.dispose();
                    for (Runnable task : waiting) {
                        done(task);
                    }
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }

    /** True while the app's HTTP client has calls in flight, or their answers are still being read in the background. */
    private static boolean requestsRunning() {
        if (backgroundWork.get() > 0) {
            return true;
        }
        try {
            java.lang.reflect.Field instance = com.torrerel.retrofit.RetrofitClient.class.getDeclaredField("instance");
            java.lang.reflect.Field client = com.torrerel.retrofit.RetrofitClient.class.getDeclaredField("okHttpClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Object retrofit = instance.get(null);
            okhttp3.OkHttpClient http = retrofit == null ? null : (okhttp3.OkHttpClient) client.get(retrofit);
            // and the legacy requests' own client
            java.lang.reflect.Field legacy = com.torrerel.zcqapp.base.net.NetUtil.class.getDeclaredField("client");
            legacy.setAccessible(true);
            return (http != null && http.dispatcher().runningCallsCount() > 0)
                    || ((okhttp3.OkHttpClient) legacy.get(null)).dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A screen started for a result hands the result it set to the screen that started it, as it finishes. */
    private void deliverResult(Activity finishing) {
        Activity caller = callers.remove(finishing);
        if (caller == null || caller.isDestroyed()) {
            return;
        }
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(finishing);
        try {
            shadowOf(caller).receiveResult(finishing.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    /** The windows of the screen on top that are showing: the screen first, then its dialogs and popups. */
    public List<View> rootViews() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        View decor = top.getWindow().getDecorView();
        List<Object> tokens = new ArrayList<>(java.util.Arrays.asList(decor.getWindowToken(), top.getWindow().getAttributes().token));
        for (View root : allRootViews()) {
            // A dialog or popup of the screen is a window on the screen's token (a popup of a dialog, on the dialog's).
            Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            if (root == decor || (token != null && tokens.contains(token))) {
                out.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<View> allRootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(instance));
            views.removeIf(v -> !v.isShown());
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The showing view with this id name (R.id.&lt;name&gt;) that the screen shows, in the newest window first: one drawn
     * within the screen before one that the small screen squeezes out of its box, and none on a pager's or a list's page
     * that is off the screen (a pager's other pages).
     */
    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findView(roots.get(i), c -> c.getId() == id && c.getGlobalVisibleRect(new android.graphics.Rect()));
            if (v != null) {
                return v;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findView(roots.get(i), c -> c.getId() == id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the showing view with this id name; false where it is disabled, which takes the tap and does nothing, as on a device. */
    public boolean click(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalStateException("no view shows with id " + idName);
        }
        pace();
        if (finger && tappedOver(v)) {
            return true;
        }
        boolean enabled = v.isEnabled();
        if (enabled) {
            v.performClick();
        }
        settle();
        return enabled;
    }

    /**
     * Taps the showing view with this id name at a point given as fractions of its width and height; with no id
     * name, the screen at that point (what shows there takes it, e.g. a guide that covers the screen).
     */
    public void tap(String idName, float xFraction, float yFraction) {
        View v = idName.isEmpty() ? top().getWindow().getDecorView() : find(idName);
        if (v == null) {
            throw new IllegalStateException("no view shows with id " + idName);
        }
        pace();
        float x = v.getWidth() * xFraction;
        float y = v.getHeight() * yFraction;
        if (!((finger || idName.isEmpty()) && tappedOver(v, x, y))) {
            touch(v, x, y);
            settle();
        }
    }

    /** Where a tap goes as a finger's does (see {@link #finger}), a tap on v at a person's pace: true where what lies over v took it. */
    private boolean fingerTapsOver(View v) {
        if (!finger) {
            return false;
        }
        pace();
        return tappedOver(v);
    }

    /**
     * A finger's tap on v, brought into view first where it lies off the screen ({@link #bringIntoView}), aimed at its
     * middle, or where something lies over its middle, at the first point of v that shows and takes it (on a grid over
     * it), else at the first that shows: see {@link #tappedOver(View, float, float)}.
     */
    private boolean tappedOver(View v) {
        float[] point = tapPoint(v);
        return tappedOver(v, point[0], point[1]);
    }

    /** Where a finger taps v (in its own coordinates), brought into view first: see {@link #tappedOver(View)}. */
    private float[] tapPoint(View v) {
        bringIntoView(v);
        int[] at = onScreen(v);
        List<float[]> shown = shownPoints(v);
        for (float[] point : shown) {
            if (takes(v, at[0] + point[0], at[1] + point[1], false)) {
                return point;
            }
        }
        return shown.get(0);
    }

    /**
     * The points of a grid over the part of v that shows on the screen (its middle first), in v's own coordinates; over
     * all of v for a view that the small screen squeezes to no size, where it stands (see {@link #find}).
     */
    private List<float[]> shownPoints(View v) {
        int[] at = onScreen(v);
        android.graphics.Rect shown = shownOnScreen(v);
        android.graphics.Rect grid = squeezed(v) ? new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()) : shown;
        List<float[]> out = new ArrayList<>();
        for (int i = 0; i <= 25; i++) {
            float x = grid.left - at[0] + grid.width() * (i == 0 ? 0.5f : 0.1f + 0.2f * ((i - 1) % 5));
            float y = grid.top - at[1] + grid.height() * (i == 0 ? 0.5f : 0.1f + 0.2f * ((i - 1) / 5));
            if (squeezed(v) || shown.contains((int) (at[0] + x), (int) (at[1] + y))) {
                out.add(new float[]{x, y});
            }
        }
        return out;
    }

    /** True where the small screen squeezes v to no size. */
    private static boolean squeezed(View v) {
        return v.getWidth() == 0 || v.getHeight() == 0;
    }

    /** The part of v that shows on the screen, where its window stands: within its parents and the screen (empty where none shows). */
    private android.graphics.Rect shownOnScreen(View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(shown)) {
            return new android.graphics.Rect();
        }
        android.graphics.Rect place = placeOf(v.getRootView());
        shown.offset(place.left, place.top);
        View screen = rootViews().get(0);
        return shown.intersect(0, 0, screen.getWidth(), screen.getHeight()) ? shown : new android.graphics.Rect();
    }

    /**
     * Where no point of v shows on the screen, a finger drags the view that scrolls around it toward it until it shows:
     * the nearest that can scroll that way (a list, an outer NestedScrollView or ScrollView), else the nearest that hands
     * its drag on to the page around it (a list under a CoordinatorLayout's app bar). The drag goes to what is on top
     * there, as {@link #drag} does: a popup over the list takes it. Fails where nothing brings v into view.
     */
    private void bringIntoView(View v) {
        for (int drags = 0; shownPoints(v).isEmpty(); drags++) {
            int[] at = onScreen(v);
            float cx = at[0] + v.getWidth() / 2f, cy = at[1] + v.getHeight() / 2f;
            View scroller = null, nested = null;
            int[] way = null, nestedWay = null;
            for (android.view.ViewParent p = v.getParent(); p instanceof View && scroller == null; p = p.getParent()) {
                View a = (View) p;
                android.graphics.Rect shown = shownOnScreen(a);
                int x = cx >= shown.right ? 1 : cx < shown.left ? -1 : 0, y = cy >= shown.bottom ? 1 : cy < shown.top ? -1 : 0;
                if (shown.isEmpty() || (x == 0 && y == 0)) {
                    continue;
                }
                if (y != 0 ? a.canScrollVertically(y) : a.canScrollHorizontally(x)) {
                    scroller = a;
                    way = new int[]{y == 0 ? x : 0, y};
                } else if (nested == null && a.isNestedScrollingEnabled()) {
                    nested = a;
                    nestedWay = new int[]{y == 0 ? x : 0, y};
                }
            }
            if (scroller == null) {
                scroller = nested;
                way = nestedWay;
            }
            String before = java.util.Arrays.toString(onScreen(v));
            View took = scroller == null || drags == 30 ? null : dragToward(scroller, way[0], way[1]);
            if (took == null || java.util.Arrays.toString(onScreen(v)).equals(before)) {
                throw new IllegalStateException((v instanceof TextView ? ((TextView) v).getText() + " " : "") + v + " lies off the screen, and "
                        + (scroller == null ? "nothing that scrolls holds it" : "a finger's drag does not bring it into view" + over(took, v)));
            }
        }
    }

    /**
     * A finger drags the part of s that shows on the screen by three fifths of its length, to bring in what lies beyond
     * its end (1) or its start (-1), across (dx) or down (dy), and holds still before lifting (no fling); returns the
     * window that took the drag.
     */
    private View dragToward(View s, int dx, int dy) {
        android.graphics.Rect shown = shownOnScreen(s);
        float x = shown.exactCenterX(), y = shown.exactCenterY(), w = shown.width() * 0.3f * dx, h = shown.height() * 0.3f * dy;
        pace();
        View took = drag(x + w, y + h, x - w, y - h, true);
        settle();
        // the tap that follows comes at a person's pace after the drag
        pace();
        return took;
    }

    /** Where the window that took a drag is not v's: a popup or dialog over v took it. */
    private static String over(View took, View v) {
        return took == null || took == v.getRootView() ? "" : " (a popup or dialog over it took the drag: " + took + ")";
    }

    /**
     * A finger's tap at this point of v (in its own coordinates) goes to the window on top that takes touches there
     * (one that holds the point, or a dialog or focusable popup, which sees it outside itself and may close), and in
     * that window to the view drawn on top there that takes touches (a popup that the screen holds in its own window,
     * a guide over the screen): where that is not v, or a view inside or around v, the tap goes there and true is
     * returned; else false, and v takes the tap.
     */
    private boolean tappedOver(View v, float x, float y) {
        int[] at = onScreen(v);
        x += at[0];
        y += at[1];
        if (takes(v, x, y, true)) {
            return false;
        }
        tapOnScreen(x, y);
        return true;
    }

    /** A finger's tap at this point of the screen: the window on top that takes touches there has it ({@link #windowTaking}). */
    private void tapOnScreen(float x, float y) {
        View window = windowTaking(x, y, false);
        android.graphics.Rect place = placeOf(window);
        touch(window, x - place.left, y - place.top);
        settle();
    }

    /**
     * True where a touch at this point of the screen reaches v (or a view inside or around it), or nothing in v's
     * window takes it there, at a point of v that shows on the screen (a finger reaches no other; where v is squeezed to
     * no size, where it stands); told, the windows that watch outside touches hear of it.
     */
    private boolean takes(View v, float x, float y, boolean tell) {
        View window = windowTaking(x, y, tell);
        if (window != v.getRootView() || !(squeezed(v) || shownOnScreen(v).contains((int) x, (int) y))) {
            return false;
        }
        android.graphics.Rect place = placeOf(window);
        View hit = touched(window, x - place.left, y - place.top, c -> c.isClickable() || c.isLongClickable());
        return hit == null || hit == v || isWithin(hit, v) || isWithin(v, hit);
    }

    /**
     * The window of the screen on top that a touch at this point of the screen goes to, as the system picks it: from
     * the top, the first that is touchable and holds the point or is touch-modal (a dialog, a focusable popup); told,
     * a window passed on the way that watches outside touches (an outside-touchable popup) hears of it.
     */
    private View windowTaking(float x, float y, boolean tell) {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i > 0; i--) {
            View root = roots.get(i);
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            android.graphics.Rect place = placeOf(root);
            if (place.contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                return root;
            }
            if (tell && (flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                long now = android.os.SystemClock.uptimeMillis();
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_OUTSIDE, x - place.left, y - place.top, 0));
            }
        }
        return roots.get(0);
    }

    /** The view under v (v included) that a touch at this point of its window lands on, as a view group hands it on, the child on top first: the first that takes touches (matches), or null. */
    private static View touched(View v, float x, float y, java.util.function.Predicate<View> takes) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
            // a raised child (its z) lies over the others
            children.sort(java.util.Comparator.comparingDouble(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View found = touched(children.get(i), x, y, takes);
                if (found != null) {
                    return found;
                }
            }
        }
        return takes.test(v) ? v : null;
    }

    /**
     * Where the window of this root view stands on the screen, as the window manager places it: its size, at its
     * gravity and offset (a dialog at the bottom, a popup below its anchor) within the screen's window.
     */
    private android.graphics.Rect placeOf(View root) {
        View screen = rootViews().get(0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        android.graphics.Rect place = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(),
                new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, place);
        return place;
    }

    /** Where v stands on the screen: its place in its window, and its window's on the screen. */
    private int[] onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        android.graphics.Rect place = placeOf(v.getRootView());
        at[0] += place.left;
        at[1] += place.top;
        return at;
    }

    private static boolean isWithin(View inner, View outer) {
        for (android.view.ViewParent p = inner.getParent(); p instanceof View; p = p.getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user presses the device's back key: as the system delivers a key, it goes to the focused window on top (a
     * dialog, a focusable popup, which closes where it takes the key), else to the screen's window, whose key handling
     * (dispatchKeyEvent, onKeyDown, onKeyUp, onBackPressed) has it. Where the key-down opened a window that takes the
     * focus, the key-up goes to that window, which never saw the down (a dialog or popup then stays), and the window
     * that lost the focus gets the up cancelled. Where no window is left (the down finished the last screen), the key
     * goes nowhere.
     */
    public void back() {
        View focused = focusedWindow();
        long now = android.os.SystemClock.uptimeMillis();
        if (focused != null) {
            focused.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        android.view.KeyEvent up = new android.view.KeyEvent(now, now + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0);
        View after = focusedWindow();
        if (after != focused && rootViews().contains(focused)) {
            focused.dispatchKeyEvent(android.view.KeyEvent.changeFlags(up, android.view.KeyEvent.FLAG_CANCELED));
        }
        if (after != null) {
            after.dispatchKeyEvent(up);
        }
        settle();
    }

    /** The window that has the keys: the newest focusable dialog or popup of the screen on top, else the screen's; null where no screen is left. */
    private View focusedWindow() {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i > 0; i--) {
            if ((((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return roots.isEmpty() ? null : roots.get(0);
    }

    /**
     * The user drags the showing wheel (WheelView) that shows an item reading this text, from that item to the wheel's
     * middle row, as a finger drags it: the wheel's own touch handling moves it there and tells its listeners.
     */
    public void pickOnWheel(String text) {
        List<View> roots = rootViews();
        View item = null;
        for (int i = roots.size() - 1; i >= 0 && item == null; i--) {
            item = findView(roots.get(i), c -> c.getParent() instanceof com.torrerel.commonbase.view.wheel.WheelView
                    && c instanceof TextView && text.equals(String.valueOf(((TextView) c).getText()).trim()));
        }
        if (item == null) {
            throw new IllegalStateException("no wheel shows the item " + text);
        }
        View wheel = (View) item.getParent();
        int[] at = onScreen(item);
        float x = at[0] + item.getWidth() / 2f, from = at[1] + item.getHeight() / 2f;
        float to = onScreen(wheel)[1] + wheel.getHeight() / 2f;
        pace();
        drag(x, from, x, to, false);
        settle();
    }

    /**
     * A finger's drag on the screen from one point to another, to the window on top that takes touches where it starts
     * (see {@link #windowTaking}), which is returned; held, the finger rests at the end before it lifts, and what it moved
     * does not fling on.
     */
    private View drag(float fromX, float fromY, float toX, float toY, boolean hold) {
        View window = windowTaking(fromX, fromY, true);
        android.graphics.Rect place = placeOf(window);
        long now = android.os.SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i > steps ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float x = fromX + (toX - fromX) * Math.min(i, steps) / steps - place.left, y = fromY + (toY - fromY) * Math.min(i, steps) / steps - place.top;
            long time = now + 30 * i + (hold && i > steps ? 500 : 0);
            if (hold && i > steps) {
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, time, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, time, action, x, y, 0));
        }
        return window;
    }

    /** A finger's tap at this point of v, in its own coordinates: down, and up a moment later. */
    private static void touch(View v, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));

    }

    /**
     * Signs the seed user 13800000000 in from the launcher, as a returning user whose consent was
     * given: phone, the code that the server sent, and the main screen.
     */
    public Activity signIn() {
        return signIn("13800000000");
    }

    /** Signs in the user of this phone (area code 86) in the same way. */
    public Activity signIn(String phone) {
        serve();
        com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        launch(com.torrerel.zcqapp.base.ui.WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        type("phoneEditText", phone);
        click("loginTextView");
        type("verifyCodeView", stubserver.StubServer.store().codeOf("86" + phone));
        return top();
    }

    /** Opens a link to the app (a deep link, as a shared page or message gives it) from the launcher, and passes the launch screen. */
    public Activity openLink(String uri) {
        launch(com.torrerel.zcqapp.base.ui.WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)));
        if (top() instanceof com.torrerel.zcqapp.base.ui.WelcomeTwoActivity) {
            click("jump");
        }
        return top();
    }

    /** The user picks a picture in the system's picker that the app opened: a small PNG file. */
    public void pickPicture() {
        if (unanswered == null) {
            throw new IllegalStateException("no picker is open");
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + System.currentTimeMillis() + ".png");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(unansweredBy).receiveResult(unanswered, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        unanswered = null;
        settle();
    }

    /**
     * The user confirms the system's crop screen that the app opened: as the device's crop screen does, it cuts the
     * picture it was given to the asked ratio, scales it to the asked size and writes it where the request asks.
     */
    public void cropPicture() {
        if (unanswered == null || !"com.android.camera.action.CROP".equals(unanswered.getAction())) {
            throw new IllegalStateException("no crop screen is open");
        }
        Intent request = unanswered;
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bitmap source;
        try (java.io.InputStream in = resolver.openInputStream(request.getData())) {
            source = android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        int ax = request.getIntExtra("aspectX", source.getWidth()), ay = request.getIntExtra("aspectY", source.getHeight());
        int w = Math.min(source.getWidth(), source.getHeight() * ax / ay), h = w * ay / ax;
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        Bitmap cropped = Bitmap.createScaledBitmap(cut, request.getIntExtra("outputX", w), request.getIntExtra("outputY", h), true);
        android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = resolver.openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(unansweredBy).receiveResult(request, Activity.RESULT_OK, new Intent().setData(output));
        unanswered = null;
        settle();
    }

    /** The server has an announcement in force that opens the job search for this keyword: the app opens, and the user taps it. */
    public void searchFromAnAnnouncement(String keyword) {
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.addProperty("id", 98);
        notice.addProperty("image", "http://cdn.example/notice/search.png");
        notice.addProperty("showStyle", 1);
        notice.addProperty("type", 2);
        notice.addProperty("target", 5);
        notice.addProperty("params", "{\"q\":\"" + keyword + "\"}");
        notice.addProperty("startAt", System.currentTimeMillis() - 60000);
        stubserver.StubServer.store().list("announcements").add(notice);
        try {
            launch(com.torrerel.zcqapp.base.ui.WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
            click("image_view_operate");
        } finally {
            stubserver.StubServer.store().list("announcements").remove(notice);
        }
    }

    /** On the report screen (CommentReportActivity): picks the reason, writes the text, adds a picture and submits. */
    public void report(String reason, String text) {
        clickText(reason);
        type("report_individual_edit", text);
        clickText("+");
        pickPicture();
        clickText("提交");
    }

    /**
     * The user allows every permission that the manifest asks for, as on the system's prompt: ahead of time where no
     * screen waits, and a screen's request that waits for the answer gets it, as the system hands it to the screen's
     * onRequestPermissionsResult.
     */
    public void allowPermissions() {
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the answer may bring the screen's next request
        java.util.Map<Activity, Object[]> answered = new java.util.HashMap<>(waitingRequests);
        waitingRequests.clear();
        for (java.util.Map.Entry<Activity, Object[]> waiting : answered.entrySet()) {
            String[] permissions = (String[]) waiting.getValue()[0];
            int[] granted = new int[permissions.length];
            java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
            if (!waiting.getKey().isDestroyed()) {
                waiting.getKey().onRequestPermissionsResult((Integer) waiting.getValue()[1], permissions, granted);
            }
        }
        settle();
    }

    /** The user taps a push of the phone maker's push service: it opens the app's landing screen with the push's extra. */
    public void tapPush(String extraJson) {
        launch(com.torrerel.zcqapp.push.TransferPushActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.torrerel.zcqapp.push.TransferPushActivity.class).putExtra("extra", extraJson));
    }

    /**
     * A chat message arrives for the signed-in user from this IM id, as the IM service delivers it:
     * a text, or one of the app's own messages as its type and body, e.g. ResumeMessage{"contentString":"..."}.
     */
    public void receive(String fromImId, String text) {
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(fromImId,
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE, content(text));
        message.setSenderUserId(fromImId);
        io.rong.imlib.RongIMClient.getInstance().deliver(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId(), message);
        settle();
    }

    /**
     * A message arrives in this chat room (empty: the live room's that the user is in), as the IM service delivers it: the server's
     * (e.g. ChatroomEnd{"counts":120}), or a viewer's with the user that the viewer's app attaches
     * (e.g. TextMessage{"content":"您好","user":{"id":"20005@zcq","name":"小李","extra":"{\"role\":0}"}}).
     */
    public void receiveInRoom(String chatRoomId, String text) {
        if (chatRoomId.isEmpty()) {
            // the chat room that the user is in
            try {
                java.lang.reflect.Field rooms = io.rong.imlib.RongIMClient.class.getDeclaredField("chatRooms");
                rooms.setAccessible(true);
                chatRoomId = ((java.util.Set<?>) rooms.get(io.rong.imlib.RongIMClient.getInstance())).iterator().next().toString();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        io.rong.imlib.model.MessageContent content = content(text);
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(chatRoomId,
                io.rong.imlib.model.Conversation.ConversationType.CHATROOM, content);
        message.setSenderUserId(content.getUserInfo() == null ? null : content.getUserInfo().getUserId());
        io.rong.imlib.RongIMClient.getInstance().deliver(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId(), message);
        settle();
    }

    /** A message's content: a text, or a message type (the app's own, or the IM SDK's) and its JSON body. */
    private static io.rong.imlib.model.MessageContent content(String text) {
        java.util.regex.Matcher own = java.util.regex.Pattern.compile("([A-Z]\\w+)(\\{.*)").matcher(text);
        if (!own.matches()) {
            return io.rong.message.TextMessage.obtain(text);
        }
        for (String pkg : new String[]{"com.torrerel.commonbase.rongyun.message.", "io.rong.message."}) {
            try {
                return (io.rong.imlib.model.MessageContent) Class.forName(pkg + own.group(1)).getConstructor(byte[].class)
                        .newInstance((Object) own.group(2).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (ClassNotFoundException other) {
                // the type is of the other package
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(text, e);
            }
        }
        throw new IllegalArgumentException("no message type " + own.group(1));
    }

    /** The MM app answers the app (sign-in, pay, authorisation): the SDK's channel hands the response to the app's callback screen. */
    public void fromWeChat(Class<?> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        settle();
    }

    /**
     * The user agrees in the MM app that the app opened (sign-in or withdrawal authorisation, a share): the MM app
     * answers the app's request, an authorisation with its code, and the SDK's channel hands it to the app's callback screen;
     * the screen under it has paused while the user was away, and resumes on the return, as with {@link #away()}.
     */
    public void weChatAnswers() {
        if (unanswered == null || !"com.tencent.mm".equals(unanswered.getComponent() == null ? null : unanswered.getComponent().getPackageName())) {
            throw new IllegalStateException("the MM app is not open");
        }
        android.os.Bundle request = unanswered.getExtras();
        com.tencent.mm.opensdk.modelbase.BaseResp resp;
        if (request.getInt("_wxapi_command_type") == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH) {
            com.tencent.mm.opensdk.modelmsg.SendAuth.Req asked = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req(request);
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            auth.code = "mm-code-" + System.currentTimeMillis();
            auth.state = asked.state;
            resp = auth;
        } else {
            resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        }
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.transaction = request.getString("_wxapi_basereq_transaction");
        unanswered = null;
        // the user is in the MM app, and comes back to the screen that opened it when it has answered
        awayWhile(() -> fromWeChat(com.torrerel.zcqapp.wxapi.WXEntryActivity.class, resp));
    }

    /**
     * Clicks the showing view that reads this text (or the nearest clickable view around it), else the link that reads it
     * in a text, newest window first; false where that view is disabled, which takes the tap and does nothing, as on a device.
     */
    public boolean clickText(String text) {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                pace();
                if (finger && tappedOver(v)) {
                    return true;
                }
                View shown = v;
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof android.widget.AdapterView) {
                        // a row of a list: the list hears the click
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        settle();
                        return true;
                    }
                    v = (View) v.getParent();
                }
                boolean enabled = !v.isClickable() || v.isEnabled();
                if (v.isClickable()) {
                    if (enabled) {
                        v.performClick();
                    }
                } else {
                    // no view takes clicks there: the touch goes to whoever watches it (a list's touch listener)
                    int[] at = new int[2];
                    shown.getLocationInWindow(at);
                    touch(v, at[0] + shown.getWidth() / 2f, at[1] + shown.getHeight() / 2f);
                }
                settle();
                return enabled;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            // a link inside a longer text: the user taps the link
            View v = findView(roots.get(i), c -> c instanceof TextView && linkIn((TextView) c, text) != null);
            if (v != null) {
                pace();
                if (finger && tappedOver(v)) {
                    return true;
                }
                linkIn((TextView) v, text).onClick(v);
                settle();
                return true;
            }
        }
        throw new IllegalStateException("no view shows the text " + text);
    }

    private static android.text.style.ClickableSpan linkIn(TextView view, String text) {
        if (view.getText() instanceof android.text.Spanned) {
            android.text.Spanned shown = (android.text.Spanned) view.getText();
            for (android.text.style.ClickableSpan link : shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class)) {
                if (text.equals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString())) {
                    return link;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        return findView(v, c -> c instanceof TextView && text.equals(String.valueOf(((TextView) c).getText()).trim()));
    }

    /** The first showing view under v (v included) that matches, leaving out the pages of pagers and lists that are off the screen. */
    private static View findView(View v, java.util.function.Predicate<View> match) {
        if (!v.isShown() || scrolledAway(v)) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True where v is a page of a pager (ViewPager2's list, ViewPager) or a row of a list that lies wholly outside it: off the screen. */
    private static boolean scrolledAway(View v) {
        if (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView || v.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            return false;
        }
        View parent = (View) v.getParent();
        if (parent.getWidth() == 0 || parent.getHeight() == 0) {
            // not laid out yet
            return false;
        }
        float left = v.getLeft() + v.getTranslationX() - parent.getScrollX(), top = v.getTop() + v.getTranslationY() - parent.getScrollY();
        return left + v.getWidth() <= 0 || left >= parent.getWidth() || top + v.getHeight() <= 0 || top >= parent.getHeight();
    }

    /**
     * Clicks the row at this position of the showing list (RecyclerView, ListView or GridView) with this id name; a
     * finger's tap (the start runner's) goes to the row's point, to what is on top there ({@link #fingerTapsRow}), the row
     * brought into view first where it lies off the screen, as a finger's drag brings it: the list dragged toward a row
     * that it has not laid out, then the list or the page that holds it ({@link #bringIntoView}).
     */
    public void clickItem(String listIdName, int position) {
        View list = find(listIdName);
        pace();
        if (finger && (list instanceof androidx.recyclerview.widget.RecyclerView || list instanceof android.widget.AdapterView)) {
            bringIntoView(list);
            for (int drags = 0; rowAt(list, position) == null; drags++) {
                int[] before = firstRow(list);
                if (before == null) {
                    throw new IllegalStateException("no row " + position + " shows in " + listIdName);
                }
                boolean across = list instanceof androidx.recyclerview.widget.RecyclerView
                        && ((androidx.recyclerview.widget.RecyclerView) list).getLayoutManager().canScrollHorizontally();
                int way = position > before[0] ? 1 : -1;
                View took = drags == 30 ? null : dragToward(list, across ? way : 0, across ? 0 : way);
                if (took == null || java.util.Arrays.equals(firstRow(list), before)) {
                    throw new IllegalStateException("row " + position + " of " + listIdName + " lies off the screen, and a finger's drag does not bring it into view"
                            + over(took, list));
                }
            }
        }
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            if (!finger) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
            }
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new IllegalStateException("no row " + position + " shows in " + listIdName);
            }
            if (finger) {
                fingerTapsRow(holder.itemView);
                return;
            }
            holder.itemView.performClick();
        } else if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) list;
            if (finger) {
                fingerTapsRow(rowAt(av, position));
                return;
            }
            av.performItemClick(av.getAdapter().getView(position, null, av), position, av.getAdapter().getItemId(position));
        } else {
            throw new IllegalStateException("no list shows with id " + listIdName);
        }
        settle();
    }

    /** A finger's tap on a row at its point ({@link #tapPoint}): what is on top there takes it, in the row the view there that takes touches. */
    private void fingerTapsRow(View row) {
        bringRowIntoView(row);
        float[] point = tapPoint(row);
        if (!tappedOver(row, point[0], point[1])) {
            int[] at = onScreen(row);
            tapOnScreen(at[0] + point[0], at[1] + point[1]);
        }
    }

    /**
     * Where a row shows in part, and the middle of what shows, where a finger aims, lands on nothing in it that takes a
     * touch (a blank strip of its edge), a finger drags the list toward the rest of it, as {@link #bringIntoView} does,
     * until a view of the row takes the tap there, all of it shows or the drag moves it no more.
     */
    private void bringRowIntoView(View row) {
        for (int drags = 0; drags < 30; drags++) {
            int[] at = onScreen(row);
            android.graphics.Rect shown = shownOnScreen(row);
            if (shown.isEmpty() || (shown.width() == row.getWidth() && shown.height() == row.getHeight())) {
                return;
            }
            float x = shown.exactCenterX(), y = shown.exactCenterY();
            View window = windowTaking(x, y, false);
            android.graphics.Rect place = placeOf(window);
            View hit = touched(window, x - place.left, y - place.top, c -> c.isClickable() || c.isLongClickable());
            if (window != row.getRootView() || (hit != null && (hit == row || isWithin(hit, row)))) {
                return;
            }
            // the way to the part of it cut off
            int dy = shown.bottom < at[1] + row.getHeight() ? 1 : shown.top > at[1] ? -1 : 0;
            int dx = dy != 0 ? 0 : shown.right < at[0] + row.getWidth() ? 1 : -1;
            String before = java.util.Arrays.toString(at);
            dragToward((View) row.getParent(), dx, dy);
            if (java.util.Arrays.toString(onScreen(row)).equals(before)) {
                return;
            }
        }
    }

    /** The position of the first row that the list (RecyclerView or AdapterView) has laid out and where it stands on the screen, or null where it has none. */
    private int[] firstRow(View list) {
        View first = ((ViewGroup) list).getChildAt(0);
        if (first == null) {
            return null;
        }
        int[] at = onScreen(first);
        return new int[]{list instanceof android.widget.AdapterView ? ((android.widget.AdapterView<?>) list).getPositionForView(first)
                : ((androidx.recyclerview.widget.RecyclerView) list).getChildAdapterPosition(first), at[0], at[1]};
    }

    /** The row at this position that the list (RecyclerView or AdapterView) has laid out, or null. */
    private static View rowAt(View list, int position) {
        if (list instanceof android.widget.AdapterView) {
            return ((android.widget.AdapterView<?>) list).getChildAt(position - ((android.widget.AdapterView<?>) list).getFirstVisiblePosition());
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = ((androidx.recyclerview.widget.RecyclerView) list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * What the embedded UI's page on top does: a call from its Dart code on the app's channel
     * (NativeMethodHandler), with the arguments as a JSON object; returns what the app answered.
     */
    public Object dart(String method, String jsonArguments) {
        Activity top = top();
        if (!(top instanceof com.torrerel.flutter.FlutterActivity)) {
            throw new IllegalStateException("no embedded page is on top: " + top);
        }
        // as the channel's codec hands numbers, nested ones too: a whole number that fits 32 bits as an Integer, a larger
        // one as a Long, another as a Double
        Object arguments = jsonArguments == null || jsonArguments.isEmpty() ? null
                : new com.google.gson.GsonBuilder().setObjectToNumberStrategy(in -> {
                    Number n = com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE.readNumber(in);
                    return n instanceof Long && n.longValue() == n.intValue() ? (Number) n.intValue() : n;
                }).create().fromJson(jsonArguments, java.util.HashMap.class);
        Object[] answer = new Object[1];
        ((com.torrerel.flutter.FlutterActivity) top).getFlutterEngine().getDartExecutor().dispatch(
                com.torrerel.flutter.handler.NativeMethodHandler.CHANNEL,
                new io.flutter.plugin.common.MethodCall(method, arguments),
                new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = new IllegalStateException(errorCode + ": " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = new IllegalStateException("not implemented: " + method);
                    }
                });
        settle();
        return answer[0];
    }

    /**
     * What the web page on top does: a call from its script to the JS bridge that its web view holds
     * as "android", with the arguments as the page passes them; returns the last script that the app
     * handed back to the page (its callback), or null.
     */
    public String js(String method, String... arguments) {
        View web = findView(top().getWindow().getDecorView(), v -> v instanceof android.webkit.WebView);
        if (web == null) {
            throw new IllegalStateException("no web page is on top: " + top());
        }
        org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) web);
        Object bridge = page.getJavascriptInterface("android");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == arguments.length
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                Object[] values = new Object[arguments.length];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == boolean.class ? Boolean.valueOf(arguments[i]) : type == int.class ? Integer.valueOf(arguments[i])
                            : type == double.class ? Double.valueOf(arguments[i]) : arguments[i];
                }
                try {
                    m.invoke(bridge, values);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                return page.getLastLoadedUrl();
            }
        }
        throw new IllegalStateException("the bridge has no call " + method + " of " + arguments.length + " arguments");
    }

    /**
     * Scrolls the showing list (RecyclerView, or an old PullRefreshLayout) with this id name to its last row, as a user's swipe does: the list may
     * load its next page; another view of that id that scrolls (a ScrollView, a NestedScrollView) the user drags up to its end.
     */
    public void scrollToEnd(String listIdName) {
        scrollToEnd(find(listIdName), listIdName);
    }

    /** Scrolls the showing view that scrolls under this point of the screen (fractions of its size) to its end, as {@link #scrollToEnd(String)} does: a view with no id. */
    public void scrollToEnd(float xFraction, float yFraction) {
        View screen = top().getWindow().getDecorView();
        float x = screen.getWidth() * xFraction, y = screen.getHeight() * yFraction;
        View window = windowTaking(x, y, false);
        android.graphics.Rect place = placeOf(window);
        View list = touched(window, x - place.left, y - place.top, c -> c.canScrollVertically(1) || c.canScrollVertically(-1));
        if (list == null) {
            throw new IllegalStateException("nothing scrolls at " + xFraction + ":" + yFraction);
        }
        scrollToEnd(list, list.toString());
    }

    private void scrollToEnd(View list, String listIdName) {
        boolean pull = list instanceof com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
        if (pull) {
            list = ((com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout) list).getRecyclerView();
        }
        if (list instanceof com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout) {
            // a swipe to the end of the list at the screen's size
            androidx.recyclerview.widget.RecyclerView rv = ((com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout) list).getRecyclerView();
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
            return;
        }
        if (list != null && !(list instanceof androidx.recyclerview.widget.RecyclerView) && (list.canScrollVertically(1) || list.canScrollVertically(-1))) {
            dragToEnd(list);
            return;
        }
        if (!(list instanceof androidx.recyclerview.widget.RecyclerView)) {
            throw new IllegalStateException("no list shows with id " + listIdName);
        }
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        if (rv.getParent() instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout && !rv.canScrollVertically(1) && !rv.canScrollVertically(-1)) {
            // all the rows fit on the screen: the user drags the list up to see more
            View layout = (View) rv.getParent();
            float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
            long now = android.os.SystemClock.uptimeMillis();
            int[] moves = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
            for (int i = 0; i < moves.length; i++) {
                layout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50 * i, moves[i], x, y - i * layout.getHeight() * 0.25f, 0));
            }
        }
        if (pull) {
            // the old pull-to-refresh list looks for more when the swipe has come to rest
            try {
                java.lang.reflect.Method state = androidx.recyclerview.widget.RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
                state.setAccessible(true);
                state.invoke(rv, androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING);
                state.invoke(rv, androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /**
     * A finger drags v up, from low in the part of it that shows to high, again until it has come to its end or moves no
     * more: the drag goes to the window on top there, and a view over v takes it, as a tap's does.
     */
    private void dragToEnd(View v) {
        for (int drag = 0; drag < 30 && v.canScrollVertically(1); drag++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            v.getGlobalVisibleRect(shown);
            android.graphics.Rect place = placeOf(v.getRootView());
            shown.offset(place.left, place.top);
            float x = shown.exactCenterX(), from = shown.top + shown.height() * 0.8f, to = shown.top + shown.height() * 0.2f;
            int before = v.getScrollY();
            drag(x, from, x, to, false);
            settle();
            if (v.getScrollY() == before) {
                break;
            }
        }
    }

    /** The user swipes the showing pager (ViewPager2, or a banner holding one) with this id name on by this many pages, back where negative: a drag of a page's length each. */
    public void swipe(String idName, int pages) {
        View v = find(idName) == null ? null : findView(find(idName), c -> c instanceof androidx.viewpager2.widget.ViewPager2);
        if (v == null) {
            throw new IllegalStateException("no pager shows with id " + idName);
        }
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) v;
        View touched = find(idName);
        for (int i = 0; i < Math.abs(pages); i++) {
            pace();
            int length = pager.getOrientation() == androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL ? pager.getHeight() : pager.getWidth();
            // the finger's touch reaches the view first, as a finger's does: a banner that turns by itself stops its turn and
            // counts its interval again from the touch, so that the swipe and a turn of its own do not come together
            long now = android.os.SystemClock.uptimeMillis();
            touched.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, touched.getWidth() / 2f, touched.getHeight() / 2f, 0));
            touched.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, touched.getWidth() / 2f, touched.getHeight() / 2f, 0));
            pager.beginFakeDrag();
            pager.fakeDragBy(pages > 0 ? -length : length);
            pager.endFakeDrag();
            settle();
        }
    }

    /** Taps come at a person's pace: the app drops a tap that follows the last one within half a second (0.8 s for some buttons). */
    private static void pace() {
        long wait = lastTap + 810 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (v instanceof ViewGroup) {
            v = firstEditText((ViewGroup) v);
        }
        if (!(v instanceof TextView)) {
            throw new IllegalStateException("no text field shows with id " + idName);
        }
        // the user taps the field first: it takes the focus, or what lies over it takes the finger's tap
        if (fingerTapsOver(v)) {
            return;
        }
        v.requestFocus();
        keyIn((TextView) v, text);
        settle();
    }

    /**
     * Puts the text in the field; where a finger types ({@link #finger}), as a keyboard does through the field's input
     * connection: the cursor at the end of what the field holds, the user deletes it key by key, then types the text a
     * key at a time, each key through the field's filters at the cursor.
     */
    private void keyIn(TextView field, String text) {
        android.view.inputmethod.InputConnection keyboard = finger && field instanceof android.widget.EditText
                ? field.onCreateInputConnection(new android.view.inputmethod.EditorInfo()) : null;
        if (keyboard == null) {
            field.setText(text);
            return;
        }
        android.text.Editable typed = ((android.widget.EditText) field).getText();
        android.text.Selection.setSelection(typed, typed.length());
        for (int left = typed.length(); left > 0; left--) {
            keyboard.deleteSurroundingText(1, 0);
        }
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            keyboard.commitText(text.substring(i, text.offsetByCodePoints(i, 1)), 1);
        }
    }

    /**
     * The user presses the keyboard's Enter key in the showing text field with this id name: as a keyboard does, it
     * performs the field's action (search, done, next...) through its input connection, or sends the Enter key where
     * the field asks for no action.
     */
    public void pressEnter(String idName) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new IllegalStateException("no text field shows with id " + idName);
        }
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection keyboard = v.onCreateInputConnection(info);
        int action = info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                || action == android.view.inputmethod.EditorInfo.IME_ACTION_NONE || action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED) {
            keyboard.sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            keyboard.sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        } else {
            keyboard.performEditorAction(action);
        }
        settle();
    }

    /** Types into the showing text field whose hint reads this (a field with no id), newest window first, as {@link #type(String, String)} does. */
    public void typeHint(String hint, String text) {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findView(roots.get(i), c -> c instanceof android.widget.EditText && hint.equals(String.valueOf(((TextView) c).getHint())));
            if (v != null) {
                if (fingerTapsOver(v)) {
                    return;
                }
                keyIn((TextView) v, text);
                settle();
                return;
            }
        }
        throw new IllegalStateException("no text field shows the hint " + hint);
    }

    private static View firstEditText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View found = c instanceof android.widget.EditText ? c : c instanceof ViewGroup ? firstEditText((ViewGroup) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that the showing windows hold, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : rootViews()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            } else if (((TextView) v).getHint() != null) {
                out.add("[" + ((TextView) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the showing windows one over another into a PNG file. */
    public void screenshot(File file) throws Exception {
        List<View> roots = rootViews();
        if (roots.isEmpty()) {
            return;
        }
        int w = 0, h = 0;
        for (View r : roots) {
            w = Math.max(w, r.getWidth());
            h = Math.max(h, r.getHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View r : roots) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // a dialog dims what lies behind it
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            android.graphics.Rect place = placeOf(r);
            canvas.save();
            canvas.translate(place.left, place.top);
            r.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
