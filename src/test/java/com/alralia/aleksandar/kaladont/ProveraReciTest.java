/*
 * Checks single words on the dictionary screen. proveri types a word, presses the check button and
 * compares the message and its color, and predlozi sends an unknown word as a suggestion through
 * the dialog. Suggestions land in the in-memory database stub, which logs each write under
 * FirebaseDatabase, so the test counts and matches those log lines.
 */
package com.alralia.aleksandar.kaladont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProveraReciTest {

    ProveraReci provera;
    EditText unos;
    TextView poruka;
    View predlozi;

    @Before
    public void otvori() {
        provera = HomeTest.otvori(ProveraReci.class, R.id.provera).get();
        unos = provera.findViewById(R.id.edit);
        poruka = provera.findViewById(R.id.poruka);
        predlozi = provera.findViewById(R.id.predlozi);
    }

    /**
     * boja is an int color, compared with the color the TextView currently draws.
     */
    void proveri(String rec, String ocekivano, int boja) {
        unos.setText(rec);
        provera.findViewById(R.id.proveri).performClick();
        assertEquals(ocekivano, poruka.getText().toString());
        assertEquals(boja, poruka.getCurrentTextColor());
    }

    /**
     * kladont is unknown, which makes the suggest view visible; dugme picks the dialog's confirm
     * or cancel button.
     */
    void predlozi(int dugme) {
        proveri("kladont", "Rec ne postoji u recniku!", Color.RED);
        predlozi.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dugme).performClick();
        // Runs the work the dialog button posted on the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checksOneWord() {
        proveri("kaladont", "Rec postoji u recniku!", Color.parseColor("#4CAF50"));
        assertEquals(View.INVISIBLE, predlozi.getVisibility());

        proveri("kladont", "Rec ne postoji u recniku!", Color.RED);
        assertEquals(View.VISIBLE, predlozi.getVisibility());
        // Tapping the field clears the verdict and hides the suggest view.
        unos.performClick();
        assertEquals("", poruka.getText().toString());
        assertEquals(View.INVISIBLE, predlozi.getVisibility());

        proveri("kladont", "Rec ne postoji u recniku!", Color.RED);
        // Editing the text does the same.
        unos.append("a");
        assertEquals("", poruka.getText().toString());
        assertEquals(View.INVISIBLE, predlozi.getVisibility());
    }

    @Test
    public void refusesSpacesDigitsAndEmptyField() {
        proveri("kala dont", "Mozete proveriti samo jednu rec!", Color.RED);
        proveri("kala2dont", "Rec nesme da sadrzi brojeve!", Color.RED);
        // None of the input errors offers a suggestion.
        proveri("", "Morate uneti neku rec!", Color.RED);
        assertEquals(View.INVISIBLE, predlozi.getVisibility());
    }

    @Test
    public void suggestionIsStoredAsNewChild() {
        predlozi(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hvala na doprinosu!", poruka.getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), poruka.getCurrentTextColor());
        // Suggesting the same word twice is allowed.
        predlozi(DialogInterface.BUTTON_POSITIVE);

        List<ShadowLog.LogItem> upisi = ShadowLog.getLogsForTag("FirebaseDatabase");
        assertEquals(2, upisi.size());
        for (ShadowLog.LogItem upis : upisi) {
            // Each write goes under its own push() child of Predlozene Reci.
            assertTrue(upis.msg.matches("Predlozene Reci/.+ = kladont"));
        }
        assertNotEquals(upisi.get(0).msg, upisi.get(1).msg);

        // Cancelling clears the message and writes nothing.
        predlozi(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", poruka.getText().toString());
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseDatabase").size());
    }
}
