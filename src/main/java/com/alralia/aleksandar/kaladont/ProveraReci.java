/*
 * Lets the user check whether one word is in Home.recnik and, if it is not, suggest it by writing
 * it to the Firebase Realtime Database. The field's click and text listeners clear the message and
 * hide the suggest button. That button is therefore visible only right after a failed check of the
 * word still in the field. The check button validates the input before the lookup, and the suggest
 * button asks for confirmation in a dialog before pushing the word.
 */
package com.alralia.aleksandar.kaladont;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ProveraReci extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provera_reci);

        final EditText unos = findViewById(R.id.edit);
        Button button = findViewById(R.id.proveri);
        final TextView poruka = findViewById(R.id.poruka);
        final Button predloziButton = findViewById(R.id.predlozi);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        // Tapping the field starts over: the text and the previous result are cleared.
        unos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unos.setText("");
                poruka.setText("");
                predloziButton.setVisibility(View.INVISIBLE);
            }
        });

        unos.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates the last result, so a suggestion can only be made for the
                // word that was just checked.
                poruka.setText("");
                predloziButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String s = unos.getText().toString();
                // Red is the default message colour; only a found word switches it to green.
                poruka.setTextColor(Color.RED);
                // Checks run in order, so "12 ab" gets the space message rather than the digit
                // one; the regex matches any text holding a digit, e.g. "ab3".
                if(unos.getText().toString().contains(" ")){
                    poruka.setText("Mozete proveriti samo jednu rec!");
                }else if(unos.getText().toString().matches(".*\\d+.*")){
                    poruka.setText("Rec nesme da sadrzi brojeve!");
                }else if(unos.getText().toString().equals("")){
                    poruka.setText("Morate uneti neku rec!");
                }else {
                    if(Home.recnik.contains(s)){
                        poruka.setText("Rec postoji u recniku!");
                        poruka.setTextColor(Color.parseColor("#4CAF50"));
                    }else {
                        poruka.setText("Rec ne postoji u recniku!");
                        predloziButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        predloziButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The word is captured now because show() returns at once, and the field is
                // cleared below before the user answers the dialog.
                final String novaRec = unos.getText().toString();

                new AlertDialog.Builder(ProveraReci.this)
                        .setTitle("Predlog reci za bazu")
                        .setMessage("Da li zelite da predlozite rec \"" + novaRec + "\" kao validnu Srpsku rec i mislite da bi trebalo da se nalazi u bazi reci?")
                        .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                DatabaseReference ref = database
                                        .getReference("Predlozene Reci");
                                // push() adds a child with a generated unique key under
                                // "Predlozene Reci", so repeated suggestions of the same word are
                                // stored as separate entries.
                                ref.push().getRef().setValue(novaRec);
                                poruka.setText("Hvala na doprinosu!");
                            }})
                        .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Declining only clears the message; nothing is written.
                                poruka.setText("");
                            }})
                        .create()
                        .show();

                // This runs as soon as the dialog appears; the green colour set here is the colour
                // the thank-you message later shows in.
                unos.setText("");
                poruka.setTextColor(Color.parseColor("#4CAF50"));
                predloziButton.setVisibility(View.INVISIBLE);
            }
        });
    }
}
