/*
 * Walks the app's first screens. With nothing stored, the welcome screen leads to the role
 * chooser, which shows both roles. Picking a role writes its login type into Hawk under
 * LOGIN_TYPE_KEY and changes the account hint on the login screen.
 */
package com.bribedor.ld_fastpower;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void launcherWithNothingStoredReachesTheRoleScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        CheckIdActivity roles = open(CheckIdActivity.class);
        assertTrue(roles.findViewById(R.id.civ_server).isShown());
        assertTrue(roles.findViewById(R.id.civ_installer).isShown());
    }

    @Test
    public void eachRoleIsStoredAndTheLoginScreenShowsItsHint() {
        // The chooser is built directly rather than through WelcomeActivity, so both taps act on
        // one instance and the second role overwrites the first in Hawk.
        CheckIdActivity roles = Robolectric.buildActivity(CheckIdActivity.class).setup().get();
        roles.findViewById(R.id.civ_server).performClick();
        assertEquals(MyConstants.LOGIN_TYPE_SERVER, (int) Hawk.get(MyConstants.LOGIN_TYPE_KEY));
        assertTrue(texts(open(LoginActivity.class)).contains("用户名/手机号"));

        roles.findViewById(R.id.civ_installer).performClick();
        assertEquals(MyConstants.LOGIN_TYPE_FIXER, (int) Hawk.get(MyConstants.LOGIN_TYPE_KEY));
        assertTrue(texts(open(LoginActivity.class)).contains("工号"));
    }
}
