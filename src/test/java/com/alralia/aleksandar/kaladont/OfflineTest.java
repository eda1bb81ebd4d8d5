/*
 * Plays the word-chain game through its widgets: each step types a word, submits it and runs the
 * main looper, then reads the toast, the message, the prefilled field, the image and the timer
 * text. Time runs on Robolectric's paused looper clock, so cekaj moves the countdown forward by
 * exact amounts, and the lifecycle tests check that leaving the screen stops it. Ads are read back
 * from the ad stub's log, and the horn from the shadow MediaPlayer.
 */
package com.alralia.aleksandar.kaladont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    ActivityController<Offline> kontroler;
    Offline igra;
    EditText unos;
    ImageView slika;

    @Before
    public void otvori() {
        kontroler = HomeTest.otvori(Offline.class, R.id.offline);
        igra = kontroler.get();
        unos = igra.findViewById(R.id.unos);
        slika = igra.findViewById(R.id.slika);
    }

    /**
     * idle() runs the tasks already due, so work the press posted without delay has finished
     * before the asserts.
     */
    void potvrdi(String rec) {
        unos.setText(rec);
        igra.findViewById(R.id.potvrdi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String poruka() {
        return ((TextView) igra.findViewById(R.id.poruka)).getText().toString();
    }

    void proveriSliku(int slikaId) {
        assertEquals(View.VISIBLE, slika.getVisibility());
        // getCreatedFromResId tells which drawable resource the image was last set from.
        assertEquals(slikaId, shadowOf(slika.getDrawable()).getCreatedFromResId());
    }

    void cekaj(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstWordIsCheckedAgainstTheDictionary() {
        potvrdi("kladont");
        assertEquals("Rec kladont ne postoji u bazi reci!", ShadowToast.getTextOfLatestToast());
        assertEquals("", unos.getText().toString());
        proveriSliku(R.drawable.wrong);

        cekaj(3000);
        potvrdi("kaladont");
        assertEquals("Prethodna rec je kaladont", poruka());
        // An accepted kaladont leaves its last two letters, nt, in the field as the start of the
        // next word.
        assertEquals("nt", unos.getText().toString());
        proveriSliku(R.drawable.right);
        assertEquals("10", ((TextView) igra.findViewById(R.id.timerText)).getText().toString());
        // The check image hides again within half a second.
        cekaj(500);
        assertEquals(View.INVISIBLE, slika.getVisibility());
    }

    @Test
    public void chainRefusesUsedAndUnknownWords() {
        potvrdi("mama");
        potvrdi("marama");
        assertEquals("Prethodna rec je marama", poruka());

        // A used word is refused, and the field is reset to marama's ending, ma.
        potvrdi("mama");
        assertEquals("Rec mama je vec koriscena!", ShadowToast.getTextOfLatestToast());
        assertEquals("ma", unos.getText().toString());
        proveriSliku(R.drawable.wrong);

        potvrdi("mazga");
        assertEquals("Rec mazga ne postoji u bazi reci!", ShadowToast.getTextOfLatestToast());
        assertEquals("ma", unos.getText().toString());
        assertEquals("Prethodna rec je marama", poruka());

        // kaladont is a known word, so this refusal is about the prefix alone.
        potvrdi("kaladont");
        assertEquals("Rec kaladont ne pocinje sa ma!", ShadowToast.getTextOfLatestToast());
        assertEquals("ma", unos.getText().toString());
        assertEquals("Prethodna rec je marama", poruka());

        unos.setText("mapa");
        // The keyboard's Done action submits the word just as the button does.
        unos.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Prethodna rec je mapa", poruka());
        assertEquals("pa", unos.getText().toString());

        // Deleting into the required prefix is undone, so pa stays.
        unos.setText("p");
        assertEquals("pa", unos.getText().toString());
    }

    @Test
    public void timeOutPlaysHornThenAdsAndNastaviStartsNewRound() {
        potvrdi("mama");
        // 10500 ms is past the ten-second countdown that mama started.
        cekaj(10500);
        assertEquals("Vreme je isteklo!", poruka());
        proveriSliku(R.drawable.wrong);
        assertEquals(View.GONE, igra.findViewById(R.id.potvrdi).getVisibility());
        assertEquals(View.VISIBLE, igra.findViewById(R.id.nastavi).getVisibility());
        // The horn plays only because HomeTest.otvori registers media info for airhorn.
        assertTrue(igra.mplayer.isPlaying());
        assertEquals("", unos.getText().toString());

        cekaj(1000);
        assertEquals("Reklama!", ShadowToast.getTextOfLatestToast());
        // The ad stub logs each ad unit it shows; two are shown, ending in 1 and then 2.
        List<ShadowLog.LogItem> reklame = ShadowLog.getLogsForTag("InterstitialAd");
        assertEquals(2, reklame.size());
        assertTrue(reklame.get(0).msg.endsWith("/0000000001"));
        assertTrue(reklame.get(1).msg.endsWith("/0000000002"));

        igra.findViewById(R.id.nastavi).performClick();
        // cekaj(0) runs what is due now without moving the clock.
        cekaj(0);
        assertEquals("Unesite prvu rec!", poruka());
        assertEquals(View.VISIBLE, igra.findViewById(R.id.potvrdi).getVisibility());
        assertEquals("10", ((TextView) igra.findViewById(R.id.timerText)).getText().toString());
    }

    @Test
    public void backCancelsTheCountdown() {
        igra.onBackPressed();
        cekaj(11000);
        // The message is still the starting one, because no timeout fired after back.
        assertEquals("Unesite prvu rec!", poruka());
        assertFalse(igra.mplayer.isPlaying());
    }

    @Test
    public void closingTheScreenCancelsTheCountdown() {
        kontroler.pause().stop().destroy();
        // With the clock past the countdown, nothing may toast or show an ad once the screen is
        // destroyed.
        cekaj(12000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
