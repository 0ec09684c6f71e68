/*
 * Robolectric tests for navigation and settings: the home screen's entries, the options menu that
 * a screen offers, the version on the info screen, and the settings screen's two saved values. The
 * last settings test follows the saved values into the alarm screen that reads them. Each check of
 * a started screen pops the next intent from the shadow activity, so clicks and checks must
 * alternate.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuSettingsTest {

	@Before
	public void setUp() {
		Device.prepare();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call must follow exactly one
	 * click.
	 */
	private static void assertOpens(Activity from, Class<?> expected) {
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeOpensEachSection() {
		intro home = Robolectric.buildActivity(intro.class).setup().get();
		// entries and sections are matched by index.
		int[] entries = { R.id.intro_sounds, R.id.intro_respirazione, R.id.intro_binaurali, R.id.intro_music, R.id.intro_alarm };
		Class<?>[] sections = { sounds_menu.class, respirazione.class, suoni_binaurali.class, music_media_player_activity.class, alarm.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertOpens(home, sections[i]);
		}
	}

	@Test
	public void optionsMenuOfAScreenOpensHomeMoreGuideAndSettings() {
		guide screen = Robolectric.buildActivity(guide.class).setup().get();
		int[] items = { R.id.intro, R.id.more, R.id.guide, R.id.setting };
		Class<?>[] targets = { intro.class, more.class, guide.class, setting.class };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem returns whether the screen handled the item, so a false here means the
			// item is missing or ignored.
			assertTrue(shadowOf(screen).clickMenuItem(items[i]));
			assertOpens(screen, targets[i]);
		}
	}

	@Test
	public void moreShowsTheVersion() {
		more info = Robolectric.buildActivity(more.class).setup().get();
		assertEquals("1.0", ((TextView) info.findViewById(R.id.more_version)).getText().toString());
	}

	@Test
	public void settingsSaveBothValuesAndTheAlarmScreenUsesThem() throws Exception {
		setting screen = Robolectric.buildActivity(setting.class).setup().get();
		EditText tempo = screen.findViewById(R.id.setting_tempo);
		CheckBox looping = screen.findViewById(R.id.setting_looping);
		assertEquals("5", tempo.getText().toString());
		assertTrue(looping.isChecked());

		tempo.setText("2");
		looping.setChecked(false);
		// Saving writes both values under their keys and finishes the screen.
		screen.findViewById(R.id.setting_salva).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("2", functions.LoadPreferences(screen, "tempo_durata_colore_percorso"));
		assertEquals("false", functions.LoadPreferences(screen, "looping_musica"));

		Device.music("song.mp3");
		functions.SavePreferences(screen, "alarm_musica_single", "song.mp3");
		functions.SavePreferences(screen, "colore", variables.rosso);
		// The alarm screen reads the saved looping choice, so its player starts without looping.
		alarm_show_single ringing = Robolectric.buildActivity(alarm_show_single.class).setup().get();
		assertFalse(ringing.mediaPlayer.isLooping());
		// With the saved value 2, 2100 ms of looper time is enough for the stored colour to move
		// on from variables.rosso to variables.arancione.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(variables.arancione, functions.LoadPreferences(ringing, "colore"));
	}

	@Test
	public void emptySecondsKeepTheSavedValue() {
		// Saved before the screen opens, so the field starts at 7; saving with the field blank
		// must leave 7 in place.
		functions.SavePreferences(RuntimeEnvironment.getApplication(), "tempo_durata_colore_percorso", "7");
		setting screen = Robolectric.buildActivity(setting.class).setup().get();
		EditText tempo = screen.findViewById(R.id.setting_tempo);
		assertEquals("7", tempo.getText().toString());
		tempo.setText("");
		screen.findViewById(R.id.setting_salva).performClick();
		assertEquals("7", functions.LoadPreferences(screen, "tempo_durata_colore_percorso"));
	}
}
