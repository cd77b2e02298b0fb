package com.mm.uc;

import com.mm.Api.Camera;
import com.mm.Api.Time;
import java.util.Map;

/** Stand-in for an interface of the player's window component (not served anywhere): the members its classes implement and call. */
public interface IWindowComponent {
    void init(int index, int splitMode, int option);

    void setWindowListener(IWindowListener listener);

    int getPageCellNumber();

    int getCurrentPage();

    int getPageCount();

    int getSplitNumber();

    int getWinIndex(int position);

    int getWinPosition(int windowIndex);

    void notifyPTZEvent(int windowIndex, IWindowListener.Direction direction);

    void setToolbarImageVisible(int CellId, int left, int visible);

    void setToolbarImage(String background, int type);

    void showToolbarImage(int CellId, int type, String background);

    void setToolbarText(int cellIndex, String text);

    void cleanToolbarText(int windowIndex);

    void showPlayRander(int windowIndex);

    void hidePlayRander(int windowIndex);

    boolean startToolbarBtnFlash(int cellIndex, int toolbarBtnIndex, IWindowComponent.FlashMode mode);

    boolean stopToolbarBtnFlash(int cellIndex, int toolbarBtnIndex, IWindowComponent.FlashMode mode);

    void setFreezeMode(boolean bFreeze);

    void setUIControlMode(int windowIndex, int mode);

    int getUIControlMode(int windowIndex);

    void enablePTZ(int cellIndex);

    void disablePTZ(int cellIndex);

    void enableEZoom(int cellIndex);

    void disableEZoom(int cellIndex);

    void maximizeWindow(int cellIndex);

    void resumeWindow(int cellIndex);

    boolean isWindowMaximized();

    boolean setSplitMode(int mode);

    void insertCellWindow(int cellIndex);

    void removeCellWindow(int cellIndex);

    void clearCellWindow();

    IWindow getWindow(int cellIndex);

    boolean setCellSelected(int cellIndex);

    void switchToPage(int cellIndex);

    int getSelectedWindowIndex();

    void setNetworkParameter(int size);

    void addCamera(int CellIndex, Camera camera);

    Camera getCamera(int CellIndex);

    void removeCamera(int CellIndex);

    void clearCameras();

    void setCameras(Map<Integer, Camera> cameras);

    Map<Integer, Camera> getAllCameras();

    boolean addBrotherCamera(int cellIndex, int streamType, Camera camera);

    Camera getBrotherCamera(int cellIndex);

    void removeBrotherCamera(int cellIndex);

    boolean switchPlayer(int cellIndex, boolean stopPrePlayer);

    int play(int cellId);

    void playAsync(int cellId);

    int stop(int cellId);

    void stopAsync(int cellId);

    int pause(int cellId);

    void pauseAsync(int cellId);

    int resume(int cellId);

    void resumeAsync(int cellId);

    int seek(int cellId, Time time);

    void seekAsync(int cellId, Time time);

    void playCurPageAsync();

    void stopCurPageAsync();

    void pauseCurPageAsync();

    void resumeCurPageAsync();

    void closeAllAudio();

    int playAudio(int cellId);

    int stopAudio(int cellId);

    void setPlaySpeed(int cellId, float speed);

    float getPlaySpeed(int cellId);

    int getPlayerStatus(int cellId);

    int snapShot(int cellId, String path);

    int startRecord(int cellId, String path, int type);

    int stopRecord(int cellId);

    void translate(int cellId, float dx, float dy);

    float getTranslateX(int cellId);

    float getTranslateY(int cellId);

    void scale(int cellId, int scale);

    float getScale(int cellId);

    void setIdentity(int cellId);

    long getCurTime(int cellId);

    boolean isStreamPlayed(int cellId);

    boolean isRecording(int cellId);

    boolean addFlag(int cellId, Object key, Object value);

    Object getFlag(int cellId, Object key);

    void addStrategy(int cameraIndex, int strategyType, int strategyValue);

    void cleanStrategy();


    enum FlashMode {
        Normal, Shining
    }
}
