package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the newer play component's play window (not served anywhere): the player's window
 * (com.mm.uc.PlayWindow, with its cells, pages, selection and player) under the newer package;
 * its cells are the newer package's cells. The calls of the newer play manager (rows and columns,
 * toolbar visibility, flashing buttons, a brother camera, overlay views laid over a cell, a
 * cell's picture) are handed on to it; the fish-eye, sit-position, decoder and log settings
 * belong to the renderer and decoder, which are not rebuilt: they answer "not done".
 */
public class PlayWindow extends com.mm.uc.PlayWindow {
    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public com.mm.uc.CellWindow[] getCellWindowArray(int pageCellNumber) {
        com.mm.uc.CellWindow[] cells = new com.mm.uc.CellWindow[16];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CellWindow(getContext());
            cells[i].setVisibility(View.GONE);
            cells[i].setPosition(i);
        }
        detachAllViewsFromParent();
        for (int i = 0; i < pageCellNumber; i++) {
            cells[i].setPlayWindow(this);
            cells[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
            if (cells[i].getParent() == null) {
                addView(cells[i]);
            }
        }
        return cells;
    }

    /** The cell of a window index, or null. */
    public CellWindow getCellWindow(int winIndex) {
        Object cell = getWindow(winIndex);
        return cell instanceof CellWindow ? (CellWindow) cell : null;
    }

    private final Map<Integer, Map<String, CustomBaseView>> customViews = new HashMap<>();

    /** A listener that also hears the player (the play manager's) gets the player's events too, until it is replaced. */
    @Override
    public void setWindowListener(IWindowListener listener) {
        Object old = getListener();
        super.setWindowListener(listener);
        if (listener instanceof IPlayerEventListener) {
            setPlayerEventListener((IPlayerEventListener) listener);
        } else if (old != null && old == getPlayerEventListener()) {
            setPlayerEventListener(null);
        }
    }

    @Override
    public IWindow getWindow(int cellIndex) {
        Object cell = super.getWindow(cellIndex);
        return cell instanceof IWindow ? (IWindow) cell : null;
    }

    public void setSplitMode(int row, int col) {
        setSplitMode(row * col);
    }

    public void setToolbarExInfo(int winIndex, String info) {
        getPageHandle().setCellContent(winIndex, "exInfo", info);
    }

    public void setToolbarVisible(int winIndex, int visible) {
        if (visible == View.VISIBLE) {
            showToolbar(winIndex);
        } else {
            hideToolbar(winIndex, 0);
        }
    }

    public void setAllCellTollbarVisible(int visible) {
        int first = getCurrentPage() * getPageCellNumber();
        for (int i = first; i < first + getPageCellNumber(); i++) {
            setToolbarVisible(getWinIndex(i), visible);
        }
    }

    public boolean addBrotherCamera(int winIndex, Camera camera) {
        return addBrotherCamera(winIndex, 1, camera);
    }

    public boolean startToolbarBtnFlash(int winIndex, int btnIndex, com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode mode) {
        return startToolbarBtnFlash(winIndex, btnIndex, mode.toWindowMode());
    }

    public boolean stopToolbarBtnFlash(int winIndex, int btnIndex, com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode mode) {
        return stopToolbarBtnFlash(winIndex, btnIndex, mode.toWindowMode());
    }

    public void onWindowUserClick(int winIndex) {
        setCellSelected(winIndex);
    }

    public boolean switcherPlayer(int winIndex, boolean split, boolean repaint) {
        return switchPlayer(winIndex, true);
    }

    public void setSEnhanceMode(int winIndex, int mode) {
        getPlayerComponent().setSEnhanceMode(winIndex, mode);
    }

    public void setWindowSwapInMoving(boolean swap) {
        setCellMoveFlag(swap);
    }

    public void setWindowImage(int winIndex, Bitmap bitmap) {
        CellWindow cell = getCellWindow(winIndex);
        if (cell != null) {
            cell.setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
        }
    }

    // overlay views of a cell, by tag ("" for the one set by setCustomView)

    public void setCustomView(int winIndex, CustomBaseView view, int... swapTypes) {
        addCustomView(winIndex, view, "", swapTypes);
    }

    public void addCustomView(int winIndex, CustomBaseView view, String tag, int... swapTypes) {
        releaseCutomView(winIndex, tag);
        CellWindow cell = getCellWindow(winIndex);
        if (cell == null || view == null) {
            return;
        }
        Map<String, CustomBaseView> views = customViews.get(winIndex);
        if (views == null) {
            views = new HashMap<>();
            customViews.put(winIndex, views);
        }
        views.put(tag, view);
        cell.addView(view);
    }

    public CustomBaseView getCustomView(int winIndex) {
        return getCustomView(winIndex, "");
    }

    public CustomBaseView getCustomView(int winIndex, String tag) {
        Map<String, CustomBaseView> views = customViews.get(winIndex);
        return views == null ? null : views.get(tag);
    }

    public void showCustomView(int winIndex) {
        showCustomView(winIndex, "");
    }

    public void showCustomView(int winIndex, String tag) {
        CustomBaseView view = getCustomView(winIndex, tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideCutomView(int winIndex) {
        hideCutomView(winIndex, "");
    }

    public void hideCutomView(int winIndex, String tag) {
        CustomBaseView view = getCustomView(winIndex, tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void releaseCutomView(int winIndex) {
        releaseCutomView(winIndex, "");
    }

    public void releaseCutomView(int winIndex, String tag) {
        CustomBaseView view = getCustomView(winIndex, tag);
        if (view != null) {
            customViews.get(winIndex).remove(tag);
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    // the renderer's and decoder's settings (not rebuilt)

    public void setCellWindowBorderColor(int color) {
    }

    public void enableSitPostion(int winIndex) {
    }

    public void disableSitPostion(int winIndex) {
    }

    public void setEncryptKey(int winIndex, String key) {
    }

    public void setCoordinateData(int winIndex, WinCoordinateInfo info) {
    }

    public void setDecodeEngine(int winIndex, int engine) {
    }

    public void setCloseUserFunction(boolean open) {
    }

    public void setPlaySDKLog(int level, int isUseLog) {
    }

    public long setRealPlayPolicy(int frames, int maxFrames, int imageQuality, int level) {
        return -1;
    }

    public boolean getPlayAndLoginHandle(int winIndex, long[] playHandle, long[] loginHandle) {
        return false;
    }

    public boolean isOptHandleOK(int winIndex, String from) {
        return false;
    }

    public boolean isFishEyeStream(int winIndex) {
        return false;
    }

    public boolean fishEyeSetOptInfo(int winIndex, int optType, int states) {
        return false;
    }

    public boolean fishEyeGetOptInfo(int winIndex, int optType, int lines, int mirror, int pickMode, int[][] roundInfo, int[][] outRects) {
        return false;
    }

    public boolean fishEyeCheckPointPosition(int winIndex, int x, int y, int hotSize) {
        return false;
    }

    public boolean fishEyeDragPic(int winIndex, int x, int y, int dx, int dy, int[][] roundInfo) {
        return false;
    }

    public boolean fishEyeMove(int winIndex, int x, int y, int height, int[][] roundInfo) {
        return false;
    }

    public boolean fishEyeExtend(int winIndex, int x, int y, int height, int[][] roundInfo) {
        return false;
    }

    public boolean fishEyeRotate(int winIndex, int x, int y, int[][] roundInfo) {
        return false;
    }

    public boolean startFishEye(int winIndex, float x, float y) {
        return false;
    }

    public void doingFishEye(int winIndex, float x, float y) {
    }

    public boolean endFisEye(int winIndex) {
        return false;
    }
}
