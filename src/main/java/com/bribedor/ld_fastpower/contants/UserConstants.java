/*
 * Reads the cached user and the login type from Hawk and logs each before returning it.
 */
package com.bribedor.ld_fastpower.contants;

import android.util.Log;

import com.bribedor.ld_fastpower.models.bean.User;
import com.orhanobut.hawk.Hawk;

/**
 * 常量存储
 */

public class UserConstants {
    public static User GET_USERINFO(){
        User user = Hawk.get(MyConstants.getInstance().USER_KEY);
        if(user==null){
            // Falls back to an empty User, so callers never get null.
            user=new User();
        }
        Log.e("aaaa",user.toString() +"");
        return user;
    }

    public static int LOGIN_TYPE(){
        // The key must already hold a value; a missing entry comes back null and cannot be unboxed
        // to int.
        int type=Hawk.get(MyConstants.LOGIN_TYPE_KEY);
        Log.e("aaaa","登录类型:"+type+"");
        return type;
    }

}
