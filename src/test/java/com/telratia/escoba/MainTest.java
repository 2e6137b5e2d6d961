/*
 * Robolectric tests of the dashboard. Each button and each shared menu item must start the
 * activity it names, and the About dialog must show the name, version and contact string. Up
 * navigation must return to Main with the stack cleared. The help pages must load the asset for
 * the current language. started reads the next intent the shadow recorded, and page opens a help
 * screen, checks its web view and closes it.
 */
package com.telratia.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telratia.escoba.singleplayer.SinglePlayerMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Gives the started class name, or, for an implicit intent such as the rate link, its action
     * and data joined by a space; each call consumes one recorded intent.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    /**
     * Checks that the background matches light_yellow, that the loaded URL names an asset that
     * really opens, and that home finishes the activity; it returns the URL so the caller can
     * check the language suffix.
     */
    private static String page(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(activity.getResources().getColor(R.color.light_yellow, null), shadowOf(web).getBackgroundColor());
        String url = shadowOf(web).getLastLoadedUrl();
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        return url;
    }

    /**
     * Resets the JVM-wide default locale after each test, because the test below switches it to
     * Spanish and the change would otherwise reach later tests.
     */
    @After
    public void english() {
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void dashboardMenuAndPagesOpenWhatTheySay() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        int[] buttons = {R.id.button_single_player, R.id.button_statistics, R.id.button_settings,
                R.id.button_how_to_play, R.id.button_game_rules, R.id.button_rate};
        String[] opened = {SinglePlayerMain.class.getName(), Statistics.class.getName(), Settings.class.getName(),
                HowTo.class.getName(), Rules.class.getName(), Intent.ACTION_VIEW + " market://details?id=com.telratia.escoba"};
        // buttons and opened pair up by index, so a new button needs its expected target at the
        // same position.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(opened[i], started(main));
        }

        SinglePlayerMain games = Robolectric.buildActivity(SinglePlayerMain.class).setup().get();
        for (Activity activity : new Activity[] {main, games}) {
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            assertEquals(Settings.class.getName(), started(activity));
            shadowOf(activity).clickMenuItem(R.id.action_rules);
            assertEquals(Rules.class.getName(), started(activity));
            shadowOf(activity).clickMenuItem(R.id.action_howto);
            assertEquals(HowTo.class.getName(), started(activity));
        }
        shadowOf(main).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertEquals("Escoba", ((TextView) about.findViewById(R.id.app_name_text)).getText().toString());
        assertEquals(main.getString(R.string.email), ((TextView) about.findViewById(R.id.email_text)).getText().toString());

        shadowOf(games).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(games).getNextStartedActivity();
        assertEquals(Main.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        assertEquals("file:///android_asset/howto-en.html", page(HowTo.class));
        assertEquals("file:///android_asset/rules-en.html", page(Rules.class));
        // A locale with a country still picks the page by language alone, since the asset names
        // carry only the language.
        Locale.setDefault(new Locale("es", "MX"));
        assertEquals("file:///android_asset/howto-es.html", page(HowTo.class));
        assertEquals("file:///android_asset/rules-es.html", page(Rules.class));

        // With no app for the market: scheme, Rate says so
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities makes the shadow resolve intents against real activities, so the market:
        // intent finds none and the click takes the error path.
        main.findViewById(R.id.button_rate).performClick();
        assertEquals(main.getString(R.string.rate_error), ShadowToast.getTextOfLatestToast());
    }
}
