package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stub server and the app from its launcher activity under
 * Robolectric, follows the screens it opens and prints each one with the texts it shows. With
 * -Drole=provider or -Drole=technician it taps that role and logs in with the seed account.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        System.out.println("stub server: " + server.baseUrl());
        String role = System.getProperty("role", "");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int step = 0; step < 6; step++) {
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen));
            if (screen instanceof CheckIdActivity && !role.isEmpty()) {
                screen.findViewById(role.equals("provider") ? R.id.civ_server : R.id.civ_installer).performClick();
            } else if (screen.getClass().getSimpleName().equals("LoginActivity") && !role.isEmpty()) {
                ((EditText) screen.findViewById(R.id.et_user_name)).setText(role.equals("provider") ? "10000001" : "10000002");
                ((EditText) screen.findViewById(R.id.et_user_password)).setText("TEST_PASSWORD");
                screen.findViewById(R.id.btn_login).performClick();
            }
            Intent next = waitForNext();
            if (next == null) break;
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static Intent waitForNext() {
        Intent[] next = new Intent[1];
        try {
            waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError timedOut) {
            return null;
        }
        return next[0];
    }
}
