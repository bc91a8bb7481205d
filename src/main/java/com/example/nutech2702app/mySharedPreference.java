/*
 * Static helpers that write and read single string values in a named, app-private
 * SharedPreferences file; the file name groups keys, as "softInfo" does for the welcome screen's
 * choices.
 */
package com.example.nutech2702app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class mySharedPreference {
    /**
     * 存储用户信息
     *
     * @param file 文件名
     */
    public static boolean saveUserInfo(Context cxt,String file,String key,String value) {
        boolean save_status = false;
        SharedPreferences mySharePreferences =null;
        SharedPreferences.Editor editor=null;
        try {
            mySharePreferences = cxt.getSharedPreferences(file, Context.MODE_PRIVATE);
            editor = mySharePreferences.edit();
            editor.putString(key, value);
            // commit() writes synchronously, but its boolean result is ignored, so the true set
            // below only means no exception was thrown.
            editor.commit();
            save_status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return save_status;
    }

    /**
     * 获取保存数据
     *
     * @param file 存储文件名
     */
    public static String getSaveInfo(Context cxt,String file,String key) {
        String result = null;
        try {
            SharedPreferences mySharePreferences = cxt.getSharedPreferences(file, Context.MODE_PRIVATE);
            result = mySharePreferences.getString(key, null);
            // Treating an empty string like a missing key lets callers test only for null.
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
