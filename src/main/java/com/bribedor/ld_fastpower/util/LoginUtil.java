package com.bribedor.ld_fastpower.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Keeps one saved account and password per login role (the role value stored under
 * login_type_key), in the app's private preferences.
 */
public class LoginUtil {

    private static final String PREFS = "login_user";
    private static final String KEY_ACCOUNT = "account_";
    private static final String KEY_PASSWORD = "password_";

    private LoginUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved account of this role, or null when none is saved. A given switch is set to
     * whether a password was saved.
     */
    public static LoginUser getUser(Context context, int loginType, SwitchButton remember) {
        SharedPreferences sp = prefs(context);
        String account = sp.getString(KEY_ACCOUNT + loginType, null);
        if (StringUtils.isEmpty(account)) {
            return null;
        }
        String password = sp.getString(KEY_PASSWORD + loginType, "");
        if (remember != null) {
            remember.setChecked(StringUtils.isNotEmpty(password));
        }
        LoginUser user = new LoginUser();
        user.setAccount(account);
        user.setPassword(password);
        return user;
    }

    /**
     * Saves account and password for this role. With a switch that is off, only the account is
     * kept.
     */
    public static void setUser(Context context, int loginType, String account, String password, SwitchButton remember) {
        boolean keepPassword = remember == null || remember.isChecked();
        prefs(context).edit()
                .putString(KEY_ACCOUNT + loginType, account)
                .putString(KEY_PASSWORD + loginType, keepPassword ? password : "")
                .apply();
    }

    public static void cleanUser(Context context, int loginType) {
        prefs(context).edit()
                .remove(KEY_ACCOUNT + loginType)
                .remove(KEY_PASSWORD + loginType)
                .apply();
    }
}
