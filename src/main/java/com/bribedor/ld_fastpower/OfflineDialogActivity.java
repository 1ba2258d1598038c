/*
 * Opens a bare activity from anywhere through show() and hands the created instance to the
 * caller's callback. show() stores the callback in a static field and starts the activity from the
 * application context; onCreate passes this activity to the callback when one is set. No layout is
 * set here.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bribedor.ld_fastpower.myapp.MyApplication;

public class OfflineDialogActivity extends AppCompatActivity {
    // Receives this activity once it has been created
    public interface DialogContextProvider {
        void getContext(Activity context);
    }

    private static DialogContextProvider mContextProvider;

    // Launch this Activity from another
    public static void show(DialogContextProvider contextProvider) {
        mContextProvider = contextProvider;
        Intent intent = new Intent(MyApplication.Companion.getContext(), OfflineDialogActivity.class);
        // Starting from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.Companion.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mContextProvider!=null){
            mContextProvider.getContext(this);
        }

    }

    public static void remove() {
    }

}
