/*
 * Opens a screen the way a user would under Robolectric: start Home from the launcher intent, tap
 * its button, catch the intent Home fired and build the target activity from it. OfflineTest and
 * ProveraReciTest also go through otvori, so each of their tests runs Home's dictionary load
 * first.
 */
package com.alralia.aleksandar.kaladont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts Home from its launcher intent, presses the button and starts what it asked for. */
    static <T extends AppCompatActivity> ActivityController<T> otvori(Class<T> ekran, int dugme) {
        // The host's part: Robolectric's MediaPlayer plays a source only once it knows it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.alralia.aleksandar.kaladont/" + R.raw.airhorn),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alralia.aleksandar.kaladont");
        // setup() takes Home through create, start and resume, so recnik is loaded and the
        // listeners are set before the click.
        Home home = Robolectric.buildActivity(Home.class, launcher).setup().get();
        home.findViewById(dugme).performClick();
        // This is null if the click started nothing, and the next line then fails with an
        // exception instead of an assertion.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ekran.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ekran, intent).setup();
    }

    @Test
    public void startLoadsWordListAndOpensBothScreens() {
        assertTrue(otvori(Offline.class, R.id.offline).get() instanceof Offline);
        // The size bound catches a file read that stopped early.
        assertTrue(Home.recnik.contains("kaladont"));
        assertTrue(Home.recnik.size() > 100);
        assertTrue(otvori(ProveraReci.class, R.id.provera).get() instanceof ProveraReci);
    }
}
