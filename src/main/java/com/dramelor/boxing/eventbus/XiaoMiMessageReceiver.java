/*
 * It handles MiPush callbacks. When a notification is tapped, it stores the jump_to extra in
 * AppDef.PushValue, sets AppDef.hasJPush, opens MainVC on its find tab and posts a PushEvent on
 * the default EventBus. A successful register result sets the MiPush alias through UserAccountVO.
 * Pass-through and arrived messages are ignored.
 */
package com.dramelor.boxing.eventbus;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiMessageReceiver extends PushMessageReceiver {



    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        AppDef.hasJPush = true;
        Map<String, String> map = miPushMessage.getExtra();
        // It defaults to an empty string, so a notification with no jump_to extra writes "" over
        // any earlier PushValue.
        String jumpTo = "";
        if(map.containsKey("jump_to")){
            jumpTo = map.get("jump_to");
        }
        // The value is stored before MainVC is started and the PushEvent is posted, so it is
        // already in place when those run.
        AppDef.PushValue = jumpTo;
        MainVC.startActivity(context, MainVC.TAB_FIND);
        EventBus.getDefault().post(new PushEvent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // It takes the first and second arguments, or null when the list is null or too short; a
        // one-element list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // command results are currently not acted upon
        if("register".equals(command)){
            if(miPushCommandMessage.getResultCode() == 0){
            }
        }else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
            }
        }else if("unset-alias".equals(command)){
            if(miPushCommandMessage.getResultCode() == 0){
            }
        }else if("subscribe-topic".equals(command)){
            if(miPushCommandMessage.getResultCode() == 0){
            }
        }else if("unsubscibe-topic".equals(command)){
            if(miPushCommandMessage.getResultCode() == 0){
            }
        }else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a register command with result code 0 sets the alias; any other command here does
        // nothing.
        if("register".equals(command)){
            if(miPushCommandMessage.getResultCode() == 0){
                UserAccountVO.sharedInstance().setMiPushAlias(context);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate(){
        // hh is the 12-hour field and the pattern has no AM/PM marker, so 14:05:09 prints as
        // 02:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        return sdf.format(new Date());
    }
}
