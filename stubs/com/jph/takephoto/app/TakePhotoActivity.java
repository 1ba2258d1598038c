// Stand-in for TakePhoto (com.jph.takephoto): a small working replacement over the camera / gallery intents, written from this app's calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base activity owning a TakePhoto. Each TakePhoto call first goes through invoke(InvokeParam),
 * which asks for the permissions the call needs; a call waiting on them is made again once they
 * are granted (onRequestPermissionsResult). Results come back in takeSuccess / takeFail /
 * takeCancel, which subclasses override.
 */
public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "TakePhotoActivity";

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        InvokeParam waiting = invokeParam;
        if (type != PermissionManager.TPermissionType.WAIT) invokeParam = null;
        PermissionManager.handlePermissionsResult(this, type, waiting, this);
    }

    /** The TakePhoto of this activity, whose calls pass through invoke(InvokeParam) first. */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            final TakePhoto impl = new TakePhotoImpl(this, this);
            takePhoto = (TakePhoto) Proxy.newProxyInstance(TakePhoto.class.getClassLoader(),
                    new Class<?>[]{TakePhoto.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            PermissionManager.TPermissionType type =
                                    TakePhotoActivity.this.invoke(new InvokeParam(proxy, method, args));
                            if (PermissionManager.TPermissionType.WAIT.equals(type)) return null;
                            try {
                                return method.invoke(impl, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + (result != null && result.getImage() != null ? result.getImage().getOriginalPath() : null));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
