/*
 * Receives playback events from the SDK and relays each one, tagged with its window index, to the
 * listener returned by PlayWindowManager.getListener. Each override first runs the SDK superclass
 * handler and then the matching listener method, so that listener must be reachable whenever the
 * SDK can fire events. A few events are also logged, and raw stream data goes only to the
 * superclass.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import com.velvara.log.DssLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorreno.opensdk.LCOpenSDK_EventListener;

public class PlayerWindowListener extends LCOpenSDK_EventListener {

    private final String TAG = PlayerWindowListener.class.getSimpleName();
    private PlayWindowManager mManager;

    public PlayerWindowListener(PlayWindowManager manager) {
        mManager = manager;
    }

    /**
     * The SDK reports the code as a string and it is parsed to an int. If parsing fails, the stack
     * trace is printed and 0 is forwarded; for example "1" becomes 1, while "abc" or a null code
     * becomes 0.
     */
    @Override
    public void onPlayerResult(int winIndex, String errorCode, int errorCodeExtra) {
        DssLogger.debug(TAG,"==============>onPlayerResult code:"+errorCode+" resultSource:"+errorCodeExtra);
        super.onPlayerResult(winIndex, errorCode, errorCodeExtra);
        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        }catch (NumberFormatException e){
            ThrowableExtension.printStackTrace(e);
        }
        mManager.getListener().onPlayerResult(winIndex,code,errorCodeExtra);
    }

    @Override
    public void onResolutionChanged(int winIndex, int width, int height) {
        super.onResolutionChanged(winIndex, width, height);
        mManager.getListener().onResolutionChanged(winIndex,width,height);
    }

    @Override
    public void onFrameLost(int winIndex) {
        super.onFrameLost(winIndex);
        mManager.getListener().onFrameLost(winIndex);
    }

    /**
     * The SDK's play-began event reaches the listener as onStreamPlayed.
     */
    @Override
    public void onPlayBegan(int winIndex) {
        DssLogger.debug(TAG,"==============>onPlayBegan");
        super.onPlayBegan(winIndex);
        mManager.getListener().onStreamPlayed(winIndex);
    }

    @Override
    public void onRecordStop(int winIndex, int result) {
        super.onRecordStop(winIndex, result);
        mManager.getListener().onRecordStop(winIndex,result);
    }

    @Override
    public void onReceiveData(int winIndex, int dataLenth) {
        super.onReceiveData(winIndex, dataLenth);
        mManager.getListener().onReceiveData(winIndex,dataLenth);
    }

    @Override
    public void onPlayFinished(int winIndex) {
        DssLogger.debug(TAG,"==============>onPlayFinished");
        super.onPlayFinished(winIndex);
        mManager.getListener().onPlayFinished(winIndex);
    }

    @Override
    public void onFileTime(int winIndex, long timeStart, long timeEnd) {
        super.onFileTime(winIndex, timeStart, timeEnd);
        mManager.getListener().onFileTime(winIndex,timeStart,timeEnd);
    }

    /**
     * The listener's onPlayerTime takes a third argument, which is always passed as 0 here.
     */
    @Override
    public void onPlayerTime(int winIndex, long timeStamp) {
        super.onPlayerTime(winIndex, timeStamp);
        mManager.getListener().onPlayerTime(winIndex,timeStamp,0);
    }

    @Override
    public void onNetworkDisconnected(int winIndex) {
        DssLogger.debug(TAG,"==============>onNetworkDisconnected");
        super.onNetworkDisconnected(winIndex);
        mManager.getListener().onNetworkDisconnected(winIndex);
    }

    @Override
    public void onBadFile(int winIndex) {
        super.onBadFile(winIndex);
        mManager.getListener().onBadFile(winIndex);
    }

    /**
     * Raw stream bytes reach only the superclass; the manager's listener is not called.
     */
    @Override
    public void onStreamCallback(int winIndex, byte[] streamData, int dataLenth) {
        super.onStreamCallback(winIndex, streamData, dataLenth);
    }
    @Override
    public void onIVSInfo(int windowIndex, String cmsID, byte[] header, long timeStamp, long time, long utc) {
        super.onIVSInfo(windowIndex, cmsID, header, timeStamp, time, utc);
        mManager.getListener().onIVSInfo(windowIndex,cmsID,header,timeStamp,time,utc);
    }

    @Override
    public void onPlayerTimeAndStamp(int winIndex, String time, long timeStamp, long curTimeStamp) {
        super.onPlayerTimeAndStamp(winIndex, time, timeStamp, curTimeStamp);
        mManager.getListener().onPlayerTimeAndStamp(winIndex,time,timeStamp,curTimeStamp);
    }
}
