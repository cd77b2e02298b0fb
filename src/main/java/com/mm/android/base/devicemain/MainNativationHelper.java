/*
 * Lets any screen ask the main screen to switch function. Each call stores the mode under
 * "seria_param" in an AppActionEvent with GO_MAIN_PAGE_ACTION and posts it on the default
 * EventBus, where BaseCCTVMainActivity.onMessageEvent reads it back.
 */
package com.mm.android.base.devicemain;

import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.AppActionEvent;

import org.greenrobot.eventbus.EventBus;

public class  MainNativationHelper {
    /**
     * Declaration order matters: MainNativationPresenter.getFunctionById maps the "Position"
     * number to a mode by ordinal, so 0 is preivew and 2 is cloud.
     */
    public enum FunctionMode{
        preivew,//预览操作
        playback,//回放
        cloud,//云存储
        devicemanager,//设备管理
        message,//消息
        door,//门铃
        alarmbox, // 报警主机
        localfile,//本地文件
        favorite,//收藏夹
        settings,//设置
        user,//用户信息
        cloud_playback,//云存储-回放
        message_playback,//消息服务回放
        file_play;//文件回放
    }
    public static void postFunction(MainNativationHelper.FunctionMode functionMode){
        Bundle bundle = new Bundle();
        bundle.putSerializable("seria_param", functionMode);
        AppActionEvent event = new AppActionEvent(AppActionEvent.GO_MAIN_PAGE_ACTION, bundle);
        EventBus.getDefault().post(event);
    }
    /**
     * "seria_param" is written into the caller's own bundle, not a copy, so that bundle holds the
     * mode afterwards. A null bundle is replaced by a new one.
     */
    public static void postFunctionWithBundle(MainNativationHelper.FunctionMode functionMode,Bundle other){
        if(other == null){
            other = new Bundle();
        }
        other.putSerializable("seria_param", functionMode);
        AppActionEvent event = new AppActionEvent(AppActionEvent.GO_MAIN_PAGE_ACTION, other);
        EventBus.getDefault().post(event);
    }
}
