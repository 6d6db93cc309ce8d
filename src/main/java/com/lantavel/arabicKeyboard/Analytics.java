/*
 * Keeps the given Context and accepts screen names and named event values for analytics reporting.
 */
package com.lantavel.arabicKeyboard;

import android.content.Context;

public class Analytics{
    Context mContext;

    public Analytics(Context context){
        mContext = context;
    }

    public void  sendScreenAnalytics(String screen_name){

    }


    public void sendEventAnalytics(String event_name,String event_value){

    }
}
