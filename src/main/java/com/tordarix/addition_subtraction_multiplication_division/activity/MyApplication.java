/*
 * Keeps static references to the running application and its context: the constructor stores the
 * instance, and onCreate stores the application context.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public MyApplication() {
        instance = this;
    }

    /**
     * Null until onCreate runs, though instance is set earlier by the constructor.
     */
    public static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();
    }
}
