/*
 * Checks that the provider's installer list loads in pages. Nine installers are added straight on
 * the stub server, and the list is opened from the home drawer. Reaching the end of the first ten
 * rows must load the rest.
 */
package com.bribedor.ld_fastpower;

import android.view.ViewGroup;
import android.widget.ListView;

import com.bribedor.ld_fastpower.controllers.InstallerActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;

import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.bribedor.ld_fastpower.ServiceAreaTest.drawer;
import static com.bribedor.ld_fastpower.ServiceAreaTest.loginToMain;
import static com.bribedor.ld_fastpower.ServiceAreaTest.row;
import static com.bribedor.ld_fastpower.ServiceAreaTest.start;
import static org.junit.Assert.assertEquals;

public class InstallerPagingTest extends AppTestSupport {

    /** Another installer of the provider, added on the server directly. */
    static void addInstaller(String name, String phone) throws IOException {
        // Posts to Json_Add_Install as provider account 10000001, with both password fields equal;
        // any reply other than HTTP 200 fails the test.
        FormBody form = new FormBody.Builder().add("login_id", "10000001").add("userName", name).add("userPhone", phone)
                .add("userIsUsed", "1").add("userWorkType", "1").add("userYear", "2020-01")
                .add("userPass", "abcd12345").add("userPass1", "abcd12345").build();
        Request request = new Request.Builder().url(server.baseUrl() + "index.php/Lidaoandroid/Json_Add_Install").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void theInstallerListLoadsTheNextPageAtItsEnd() throws IOException {
        // Phones run from 13700000001 to 13700000009.
        for (int i = 1; i <= 9; i++) addInstaller("新技师" + i, "1370000000" + i);
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.fixer_management);
        InstallerActivity list = start(InstallerActivity.class).get();
        ListView rows = listOf(list);
        // The first page shows ten rows.
        waitUntil(() -> rows.getCount() == 10);
        // Scrolling to the end of the first page (ten rows) asks for the second.
        waitUntil(() -> row(list, "新技师9") != null);
        // Twelve rows in all means the second page appended two rows to the first ten.
        assertEquals(12, rows.getCount());
    }

    /**
     * R.id.lv is a container, so its ListView child is found by type.
     */
    private static ListView listOf(InstallerActivity screen) {
        ViewGroup refresh = screen.findViewById(R.id.lv);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) return (ListView) refresh.getChildAt(i);
        }
        throw new AssertionError("no list");
    }
}
