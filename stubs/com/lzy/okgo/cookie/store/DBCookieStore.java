// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in an SQLite database so they outlive the process. Each row holds the url that set
 * the cookie and the cookie in Set-Cookie form, keyed by name, domain and path.
 */
public class DBCookieStore {

    private static final String TABLE = "cookie";

    private final SQLiteOpenHelper helper;

    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "okgo_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (name TEXT, domain TEXT, path TEXT, url TEXT, cookie TEXT,"
                        + " PRIMARY KEY (name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Cookie cookie : cookies) {
            ContentValues values = new ContentValues();
            values.put("name", cookie.name());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("url", url.toString());
            values.put("cookie", cookie.toString());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The unexpired cookies that match url; expired ones are deleted. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        try (Cursor cursor = db.query(TABLE, new String[]{"name", "domain", "path", "url", "cookie"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                HttpUrl setBy = HttpUrl.parse(cursor.getString(3));
                Cookie cookie = setBy == null ? null : Cookie.parse(setBy, cursor.getString(4));
                if (cookie == null || cookie.expiresAt() < now) {
                    db.delete(TABLE, "name = ? AND domain = ? AND path = ?",
                            new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
