/*
 * Schedules local push notifications through AlarmManager for four fixed keys, each mapped to a
 * request code from 1 to 4. The text for each key is read from the PushMsgLocalizationText
 * preferences. Each scheduled alarm can also be recorded in PushQueue as a trigger time and key,
 * so that ResetPush can schedule it again. CancelPush rebuilds the matching PendingIntent to
 * cancel the alarm and deletes the record. PushReceiver gets the broadcast with msgId and msg
 * extras.
 */
package com.vallavik.idle.gun.merger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Utility {

    public static final String FreePushMsgKey = "Push_FreeGems";

    public static final String Off2HoursPushMsgKey = "Push_2Hours";

    public static final String Off24HoursPushMsgKey = "Push_24Hours";

    public static final String Off48HoursPushMsgKey = "Push_48Hours";

    /**
     * Returns null when no text has been stored for the key, and that null is what goes into the
     * push intent.
     */
    public static String GetMsgByKey(Context context, String key){
        return context.getSharedPreferences("PushMsgLocalizationText", Context.MODE_PRIVATE).getString(key,null);
    }

    /**
     * commit writes synchronously, rather than in the background as apply would.
     */
    public static void UpdateMsg(Context context, String key, String msg){
        context.getSharedPreferences("PushMsgLocalizationText",Context.MODE_PRIVATE).edit().putString(key, msg).commit();
    }

    public static void PushMessage(Context context, String key, long time, boolean save){
        // The id doubles as the PendingIntent request code, so scheduling the same key again with
        // FLAG_UPDATE_CURRENT replaces the earlier alarm and refreshes its extras. Any unknown key
        // gets 0, so all unknown keys share one slot.
        int msgId = GetMsgIdByKey(key);

        Intent intent = new Intent(context, PushReceiver.class);
        intent.putExtra("msgId",msgId);
        intent.putExtra("msg",GetMsgByKey(context, key));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // time is an absolute wall-clock value in milliseconds, for example
        // System.currentTimeMillis() plus 7,200,000 for two hours. RTC_WAKEUP wakes the device
        // when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

        // Each key keeps one record under key+"time" and key+"msgkey"; for Push_2Hours these are
        // Push_2Hourstime and Push_2Hoursmsgkey.
        if(save)
        {
            context.getSharedPreferences("PushQueue",Context.MODE_PRIVATE).edit()
                    .putLong(key +"time", time)
                    .putString(key+"msgkey", key)
                    .commit();
        }
    }

    /**
     * Cancelling matches an equal PendingIntent, which needs the same request code and intent
     * target; the extras play no part in the match.
     */
    public static void CancelPush(Context context, String key){
        int msgId = GetMsgIdByKey(key);
        Intent intent = new Intent(context, PushReceiver.class);
        intent.putExtra("msgId",msgId);
        intent.putExtra("msg",GetMsgByKey(context, key));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        RemoveSavedPushItem(context,key);
    }

    public static void RemoveSavedPushItem(Context context, String key){
        context.getSharedPreferences("PushQueue",Context.MODE_PRIVATE).edit()
                .remove(key+"time")
                .remove(key+"msgkey")
                .commit();
    }

    /**
     * Reschedules only those of the four known keys that have a saved record, with save=false so
     * the stored record is left unchanged. A stored key with no time reads as 0, and any time
     * already past makes the alarm fire right away.
     */
    public static void ResetPush(Context context){
        SharedPreferences sp = context.getSharedPreferences("PushQueue",Context.MODE_PRIVATE);
        String freemsgkey = sp.getString(FreePushMsgKey+"msgkey",null);
        if(freemsgkey != null){
            PushMessage(context, freemsgkey, sp.getLong(FreePushMsgKey+"time", 0), false);
        }
        String push2hmsgkey = sp.getString(Off2HoursPushMsgKey+"msgkey",null);
        if(push2hmsgkey != null){
            PushMessage(context, push2hmsgkey, sp.getLong(Off2HoursPushMsgKey+"time", 0), false);
        }
        String push24hmsgkey = sp.getString(Off24HoursPushMsgKey+"msgkey",null);
        if(push24hmsgkey != null){
            PushMessage(context, push24hmsgkey, sp.getLong(Off24HoursPushMsgKey+"time", 0), false);
        }
        String push48hmsgkey = sp.getString(Off48HoursPushMsgKey+"msgkey",null);
        if(push48hmsgkey != null){
            PushMessage(context, push48hmsgkey, sp.getLong(Off48HoursPushMsgKey+"time", 0), false);
        }
    }

    /**
     * Fixed mapping to 1 through 4; any other key, including null, yields 0.
     */
    public static int GetMsgIdByKey(String key){
        int msgId = 0;
        if(FreePushMsgKey.equals(key)){
            msgId = 1;
        }else if(Off2HoursPushMsgKey.equals(key)){
            msgId = 2;
        }else if(Off24HoursPushMsgKey.equals(key)){
            msgId = 3;
        }else if(Off48HoursPushMsgKey.equals(key)){
            msgId = 4;
        }
        return msgId;
    }

    /**
     * Inverse of GetMsgIdByKey; any id outside 1 to 4 gives null.
     */
    public static String GetMsgKeyById(int msgId){
        String key = null;
        if(msgId == 1)
        {
            key = FreePushMsgKey;
        }else if(msgId == 2){
            key = Off2HoursPushMsgKey;
        }else if(msgId == 3){
            key = Off24HoursPushMsgKey;
        }else if(msgId == 4){
            key = Off48HoursPushMsgKey;

        }
        return key;
    }

}
