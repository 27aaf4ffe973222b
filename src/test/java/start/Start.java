package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import alnovio.ButtonDrawable;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: launches the manifest's launcher activity under Robolectric (the host) and runs
 * steps from -Dsteps=FILE or standard input, printing the screen after each step.
 * Steps: wait SECONDS, click TEXT, click @id_name, click #TAG, type @id_name TEXT, back, dump, touch TEXT, tap X Y,
 * shot FILE.png, start CLASS, server stop|start, push KEY=VALUE ..., notification N, referrer TEXT, widget, quit.
 */
@RunWith(Start.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final standin.server.GameServer server = new standin.server.GameServer();
	/** Intents the app asked for that name no component of its own (another app's screen). */
	final List<Intent> asked = new ArrayList<>();
	/** The caller and request code of each activity started for a result. */
	private final java.util.Map<Activity, android.util.Pair<Activity, Integer>> requests = new java.util.HashMap<>();
	private int toastsDumped;

	/** The host; with -Dstore=Amazon it starts the application as its Amazon build. */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> test) throws org.junit.runners.model.InitializationError {
			super(test, defaultInjector().bind(org.robolectric.pluginapi.config.GlobalConfigProvider.class, () -> "Amazon".equals(System.getProperty("store"))
					? new org.robolectric.annotation.Config.Builder().setApplication(StoreApps.AmazonBuild.class).build() : new org.robolectric.annotation.Config.Builder().build()).build());
		}
	}

	/** Runs the start under JUnit, or says which class keeps the application from starting. */
	public static void main(String[] args) throws Exception {
		String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
		if (m.find()) {
			try {
				Class.forName(m.group(1), false, Start.class.getClassLoader());
			} catch (ClassNotFoundException | NoClassDefFoundError ex) {
				System.out.println("cannot start: the application class " + m.group(1) + " is not built (missing " + ex.getMessage() + ")");
				System.exit(1);
			}
		}
		org.junit.runner.JUnitCore.main(Start.class.getName());
	}

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		List<String> lines = new ArrayList<>();
		if (steps != null && !steps.isEmpty() || System.console() == null) {
			BufferedReader in = steps != null && !steps.isEmpty() ? new BufferedReader(new FileReader(steps))
					: new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) lines.add(line.trim());
			}
		}
		if (lines.isEmpty()) {
			lines.add("wait 10");
			lines.add("dump");
		}
		begin();
		for (String line : lines) {
			if (line.equals("quit")) break;
			step(line);
		}
	}

	/** Installs the store apps, starts the game server stand-in and launches the launcher activity. */
	void begin() throws Exception {
		forgetEarlierApp();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage, where the app keeps its downloads
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new Media());
		StoreApps.install();
		HostContacts.install();
		android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
		memory.availMem = 1L << 30; // the host has memory to spare, as a phone would
		memory.threshold = 64L << 20;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memory);
		org.robolectric.shadows.ShadowPackageManager features = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		features.clearSystemAvailableFeatures();
		for (String f : new String[] {"android.hardware.telephony", "android.hardware.telephony.gsm", "android.hardware.touchscreen", "android.hardware.wifi"}) {
			android.content.pm.FeatureInfo feature = new android.content.pm.FeatureInfo(); // the device's features, as a phone-capable tablet reports them
			feature.name = f;
			features.addSystemAvailableFeature(feature);
			features.setSystemFeature(f, true);
		}
		android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.BrowserActivity"); // the device's browser, which views web addresses
		features.addActivityIfNotPresent(browser);
		android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addDataScheme("http");
		web.addDataScheme("https");
		features.addIntentFilterForActivity(browser, web);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		startServer(Integer.getInteger("standin.port", 0));
		if (System.getProperty("launcher") != null) { // -Dlauncher=CLASS starts CLASS first, as a build whose launcher it is; the server picker sets the server
			launch = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("launcher")));
			alnovio.ServerSwitchManager.setDevOverride(null);
			System.out.println("for the server picker: address 127.0.0.1, port " + server.getPort());
		}
		launch(launch);
	}

	void step(String line) throws Exception {
		System.out.println("> " + line);
		String[] p = line.split(" ", 2);
		String arg = p.length > 1 ? p[1] : "";
		try {
			switch (p[0]) {
			case "wait":
				idle((long) (Double.parseDouble(arg) * 1000));
				alarms();
				break;
			case "click":
				View v = await(arg);
				if (v == null) v = scrollTo(arg);
				if (v == null) System.out.println("no view " + arg + (find(arg) != null ? " where a touch reaches (a dialog over it takes the touch)" : ""));
				else {
					boolean was = checked(v); // a box that its own click toggled was tapped once, as a finger's tap toggles it
					if (!v.performClick() && checked(v) == was && (row(v) != null && !touchable(row(v)) || !tap(v))) tapRow(v);
				}
				follow(); // a screen the click asks for starts at once, pausing the one before, as a device does
				idle(300);
				break;
			case "hold":
				View h = await(arg);
				if (h == null) h = scrollTo(arg);
				if (h == null) System.out.println("no view " + arg + (find(arg) != null ? " where a touch reaches (a dialog over it takes the touch)" : ""));
				else hold(h);
				idle(300);
				break;
			case "type":
				String[] t = arg.split(" ", 2);
				View e = await(t[0]);
				if (e instanceof EditText) ((EditText) e).setText(t.length > 1 ? t[1] : "");
				else System.out.println("no text field " + t[0]);
				break;
			case "back":
				back();
				idle(300);
				break;
			case "dump":
				dump();
				break;
			case "touch":
				touch(arg);
				idle(300);
				break;
			case "tap":
				String[] xy = arg.split(" ");
				View root = roots().get(roots().size() - 1);
				long now = android.os.SystemClock.uptimeMillis();
				root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
				root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, 1, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
				idle(300);
				break;
			case "shot":
				shot(arg);
				break;
			case "server":
				if (arg.equals("stop")) server.stop();
				else startServer(server.getPort());
				idle(300);
				break;
			case "start":
				launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(arg)));
				break;
			case "push": case "notification": case "referrer": case "widget":
				host(p[0], arg);
				break;
			default:
				System.out.println("unknown step " + p[0]);
			}
			serve(); // what the step started runs as it ends, as the host runs it
			frames();
		} catch (Throwable ex) {
			System.out.println("step failed: " + ex); ex.printStackTrace(System.out);
		}
		follow();
	}

	// The host's other parts: Google's push, the notification shade, the store's install referrer, the alarm manager, the launcher's widgets and the services they start.
	private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
	final List<Integer> widgets = new ArrayList<>();
	private int starts;

	/**
	 * push KEY=VALUE ... (a value runs on to the next KEY=) reaches the manifest's push receiver as Play services would deliver it;
	 * notification N opens the shown notification N's content; referrer TEXT is the store's install referrer broadcast;
	 * widget puts a DragonWidget on the home screen, as the launcher binds it and asks it to update.
	 */
	void host(String what, String arg) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		if (what.equals("push")) {
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
			String key = null;
			for (String w : arg.split(" ")) {
				if (w.indexOf('=') > 0) push.putExtra(key = w.substring(0, w.indexOf('=')), w.substring(w.indexOf('=') + 1));
				else if (key != null) push.putExtra(key, push.getStringExtra(key) + " " + w);
			}
			app.sendBroadcast(push);
		} else if (what.equals("notification")) {
			android.app.PendingIntent open = null;
			for (android.service.notification.StatusBarNotification n : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
				if (!String.valueOf(n.getId()).equals(arg)) continue;
				open = n.getNotification().contentIntent;
				if ((n.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) app.getSystemService(android.app.NotificationManager.class).cancel(n.getTag(), n.getId()); // opened, it leaves the shade
			}
			if (open == null) System.out.println("no notification " + arg);
			else if (shadowOf(open).isBroadcast() && shadowOf(open).getSavedIntent().getComponent() != null) { // as on a device, an explicit broadcast reaches its receiver alone (the host's also gives it to each receiver whose filter takes its action)
				Intent i = new Intent(shadowOf(open).getSavedIntent());
				if ((shadowOf(open).getFlags() & android.app.PendingIntent.FLAG_ONE_SHOT) != 0) open.cancel();
				((android.content.BroadcastReceiver) Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, i);
			} else open.send();
		} else if (what.equals("referrer")) {
			app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", arg));
		} else {
			widgets.add(shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(com.telletia.holdem.widget.DragonWidget.class, com.telletia.infra.R.layout.panel)); // its provider's initial layout
		}
		idle(300);
		serve();
		idle(500);
		follow();
		idle(300);
	}

	/** Fires the alarms now due, as the device's alarm manager would, and runs the services they start. */
	void alarms() throws Exception {
		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
		boolean fired = false;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (a.getTriggerAtMs() > (a.getType() <= android.app.AlarmManager.RTC ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) continue;
			alarms.fireAlarm(a);
			fired = true;
		}
		if (fired) serve();
	}

	/** Runs the services the app started, as the host would: an IntentService handles each start on its worker thread, another service is created once and given each start. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	void serve() throws Exception {
		boolean ran = false;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Intent i = next;
			if (i.getComponent() == null) continue; // another app's service, asked for by action (the store's billing): the host binds it elsewhere
			ran = true;
			Class c = Class.forName(i.getComponent().getClassName());
			if (android.app.IntentService.class.isAssignableFrom(c)) {
				org.robolectric.android.controller.IntentServiceController s = Robolectric.buildIntentService(c, i).create();
				java.lang.reflect.Method handle = c.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				Thread worker = new Thread(() -> {
					try {
						handle.invoke(s.get(), i);
					} catch (ReflectiveOperationException ex) {
						ex.printStackTrace(System.out);
					}
				}, "IntentService[" + c.getSimpleName() + "]");
				worker.start();
				worker.join();
				s.destroy();
			} else {
				if (!services.containsKey(c)) services.put(c, Robolectric.buildService(c, i).create());
				services.get(c).withIntent(i).startCommand(0, ++starts);
			}
		}
		if (ran) idle(300);
	}

	/** The shown notifications by id, and the home screen's widgets' views. */
	private void shade() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		for (android.service.notification.StatusBarNotification n : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications())
			System.out.println("notification " + n.getId() + " \"" + n.getNotification().extras.getCharSequence("android.title") + "\" \"" + n.getNotification().extras.getCharSequence("android.text") + "\"");
		for (int id : widgets) {
			System.out.println("widget " + id);
			dump(shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id), "  ");
		}
	}

	/** Statics outlive the app an earlier run started: its server bridges and screens on the event bus, its sticky events, queued popups and image memory leave with it. */
	private static void forgetEarlierApp() throws Exception {
		alnovio.GamePopupController.activePopups.clear();
		com.facebook.Session.setActiveSession(null); // a new process has no Facebook session; one an earlier run left opening never opens
		Field sticky = alnovio.EventBus.class.getDeclaredField("sticky");
		sticky.setAccessible(true);
		synchronized (alnovio.EventBus.INSTANCE) {
			((java.util.Map<?, ?>) sticky.get(alnovio.EventBus.INSTANCE)).clear();
		}
		Field images = alnovio.ImageQueue.class.getDeclaredField("memory");
		images.setAccessible(true);
		synchronized (alnovio.ImageQueue.class) {
			((java.util.Map<?, ?>) images.get(null)).clear();
			Field size = alnovio.ImageQueue.class.getDeclaredField("memorySize");
			size.setAccessible(true);
			size.setLong(null, 0);
		}
		Field f = alnovio.EventBus.class.getDeclaredField("listeners");
		f.setAccessible(true);
		for (Object o : new ArrayList<Object>(((java.util.Map<?, ?>) f.get(alnovio.EventBus.INSTANCE)).keySet())) {
			if (o instanceof android.os.HandlerThread) ((android.os.HandlerThread) o).quit();
			if (o instanceof android.os.HandlerThread || o instanceof alnovio.SystemMessages) alnovio.EventBus.INSTANCE.unregister((alnovio.BusListener) o);
		}
		Field cache = alnovio.CacheManager.class.getDeclaredField("cache"); // the cache database of the earlier app's install (its login, its account): this app opens its own
		cache.setAccessible(true);
		cache.set(alnovio.CacheManager.INSTANCE, null);
		alnovio.FileManager.resetMediaState(); // and the storage it kept its files on
		Field storage = alnovio.FileManager.class.getDeclaredField("externalRoot");
		storage.setAccessible(true);
		storage.set(null, null);
	}

	/** Starts the game server stand-in on a loopback port and points both client stacks at it. */
	void startServer(int port) throws Exception {
		port = server.start(port);
		System.out.println("game server stand-in on 127.0.0.1:" + port);
		try {
			Class<?> cs = Class.forName("alnovio.ConnectorSettings");
			Object settings = cs.getConstructor(String.class, int.class, int[].class, String.class).newInstance("127.0.0.1", port, new int[] {port}, null);
			Class.forName("alnovio.ServerSwitchManager").getMethod("setDevOverride", cs).invoke(null, settings);
		} catch (ClassNotFoundException | NoClassDefFoundError ex) {
			System.out.println("server setting not built: " + ex.getMessage());
		}
		try {
			Class<?> api = Class.forName("com.telletia.holdem.protocol.ApplicationAPI");
			api.getField("SERVER_ADDRESS").set(null, "127.0.0.1");
			api.getField("SERVER_PORT").setInt(null, port);
		} catch (ClassNotFoundException | NoClassDefFoundError ex) {
			System.out.println("server setting not built: " + ex.getMessage());
		}
	}

	void launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (reuse(c, intent)) return;
			ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (prev != null && state(prev.get(), "mResumed")) prev.pause();
			// A screen fixed to landscape in the manifest turns the device, as the host would.
			if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation
					== android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) RuntimeEnvironment.setQualifiers("+land");
			stack.add(Robolectric.buildActivity(c, intent).create());
			turn(); // a screen that asks for landscape as it is created is laid out turned
			stack.get(stack.size() - 1).start().postCreate(null).resume().visible().topActivityResumed(true);
			surfaces(stack.get(stack.size() - 1).get().getWindow().getDecorView(), null);
			System.out.println("started " + c.getName());
			if (prev != null && !state(prev.get(), "mStopped")) prev.stop();
			if (prev != null && prev.get().isFinishing()) {
				prev.destroy();
				stack.remove(prev);
				System.out.println("finished " + prev.get().getClass().getName());
			}
		} catch (ClassNotFoundException | NoClassDefFoundError ex) {
			System.out.println("cannot start " + intent.getComponent().getClassName() + ": missing class " + ex.getMessage());
		} catch (Throwable ex) {
			System.out.println("cannot start " + intent.getComponent().getClassName() + ": " + ex);
			ex.printStackTrace(System.out);
		}
		idle(100);
	}

	/**
	 * As a device follows the launch mode and the intent's flags: a running instance that is single-top and on top, or that the
	 * clear-top flag or a single-task mode brings up (the screens over it finish), takes the intent (paused, onNewIntent, resumed);
	 * cleared to a standard one, it finishes too and a new one starts. Says whether the running instance took it.
	 */
	private boolean reuse(Class<? extends Activity> c, Intent intent) throws Exception {
		android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		int at = -1;
		for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == c && !stack.get(i).get().isFinishing()) at = i;
		boolean top = info.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		boolean clear = info.launchMode >= android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		if (at < 0 || !clear && !(top && at == stack.size() - 1)) return false;
		ActivityController<? extends Activity> found = stack.get(at);
		while (stack.size() > at + 1) {
			ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
			above.get().finish();
			leave(above);
			above.destroy();
			requests.remove(above.get());
			System.out.println("finished " + above.get().getClass().getName());
		}
		if (!top) {
			found.get().finish(); // a standard one cleared to finishes as the new one starts
			return false;
		}
		if (state(found.get(), "mStopped")) found.restart();
		if (state(found.get(), "mResumed")) found.pause();
		found.newIntent(intent).resume();
		System.out.println("new intent to " + c.getName());
		idle(100);
		return true;
	}

	/** Pauses and stops an activity as far as it still runs. */
	private static void leave(ActivityController<? extends Activity> a) {
		if (state(a.get(), "mResumed")) a.pause();
		if (!state(a.get(), "mStopped")) a.stop();
	}

	private static boolean state(Activity a, String name) {
		try {
			Field f = Activity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getBoolean(a);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Starts the activities that the current one asked for, and drops finished ones. */
	void follow() {
		turn();
		for (int i = 0; i < 10; i++) {
			Activity a = current();
			if (a == null) { // with no screen on the stack, what the app asked for starts in a new task, as the device starts it
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null) return;
				if (next.getComponent() != null) launch(next);
				else ask(next);
				continue;
			}
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			android.content.pm.ResolveInfo own = next == null || next.getComponent() != null ? null
					: a.getPackageManager().resolveActivity(next, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
			if (own != null && own.activityInfo.packageName.equals(a.getPackageName())) next.setClassName(a, own.activityInfo.name); // an action one of the app's own screens takes (the Zong payment screen)
			if (next != null && next.getComponent() != null) {
				org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
				if (r != null && r.intent == next) shadowOf(a).getNextStartedActivityForResult();
				launch(next);
				if (r != null && r.intent == next && r.requestCode >= 0 && current() != a) requests.put(current(), android.util.Pair.create(a, r.requestCode)); // started for a result
			} else if (next != null) {
				ask(next);
			} else if (a.isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				android.util.Pair<Activity, Integer> request = requests.remove(a);
				if (current() != null) stack.get(stack.size() - 1).restart();
				if (request != null && request.first == current()) shadowOf(current()).callOnActivityResult(request.second, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()); // its caller hears its result, as on a device
				if (current() != null) stack.get(stack.size() - 1).resume();
				System.out.println("finished " + a.getClass().getName());
			} else return;
		}
	}

	/** Another app's screen the app asked for, with the address it is to show (the browser's page). */
	private void ask(Intent next) {
		asked.add(next);
		System.out.println("asked for " + next + (next.getData() == null ? "" : ", showing " + next.getDataString()) + (next.getExtras() == null ? "" : ", with " + next.getExtras()));
	}

	/** A screen that asks for landscape while it runs turns the device, as the host would (its size and orientation change). */
	void turn() {
		Activity a = current();
		int asked = a == null ? -1 : a.getRequestedOrientation();
		if ((asked == 0 || asked == 6 || asked == 8 || asked == 11)
				&& a.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
			stack.get(stack.size() - 1).configurationChange();
			System.out.println("turned to landscape");
		}
	}

	Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Ends a test's run: the app's own threads settle and hear the server stop while its screens live, then the screens close. */
	void end() {
		idle(500);
		server.stop();
		idle(1000);
		com.telletia.holdem.screens.MainMenuActivity.avoidDispose = false; // the old app's main menu closes that app with it, though a user was reset
		for (Activity a; (a = current()) != null; follow()) a.finish(); // the screens over the first close with it, as with its process
		for (org.robolectric.android.controller.ServiceController<?> s : services.values()) s.destroy();
		alnovio.ManagerRegistry.stopAll(); // its managers leave the event bus with it, as with its process (else the next run's messages come twice)
	}

	/** Runs the main looper's tasks due now, then moves the clock on a millisecond, as a device's moves while its tasks run: a task that posts
	 * itself again at once (a Gallery's fling, whose scroller reads the clock) runs again a millisecond later, not endlessly at one instant. */
	static void drain() {
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int n = 0; n < 1000 && !main.isIdle(); n++) main.runOneTask();
		org.robolectric.shadows.ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
	}

	void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			for (int i = 0; i < 50; i++) drain();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				return;
			}
		}
		drain();
		for (View r : roots()) loadPages(r);
	}

	/** As each step ends, each shown view moves its scroll on as the window's next frame would (a pager's smooth scroll moves on as it draws). */
	private void frames() {
		for (View r : roots()) scroll(r);
	}

	private static void scroll(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		v.computeScroll();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
	}

	private final java.util.Map<View, String> loaded = new java.util.WeakHashMap<>();

	/** A web view loads what it was last asked for, as the device's would: its client hears the page start, then finish or fail. */
	private void loadPages(View v) {
		if (v instanceof android.webkit.WebView) {
			android.webkit.WebView w = (android.webkit.WebView) v;
			String url = shadowOf(w).getLastLoadedUrl();
			android.webkit.WebViewClient client = w.getWebViewClient();
			if (url == null || url.equals(loaded.put(w, url)) || client == null) return;
			client.onPageStarted(w, url, null);
			int code;
			try {
				code = ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode();
			} catch (java.io.IOException ex) {
				code = -1;
			}
			if (code / 100 == 2) client.onPageFinished(w, url);
			else client.onReceivedError(w, code, "HTTP " + code, url);
		} else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loadPages(((ViewGroup) v).getChildAt(i));
	}

	private List<View> roots() {
		List<View> r = new ArrayList<>();
		if (current() != null) r.add(current().getWindow().getDecorView());
		for (Dialog d : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) if (d.isShowing()) r.add(d.getWindow().getDecorView()); // once each, though a dialog shown again is listed again
		return r;
	}

	/** Presses back as a device does: the key goes to the focused window, the last shown dialog that takes focus, else the screen's (onKeyDown, onKeyUp, whose default is onBackPressed). */
	private void back() {
		View focused = null;
		for (View r : roots()) if (!(r.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)
				|| (((android.view.WindowManager.LayoutParams) r.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) focused = r;
		if (focused == null) return;
		long t = android.os.SystemClock.uptimeMillis();
		focused.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
		focused.dispatchKeyEvent(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
	}

	/** Taps the centre of the view through its window, as a finger would; says whether a view took the touch. */
	static boolean tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		boolean down = v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		return v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0)) && down;
	}

	/** Presses the centre of the view through its window for longer than a long press takes, as a finger would. */
	void hold(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		idle(android.view.ViewConfiguration.getLongPressTimeout() + 100);
		v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap on a view that takes no click goes to its row, or to the nearest clickable view holding it, as a finger's would. */
	/** The list row that holds the view, if it lies in a list. */
	static View row(View v) {
		for (; v.getParent() instanceof View; v = (View) v.getParent()) if (v.getParent() instanceof android.widget.AdapterView) return v;
		return null;
	}

	/** Whether the view is a ticked check box (or another checkable view). */
	static boolean checked(View v) {
		return v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked();
	}

	/** Whether the view takes touches itself (a touch listener), so that a finger's tap, not the list's item click, reaches it. */
	static boolean touchable(View v) {
		try {
			Field info = View.class.getDeclaredField("mListenerInfo");
			info.setAccessible(true);
			Object i = info.get(v);
			if (i == null) return false;
			Field touch = i.getClass().getDeclaredField("mOnTouchListener");
			touch.setAccessible(true);
			return touch.get(i) != null;
		} catch (ReflectiveOperationException ex) {
			return false;
		}
	}

	static void tapRow(View v) {
		for (; v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) v.getParent();
				int i = a.getPositionForView(v);
				a.performItemClick(v, i, a.getItemIdAtPosition(i));
				return;
			}
		}
	}

	/** Scrolls the shown lists row by row until a row with the text shows, as a finger would. */
	View scrollTo(String what) {
		for (View r : touched()) for (View l : lists(r, new ArrayList<>())) {
			android.widget.AbsListView list = (android.widget.AbsListView) l;
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
				View v = reach(what);
				if (v != null) return v;
			}
		}
		return null;
	}

	private static List<View> lists(View v, List<View> r) {
		if (v.getVisibility() == View.VISIBLE && v instanceof android.widget.AbsListView) r.add(v);
		else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), r);
		return r;
	}

	View find(String what) {
		List<View> r = roots();
		for (int i = r.size() - 1; i >= 0; i--) {
			View v = find(r.get(i), what);
			if (v != null) return v;
		}
		return null;
	}

	/**
	 * The windows a finger's touch reaches, the top one first: a window that takes touches and is touch-modal (a dialog) takes
	 * them all, one that takes none or lets those outside it pass (not touch-modal, or not focusable) leaves the windows under it.
	 */
	private List<View> touched() {
		List<View> r = new ArrayList<>(), all = roots();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getVisibility() != View.VISIBLE) continue; // a hidden dialog's window takes no touches
			int flags = all.get(i).getLayoutParams() instanceof android.view.WindowManager.LayoutParams ? ((android.view.WindowManager.LayoutParams) all.get(i).getLayoutParams()).flags : 0;
			if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) r.add(all.get(i));
			if ((flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break;
		}
		return r;
	}

	/** The view a touch reaches; one that shows under a window that takes the touches (a progress dialog) is waited for a while (10 s), as a finger waits. */
	private View await(String what) {
		for (int i = 0; i < 200 && reach(what) == null && find(what) != null; i++) idle(50);
		return reach(what);
	}

	/** The visible view with that text, id or tag in a window a touch reaches, or null. */
	View reach(String what) {
		for (View w : touched()) {
			View v = find(w, what);
			if (v != null) return v;
		}
		return null;
	}

	private View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (what.startsWith("@") ? what.substring(1).equals(name(v)) : what.startsWith("#") ? what.equals(tag(v))
				: v instanceof TextView && java.util.Arrays.asList(String.valueOf(((TextView) v).getText()).split("\n", -1)).contains(what)) { // its text, or a line of it
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), what);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** An enum tag names a view that has no id, as the old menus tag their buttons. */
	private static String tag(View v) {
		return v.getTag() instanceof Enum ? "#" + v.getTag() : null;
	}

	private static String name(View v) {
		if (v.getId() == View.NO_ID) return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException ex) {
			return null;
		}
	}

	private void dump() {
		Activity a = current();
		System.out.println("activity: " + (a == null ? "none" : a.getClass().getName()));
		if (a instanceof FragmentActivity) {
			List<Fragment> fs = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
			if (fs != null) for (Fragment f : fs) {
				if (f != null) System.out.println("fragment: " + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
			}
		}
		for (Dialog d : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) { // once each, though a dialog shown again is listed again
			if (d.isShowing()) System.out.println("dialog: " + d.getClass().getName());
		}
		for (View r : roots()) dump(r, "  ");
		shade();
		List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts(); // those shown since the last dump
		for (android.widget.Toast t : toasts.subList(Math.min(toastsDumped, toasts.size()), toasts.size()))
			System.out.println("toast: \"" + (t.getView() instanceof TextView ? ((TextView) t.getView()).getText() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) + "\"");
		toastsDumped = toasts.size();
		for (Stage s : stages()) {
			System.out.println("stage: " + s.getClass().getName());
			for (Actor c : s.getActors()) dump(c, "  ", true);
		}
	}

	/** The stages of the game a showing libGDX fragment runs: those taking input, and those its screen holds. */
	private List<Stage> stages() {
		List<Stage> r = new ArrayList<>();
		if (!(Gdx.app instanceof AndroidFragmentApplication) || !((AndroidFragmentApplication) Gdx.app).isVisible()) return r;
		collect(Gdx.input.getInputProcessor(), r);
		ApplicationListener l = Gdx.app.getApplicationListener();
		Object screen = l instanceof Game ? ((Game) l).getScreen() : null;
		for (Class<?> c = screen == null ? null : screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				try {
					f.setAccessible(true);
					collect(f.get(screen), r);
				} catch (Exception ex) {
				}
			}
		}
		return r;
	}

	private void collect(Object o, List<Stage> r) {
		if (o instanceof Stage && !r.contains(o)) r.add((Stage) o);
		else if (o instanceof InputMultiplexer) for (InputProcessor p : ((InputMultiplexer) o).getProcessors()) collect(p, r);
		else if (o instanceof Iterable && !(o instanceof Stage)) for (Object e : (Iterable<?>) o) if (e instanceof Stage) collect(e, r);
	}

	private static String label(Actor a) {
		String table = tableLabel(a);
		if (table != null) return table;
		if (a instanceof Label) return String.valueOf(((Label) a).getText());
		if (a instanceof TextButton) return String.valueOf(((TextButton) a).getText());
		if (a instanceof ImageButton && a.getName() == null) return String.valueOf(((ImageButton) a).getImage().getDrawable()); // its image's name
		return a.getName();
	}

	/** Table actors by what they show: a card by rank and suit, a seat by its player, a running turn timer by the share of time left. */
	private static String tableLabel(Actor a) {
		if (a instanceof alnovio.PlayingCard) {
			int id = ((alnovio.PlayingCard) a).getCardId();
			return id < 0 || id > 51 ? "face down" : "23456789TJQKA".charAt(id % 13) + "" + "cdhs".charAt(id / 13);
		}
		if (a instanceof alnovio.PlayerSeat && ((alnovio.PlayerSeat) a).hasPlayer()) {
			alnovio.Player p = ((alnovio.PlayerSeat) a).getPlayer();
			return p.name + (p.inHand ? " (in hand)" : "");
		}
		if (!(a instanceof alnovio.TurnTimerActor)) return null;
		try {
			Field ring = alnovio.TurnTimerActor.class.getDeclaredField("timerRing");
			ring.setAccessible(true);
			float sweep = ring.get(a) == null ? 315 : ((alnovio.ArcShape) ring.get(a)).getSweep();
			return sweep < 315 ? "turn timer " + Math.round((315 - sweep) / 2.4f) + "% left" : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private void dump(Actor a, String indent, boolean shown) {
		shown &= a.isVisible();
		String what = label(a);
		if (what != null && !what.isEmpty()) {
			Vector2 p = a.localToStageCoordinates(new Vector2());
			String size;
			try {
				size = " " + Math.round(a.getWidth()) + "x" + Math.round(a.getHeight());
			} catch (RuntimeException ex) { // an actor not set up yet may have no size
				size = "";
			}
			System.out.println(indent + a.getClass().getSimpleName() + " \"" + what + "\" at " + Math.round(p.x) + "," + Math.round(p.y)
					+ size + (shown ? "" : " (hidden)") + (a.getColor().a == 0 ? " (clear)" : ""));
		}
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) dump(c, indent + " ", shown);
	}

	private Actor findActor(Actor a, String what) {
		if (!a.isVisible()) return null;
		if (what.equals(label(a)) || what.equals(a.getName())) return a;
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) {
			Actor f = findActor(c, what);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Where a tap reaches the actor and something on the way up to it listens: the centre of the actor or of one of its parts,
	 * or a quarter in (something may cover a centre, or the parts that listen lie elsewhere); else where a tap reaches it at all,
	 * its centre or, where that lies off the screen (a menu hanging over its edge), the nearest point on the screen.
	 */
	private static Vector2 tapPoint(List<Stage> stages, Stage stage, Actor a) {
		List<Actor> parts = new ArrayList<>(java.util.Collections.singletonList(a));
		for (int n = 0; n < parts.size(); n++) if (parts.get(n) instanceof Group) for (Actor c : ((Group) parts.get(n)).getChildren()) parts.add(c);
		float[] at = {0.5f, 0.25f, 0.75f};
		Vector2 reached = null;
		for (int k = 0; k < parts.size() * 9; k++) {
			Actor part = parts.get(k / 9);
			Vector2 q = part.localToStageCoordinates(new Vector2(part.getWidth() * at[k % 3], part.getHeight() * at[k / 3 % 3]));
			Actor hit = stage.hit(q.x, q.y, true);
			Vector2 screen = stage.stageToScreenCoordinates(new Vector2(q));
			if (hit == null || !hit.isDescendantOf(a)) continue;
			for (Stage o : stages.subList(0, Math.max(stages.indexOf(stage), 0))) if (takes(o, screen)) hit = null;
			if (hit == null) continue; // a stage before it in the input order takes the tap there
			for (Actor h = hit; h != a.getParent(); h = h.getParent()) if (h.getListeners().size > 0) return screen;
			if (reached == null) reached = screen;
		}
		if (reached != null) return reached;
		Vector2 centre = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		return centre.set(Math.max(0, Math.min(centre.x, Gdx.graphics.getWidth() - 1)), Math.max(0, Math.min(centre.y, Gdx.graphics.getHeight() - 1)));
	}

	/** Whether a stage takes a tap at that screen point: an actor there, or a group it lies in, listens for it. */
	private static boolean takes(Stage o, Vector2 screen) {
		Vector2 w = o.screenToStageCoordinates(new Vector2(screen));
		for (Actor h = o.hit(w.x, w.y, true); h != null; h = h.getParent()) if (h.getListeners().size > 0) return true;
		return false;
	}

	/** The visible libGDX actor with that name or text, from the topmost stage that has one, or null. */
	Actor actor(String what) {
		List<Stage> ss = stages();
		for (int i = ss.size() - 1; i >= 0; i--) {
			for (Actor c : ss.get(i).getActors()) {
				Actor a = findActor(c, what);
				if (a != null) return a;
			}
		}
		return null;
	}

	/** Taps the actor through the game's input processor, as a finger would. */
	private void touch(String what) {
		for (int i = 0; i < 200 && actor(what) != null && !touched().contains(current().getWindow().getDecorView()); i++) idle(50); // the table lies in the screen's window
		List<Stage> ss = stages();
		Actor a = current() != null && touched().contains(current().getWindow().getDecorView()) ? actor(what) : null;
		if (a != null) {
			Vector2 p = tapPoint(ss, a.getStage(), a);
			InputProcessor in = Gdx.input.getInputProcessor() != null ? Gdx.input.getInputProcessor() : a.getStage();
			in.touchDown((int) p.x, (int) p.y, 0, 0);
			in.touchUp((int) p.x, (int) p.y, 0, 0);
			System.out.println("touched " + a.getClass().getSimpleName() + " at " + (int) p.x + "," + (int) p.y);
			return;
		}
		View v = await(what);
		if (v != null) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
			v.dispatchTouchEvent(down);
			down.setAction(android.view.MotionEvent.ACTION_UP);
			v.dispatchTouchEvent(down);
			System.out.println("touched view " + what + " at " + (at[0] + v.getWidth() / 2) + "," + (at[1] + v.getHeight() / 2));
			return;
		}
		System.out.println(ss.isEmpty() ? "no libGDX stage" : "no actor " + what);
	}

	private void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = name(v);
		String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
		boolean off = v.getWidth() > 0 && v.getHeight() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect()); // scrolled or clipped wholly off the screen (a pager's other pages)
		if (id != null || text != null && !text.isEmpty() || tag(v) != null || !bitmap(v).isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " @" + id : tag(v) != null ? " " + tag(v) : "")
					+ (text != null && !text.isEmpty() ? " \"" + text + "\"" : "") + bitmap(v)
					+ (v instanceof TextView && ((TextView) v).getError() != null ? " error \"" + ((TextView) v).getError() + "\"" : "") + (off ? " (off screen)" : ""));
		}
		if (v instanceof ViewGroup && !off) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
		}
	}

	/** The size of the bitmap a view shows (its image, else its background), if it shows one. */
	static String bitmap(View v) {
		Drawable d = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : d instanceof ButtonDrawable ? ((ButtonDrawable) d).getDefaultBitmap() : null;
		return b == null ? "" : " bitmap " + b.getWidth() + "x" + b.getHeight();
	}

	/** The host's MediaStore gives a blank image for any uri; this one decodes what the uri opens, as the platform does. */
	@org.robolectric.annotation.Implements(android.provider.MediaStore.Images.Media.class)
	public static class Images {
		@org.robolectric.annotation.Implementation
		protected static Bitmap getBitmap(android.content.ContentResolver resolver, android.net.Uri uri) throws java.io.IOException {
			try (java.io.InputStream in = resolver.openInputStream(uri)) {
				return android.graphics.BitmapFactory.decodeStream(in);
			}
		}
	}

	/** The host's media store as the manifest's SDK 19 device keeps it: an insert takes the row as given, its file path (_data) too. */
	static class Media extends android.content.ContentProvider {
		final List<android.content.ContentValues> rows = new ArrayList<>();

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			rows.add(values);
			return android.content.ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override
		public String getType(android.net.Uri uri) { return null; }
		@Override
		public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
	}

	/** As the window does for a shown SurfaceView: creates its surface (canvas null), or composes what it draws into the shot. */
	private static void surfaces(View v, Canvas canvas) throws Exception {
		if (v instanceof android.view.SurfaceView && v.getVisibility() == View.VISIBLE) {
			android.view.SurfaceHolder holder = ((android.view.SurfaceView) v).getHolder();
			if (canvas == null) {
				for (android.view.SurfaceHolder.Callback cb : shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
					cb.surfaceCreated(holder);
					cb.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
				}
				Field shown = android.view.SurfaceView.class.getDeclaredField("mDrawFinished"); // its surface shows, so the window leaves a hole where it lies
				shown.setAccessible(true);
				shown.setBoolean(v, true);
			} else {
				int[] at = new int[2];
				v.getLocationInWindow(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				java.lang.reflect.Method draw = View.class.getDeclaredMethod("onDraw", Canvas.class);
				draw.setAccessible(true);
				draw.invoke(v, canvas);
				canvas.restore();
			}
		} else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i), canvas);
	}

	private void shot(String file) throws Exception {
		View v = roots().isEmpty() ? null : roots().get(0);
		if (v == null || v.getWidth() == 0) {
			System.out.println("nothing to shoot");
			return;
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		// The screen, then each shown dialog over it in the middle, as the window manager stacks them; a SurfaceView's surface
		// lies under its window, whose views show over it (the SurfaceView leaves a hole where it lies).
		for (View r : roots()) {
			canvas.save();
			canvas.translate((v.getWidth() - r.getWidth()) / 2f, (v.getHeight() - r.getHeight()) / 2f);
			surfaces(r, canvas);
			Bitmap window = Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888);
			r.draw(new Canvas(window));
			canvas.drawBitmap(window, 0, 0, null);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
