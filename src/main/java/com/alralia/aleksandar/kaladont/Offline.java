/*
 * Runs an offline round of the word-chain game: each word must be in Home.recnik, unused, and
 * begin with the last two letters of the previous word, all within a ten-second countdown.
 * PotvrdiRec is reached from the keyboard Done action or the confirm button. It checks the word
 * and updates the shared state prethodnaRec, poslednjaDvaSlova and korisceneReci, restarting the
 * timer on success. When the timer runs out, a horn plays and its completion shows interstitial
 * ads. The continue button then rearms the player and timer for a new chain, while korisceneReci
 * keeps the words used earlier.
 */
package com.alralia.aleksandar.kaladont;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Offline extends AppCompatActivity {

    CountDownTimer timer;
    TextView porukaTextView;
    EditText unos;
    Toast toast; //za poruke kod unosa
    ImageView slika;
    MediaPlayer mplayer;
    private InterstitialAd interstitialSlika;    //za slike reklame
    private InterstitialAd interstitialVideo;

    /**
     * Every word accepted in this activity. It is never cleared, so a word used before a timeout
     * still counts as used in later chains, except as a chain's first word, which is not checked
     * against this set.
     */
    Set<String> korisceneReci = new HashSet<>();
    /**
     * Empty means no chain is running: PotvrdiRec then takes any dictionary word as the first one,
     * and the text watcher stops guarding the prefix.
     */
    String prethodnaRec = "";
    /**
     * Last two letters of prethodnaRec, e.g. "da" after "voda". They stay pre-filled in the field
     * and must begin the next word.
     */
    String poslednjaDvaSlova = ""; //privremena promenljiva za cuvanje poslednja dva slova, radi brzeg kucanja



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        final Button potvrdiButton = findViewById(R.id.potvrdi);
        porukaTextView = findViewById(R.id.poruka);
        unos = findViewById(R.id.unos);
        final TextView timerText = findViewById(R.id.timerText);
        slika = findViewById(R.id.slika);
        final Button nastavi = findViewById(R.id.nastavi);
        mplayer = MediaPlayer.create(this, R.raw.airhorn);

        // Done on the keyboard submits the same way as the confirm button; returning false for
        // other actions leaves them to the default handling.
        unos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    PotvrdiRec();
                    handled = true;
                }
                return handled;
            }
        });

        //INITIALIZE REKLAME:
        //za slike
        interstitialSlika = new InterstitialAd(this);
        // Both interstitials start loading here so that one may be ready when the first round
        // times out.
        interstitialSlika.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialSlika.loadAd(adRequest);
        //za videe
        interstitialVideo = new InterstitialAd(this);
        interstitialVideo.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adRequest = new AdRequest.Builder().build();
        interstitialVideo.loadAd(adRequest);

        //next ad image and video
        interstitialSlika.setAdListener(new AdListener(){
            // After the image ad closes, the video ad follows if it has loaded, so one timeout can
            // show both in turn; the image ad is then reloaded for the next timeout.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                if(interstitialVideo.isLoaded()){
                    interstitialVideo.show();
                }
                interstitialSlika.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }
        });
        interstitialVideo.setAdListener(new AdListener(){
            // Each closed ad is reloaded so it can be shown again at a later timeout.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialVideo.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }
        });

        //za okidanje reklame nakon pustanja zvuka, prikazuje uvek jednu pa drugu
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Runs when the horn finishes after a timeout; the image ad takes precedence, and the
            // video ad is shown only when the image one has not loaded.
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(Offline.this, "Reklama!", Toast.LENGTH_SHORT).show();
                if (interstitialSlika.isLoaded()) {
                    interstitialSlika.show();
                } else if(interstitialVideo.isLoaded()){
                    interstitialVideo.show();
                }
            }
        });

        nastavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stopped MediaPlayer must be prepared again before start() can replay the horn
                // at the next timeout; a prepare failure is only logged.
                mplayer.stop(); // Stop the playback
                try{
                    mplayer.prepare(); // Set mediaplayer to prepare for playback
                }catch(IOException e){e.printStackTrace();}

                slika.setVisibility(View.INVISIBLE);
                timer.start();
                slika.setVisibility(View.INVISIBLE);
                nastavi.setVisibility(View.GONE);
                potvrdiButton.setVisibility(View.VISIBLE);
                porukaTextView.setText("Unesite prvu rec!");
                // prethodnaRec is already empty from onFinish, so the text watcher does not refill
                // the field after it is cleared.
                unos.setText("");
            }
        });

        // 10100 ms with one-second ticks: the first tick reads about 10100 ms and shows 10100/1000
        // = 10, where a plain 10000 could read slightly less and show 9.
        timer =   new CountDownTimer(10100, 1000) {
            public void onTick(long millisUntilFinished) {
                timerText.setText(Long.toString(millisUntilFinished / 1000));
            }

            // Ends the round: flashes the wrong image, plays the horn (its completion triggers the
            // ads) and swaps the confirm button for the continue button.
            public void onFinish() {
                timer.cancel();
                timerText.setText("");
                slika.setImageResource(R.drawable.wrong);
                slika.setVisibility(View.VISIBLE);
                mplayer.start(); // Start playing the audio
                // prethodnaRec is cleared before the field is emptied; the watcher refills the
                // field only while a previous word exists, so this order lets the field go blank.
                prethodnaRec = "";
                unos.setText("");
                poslednjaDvaSlova = "";
                porukaTextView.setText("Vreme je isteklo!");
                potvrdiButton.setVisibility(View.GONE);
                nastavi.setVisibility(View.VISIBLE);
                timer.cancel();
            }
        }.start();

        unos.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the carried prefix: if the user deletes into the two required letters
                // during a chain, the field is reset to poslednjaDvaSlova with the caret after
                // them. That reset fires this watcher again, but a length of 2 fails the check, so
                // it does not loop.
                if(unos.length() < 2 && !Objects.equals(prethodnaRec, "")){
                    unos.setText(poslednjaDvaSlova);
                    unos.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(korisceneReci.isEmpty()){
            porukaTextView.setText("Unesite prvu rec!");
        }

        potvrdiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PotvrdiRec();
            }
        });
    }

    /**
     * Checks the field's text and either advances the chain or rejects the word. On success the
     * word is recorded, its last two letters are pre-filled and the timer restarts. On failure a
     * toast says why and the field is reset to the carried letters. Both paths flash the right or
     * wrong image for 500 ms.
     */
    public void PotvrdiRec()
    {
        // First word of a chain: only dictionary membership is checked, not reuse or prefix.
        if(Objects.equals(prethodnaRec, "")){
            if(Home.recnik.contains(unos.getText().toString())){
                prethodnaRec = unos.getText().toString();
                korisceneReci.add(prethodnaRec);
                porukaTextView.setText("Prethodna rec je " + prethodnaRec);
                // E.g. "voda" gives substring(2, 4) = "da".
                poslednjaDvaSlova = prethodnaRec.substring(prethodnaRec.length()-2, prethodnaRec.length());
                unos.setText(poslednjaDvaSlova);
                unos.setSelection(poslednjaDvaSlova.length());
                // Cancel then start restarts the full countdown instead of letting the current one
                // run on.
                timer.cancel();
                timer.start();
                slika.setImageResource(R.drawable.right);
                slika.setVisibility(View.VISIBLE); //hack za vidljivost slike
                // The Handler is created on the UI thread, so the image is hidden there after 500
                // ms.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slika.setVisibility(View.INVISIBLE); //hack za nestajanje slike
                    }
                }, 500);
            }else {
                toast = Toast.makeText(Offline.this, "Rec " + unos.getText().toString() + " ne postoji u bazi reci!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();      //pise da pogresite jer rec ne postoji
                // Before any first word this is empty, so the field simply clears.
                unos.setText(poslednjaDvaSlova);
                // The caret is moved to 2 only when letters were put back, since position 2 would
                // be out of range in an empty field.
                if(poslednjaDvaSlova.length()>0)    unos.setSelection(2);
                slika.setImageResource(R.drawable.wrong);
                slika.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slika.setVisibility(View.INVISIBLE); //hack za nestajanje slike
                    }
                }, 500);
            }
        }else {
            // A word is accepted only if it starts with the carried letters, is unused and is in
            // the dictionary. The else branch then tells which of the checks failed.
            if (unos.getText().toString().startsWith(poslednjaDvaSlova) && (!korisceneReci.contains(unos.getText().toString())) && (Home.recnik.contains(unos.getText().toString()))) {
                prethodnaRec = unos.getText().toString();
                korisceneReci.add(prethodnaRec);
                porukaTextView.setText("Prethodna rec je " + prethodnaRec);
                poslednjaDvaSlova = prethodnaRec.substring(prethodnaRec.length()-2, prethodnaRec.length());
                unos.setText(poslednjaDvaSlova);
                unos.setSelection(2);
                timer.cancel();
                timer.start();
                slika.setImageResource(R.drawable.right);
                slika.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slika.setVisibility(View.INVISIBLE); //hack za nestajanje slike
                    }
                }, 500);
            } else {
                // The tests follow the accept condition's order, so the toast names the first rule
                // broken: prefix, then reuse, then dictionary.
                if (!unos.getText().toString().startsWith(poslednjaDvaSlova)) {
                    toast = Toast.makeText(Offline.this, "Rec " + unos.getText().toString() + " ne pocinje sa " + poslednjaDvaSlova + "!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();      //pise da pogresite jer rec ne pocinje prethodnim slovima
                } else if (korisceneReci.contains(unos.getText().toString())) {
                    toast = Toast.makeText(Offline.this, "Rec " + unos.getText().toString() + " je vec koriscena!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();      //pise da pogresite jer je rec koriscena
                } else {
                    toast = Toast.makeText(Offline.this, "Rec " + unos.getText().toString() + " ne postoji u bazi reci!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();      //pise da pogresite jer rec ne postoji
                }
                unos.setText(poslednjaDvaSlova);
                // poslednjaDvaSlova always holds two letters once a chain is running, so position
                // 2 is valid here.
                unos.setSelection(2);
                slika.setImageResource(R.drawable.wrong);
                slika.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slika.setVisibility(View.INVISIBLE); //hack za nestajanje slike
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown at once, so onFinish cannot play the horn and the ads after leaving.
        timer.cancel();
        super.onBackPressed();
    }

    /**
     * Cancels the timer and releases the player so neither fires nor holds audio resources once
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        mplayer.release();
        super.onDestroy();
    }
}
