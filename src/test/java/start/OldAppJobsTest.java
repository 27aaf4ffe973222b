package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.OpeningActivity;
import com.telletia.holdem.widget.DragonWidget;
import com.telletia.holdem.widget.WidgetService;
import com.telletia.infra.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Issue 12: the old app's jobs, started as the start command starts them (start com.telletia.holdem.screens.OpeningActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldAppJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	@Test
	public void registrationReachesTheMainMenu() throws Exception {
		mainMenu("oldie");
	}

	@Test
	public void theWidgetShowsTheAccountThatWidgetServiceFetched() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		int id = host.createWidget(DragonWidget.class, R.layout.panel);
		Intent started;
		do started = shadowOf(app).getNextStartedService();
		while (started != null && !started.getComponent().getClassName().equals(WidgetService.class.getName()));
		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
		try {
			mainMenu("widgeteer");
			String balance = String.valueOf(((TextView) start.find("@user_gold")).getText());
			TextView gold = null;
			for (int i = 0; i < 100 && (gold == null || gold.getText().length() == 0); i++) {
				start.idle(100);
				gold = (TextView) host.getViewFor(id).findViewById(R.id.balance_goldBalance);
			}
			assertEquals(balance, String.valueOf(gold.getText()));
		} finally {
			service.destroy();
		}
	}

	/** Registers a new player from the old opening screen and skips the picture, as the start's steps would. */
	private void mainMenu(String name) throws Exception {
		start.begin();
		steps("wait 2", "start " + OpeningActivity.class.getName(), "wait 8", "click New user", "type @ScreenNameEditText " + name,
				"type @EmailEditText " + name + "@example.com", "type @PasswordEditText secret1", "type @RepasswordEditText secret1",
				"click @Male", "click @BtnAction", "wait 4", "click @SkipSetImageBtn", "wait 3");
		assertTrue(start.current() instanceof MainMenuActivity);
	}

	private void steps(String... lines) throws Exception {
		for (String line : lines) start.step(line);
	}
}
