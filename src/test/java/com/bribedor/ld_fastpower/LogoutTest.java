/*
 * Checks the drawer's exit item on the main screen. With the provider logged in and both agreement
 * flags set in Hawk, choosing exit and confirming must clear the stored user, set has_exit, start
 * the role screen and finish the main screen.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends AppTestSupport {

    @Test
    public void theDrawerExitAfterItsConfirmClearsTheLoginAndReturnsToTheRoleScreen() throws Exception {
        // The provider is logged in (stored the way LoginCallback stores it) and has read and agreed the pages.
        logInProvider();
        // These two flags stand for the provider having read and agreed the pages.
        Hawk.put("hasRead", true);
        Hawk.put("agreementIdenKey", true);

        ActivityController<FixerMainActivity> main = Robolectric.buildActivity(FixerMainActivity.class).setup();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.Exit_current_account, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确定退出当前账号？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        // Only the ok button of the confirmation leads to the logout checked below.
        confirm.findViewById(R.id.tv_ok).performClick();

        assertNull(Hawk.get("user_key"));
        assertTrue(Hawk.get("has_exit", false));
        nextStarted(CheckIdActivity.class);
        assertTrue(main.get().isFinishing());
        // Runs the rest of the lifecycle so the screen is destroyed before the next test.
        main.pause().stop().destroy();
    }
}
