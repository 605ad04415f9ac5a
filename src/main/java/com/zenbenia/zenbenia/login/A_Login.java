/*
 * Entry activity that sends a user with a stored positive logged-in id straight to MainActivity
 * and shows the login layout otherwise.
 */
package com.zenbenia.zenbenia.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.PreferenceStore;

public class A_Login extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
        // Only an id above 0 counts as logged in; 0 or a negative value leads to the login layout.
        if (loggedInId > 0) {
            Intent mainScreen = new Intent(this, MainActivity.class);
            // Finishing this activity removes it from the back stack, so Back from MainActivity
            // does not return to it.
            finish();
            startActivity(mainScreen);
        } else {
            setContentView(R.layout.login_activity);
        }
    }
}
