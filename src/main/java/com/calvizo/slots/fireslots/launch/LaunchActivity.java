package com.calvizo.slots.fireslots.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvizo.slots.fireslots.main.MainActivity;

/**
 * Starts MainActivity and closes itself.
 */
public final class LaunchActivity extends AppCompatActivity {
    // This is a simple activity which has the purpose to launch MainActivity

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState Bundle (Mapping from String values to various Parcelable types) - Contains the last saved instance state of the Activity if there is any
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Pass/launch to MainActivity screen
        // Intent - A messaging object you can use to request an action from another app component
        Intent i = new Intent(this, MainActivity.class);
        // The intent names MainActivity directly, so no other app is asked to handle it.
        startActivity(i);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
