/*
 * Fills the shared dictionary the first time a Home is created, and wires two buttons to start the
 * game and the word check. Later Home instances in the same process reuse the set already loaded.
 */
package com.alralia.aleksandar.kaladont;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Start screen: loads the word list (res/raw/recnik.txt, one word a line) once into recnik, which
 * Offline and ProveraReci read, and opens either of them.
 */
public class Home extends AppCompatActivity {

    static Set<String> recnik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // recnik is static, so a recreated Home skips rereading the file.
        if (recnik == null) {
            Set<String> reci = new HashSet<>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.recnik), "UTF-8"));
                String rec;
                while ((rec = reader.readLine()) != null) {
                    // trim removes surrounding spaces and tabs, so entries match typed words.
                    reci.add(rec.trim());
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Assigned even after a read error, which leaves the words read so far and never
            // retries the file.
            recnik = reci;
        }

        findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, Offline.class));
            }
        });
        findViewById(R.id.provera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, ProveraReci.class));
            }
        });
    }
}
