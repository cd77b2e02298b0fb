/*
 * Each handle from initVideoWindow keys one Page in the shared map, and every other call looks
 * that Page up, so a handle must not be used after destroy. A Page's order array maps slots to
 * window indexes, where a slot is page times split plus cell position; with split 4, cell 1 on
 * page 2 is slot 9, and doSwapCell only permutes this array. The page count reaches to the highest
 * slot that holds a camera, and is never below one page. The IWindowCall is told of changes only
 * when one was given, and for selection and page only when the value actually changes.
 */
package com.mm.Api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the player library's video-window natives (the library is not served anywhere):
 * the natives of {@link WindowControlApi} reach these methods through stubs/native. A window
 * shows pages of split-number cells over window indexes 0..63; it keeps which cell is selected
 * or maximized, which windows have cameras and play, the cells' modes and texts, and tells the
 * page (the IWindowCall handed to initVideoWindow) of a page change, a maximize or a swap.
 */
public final class WindowControlApiNative {
    static final int WINDOWS = 64;
    private static final AtomicLong nextHandle = new AtomicLong(1);
    static final Map<Long, Page> pages = new ConcurrentHashMap<>();

    static final class Page {
        final IWindowCall call;
        int split = 4;
        int page;
        int selected;
        int maxWin = -1;
        boolean freeze;
        boolean move;
        final int[] order = new int[WINDOWS];
        final Set<Integer> cameras = new HashSet<>();
        final Set<Integer> playing = new HashSet<>();
        final Set<Integer> ptz = new HashSet<>();
        final Set<Integer> eptz = new HashSet<>();
        final Set<Integer> fishEye = new HashSet<>();
        final Map<Integer, Integer> uiMode = new HashMap<>();
        final Map<String, String> texts = new HashMap<>();

        Page(Object videoPage) {
            call = videoPage instanceof IWindowCall ? (IWindowCall) videoPage : null;
            for (int i = 0; i < WINDOWS; i++) {
                order[i] = i;
            }
        }

        int slotOf(int win) {
            for (int i = 0; i < WINDOWS; i++) {
                if (order[i] == win) {
                    return i;
                }
            }
            return -1;
        }

        int pageCount() {
            int last = split - 1;
            for (int win : cameras) {
                last = Math.max(last, slotOf(win));
            }
            return last / split + 1;
        }
    }

    private WindowControlApiNative() {
    }

    private static Page p(long handle) {
        return pages.get(handle);
    }

    static long initVideoWindow(Object videoPage) {
        long handle = nextHandle.getAndIncrement();
        pages.put(handle, new Page(videoPage));
        return handle;
    }

    static void destroy(long handle) {
        pages.remove(handle);
    }

    static int getUIControlMode(int winIndex, long handle) {
        Integer mode = p(handle).uiMode.get(winIndex);
        return mode == null ? 0 : mode;
    }

    static void setUIControlMode(int viewIndex, int mode, long handle) {
        Page page = p(handle);
        page.uiMode.put(getWinIndexByPostion(viewIndex, handle), mode);
    }

    static int getTotalPageNumber(long handle) {
        return p(handle).pageCount();
    }

    static int getCurrentPageIndex(long handle) {
        return p(handle).page;
    }

    static int getSplitNumber(long handle) {
        return p(handle).split;
    }

    static int getWinIndexByPostion(int viewIndex, long handle) {
        Page page = p(handle);
        int slot = page.page * page.split + viewIndex;
        return slot >= 0 && slot < WINDOWS ? page.order[slot] : -1;
    }

    /** The cell position of a window on the current page, or -1 when it is on another page. */
    static int getPositionByWinIndex(int winIndex, long handle) {
        Page page = p(handle);
        int slot = page.slotOf(winIndex);
        return slot >= 0 && slot / page.split == page.page ? slot % page.split : -1;
    }

    static int getPageIndexByWinIndex(int winIndex, long handle) {
        Page page = p(handle);
        int slot = page.slotOf(winIndex);
        return slot < 0 ? -1 : slot / page.split;
    }

    static boolean isMaxingCell(long handle) {
        return p(handle).maxWin >= 0;
    }

    static int getMaxingCellWinIndex(long handle) {
        return p(handle).maxWin;
    }

    static int getSelectWinIndex(long handle) {
        return p(handle).selected;
    }

    static boolean setSelectWinIndex(int winIndex, long handle) {
        Page page = p(handle);
        if (winIndex < 0 || winIndex >= WINDOWS) {
            return false;
        }
        int old = page.selected;
        page.selected = winIndex;
        if (old != winIndex && page.call != null) {
            page.call.onSelectWinIndexChange(old, winIndex);
        }
        return true;
    }

    static boolean isWinIndexPlaying(int winIndex, long handle) {
        return p(handle).playing.contains(winIndex);
    }

    static boolean setPlayingFlag(int winIndex, boolean isPlaying, long handle) {
        Set<Integer> playing = p(handle).playing;
        return isPlaying ? playing.add(winIndex) | true : playing.remove(winIndex) | true;
    }

    static boolean isPTZEnable(int winIndex, long handle) {
        return p(handle).ptz.contains(winIndex);
    }

    static boolean isEPTZEnable(int winIndex, long handle) {
        return p(handle).eptz.contains(winIndex);
    }

    static boolean isFishEyeEnable(int winIndex, long handle) {
        return p(handle).fishEye.contains(winIndex);
    }

    static boolean setPTZMode(int winIndex, boolean flag, long handle) {
        return mode(p(handle).ptz, winIndex, flag);
    }

    static boolean setEPTZMode(int winIndex, boolean flag, long handle) {
        return mode(p(handle).eptz, winIndex, flag);
    }

    static boolean setFishEyeMode(int winIndex, boolean flag, long handle) {
        return mode(p(handle).fishEye, winIndex, flag);
    }

    private static boolean mode(Set<Integer> set, int winIndex, boolean flag) {
        if (flag) {
            set.add(winIndex);
        } else {
            set.remove(winIndex);
        }
        return true;
    }

    static boolean isFreezeMode(long handle) {
        return p(handle).freeze;
    }

    static boolean setFreezeMode(boolean flag, long handle) {
        p(handle).freeze = flag;
        return true;
    }

    static boolean setMoveMode(boolean flag, long handle) {
        p(handle).move = flag;
        return true;
    }

    static boolean isNextPageExist(long handle) {
        Page page = p(handle);
        return page.page + 1 < page.pageCount();
    }

    static boolean isPrePageExist(long handle) {
        return p(handle).page > 0;
    }

    static boolean isCellEmpty(int viewIndex, long handle) {
        return !p(handle).cameras.contains(getWinIndexByPostion(viewIndex, handle));
    }

    static String getToolbarText(int viewIndex, long handle) {
        return text(handle, "toolbar:" + getWinIndexByPostion(viewIndex, handle));
    }

    static boolean setToolbarText(int winIndex, String text, long handle) {
        p(handle).texts.put("toolbar:" + winIndex, text);
        return true;
    }

    static String getToolbarBtnText(int viewIndex, int btnIndex, long handle) {
        return text(handle, "button:" + getWinIndexByPostion(viewIndex, handle) + ":" + btnIndex);
    }

    static boolean setToolbarBtnText(int winIndex, int type, String text, long handle) {
        p(handle).texts.put("button:" + winIndex + ":" + type, text);
        return true;
    }

    static String getCellContent(int viewIndex, String key, long handle) {
        return text(handle, "content:" + getWinIndexByPostion(viewIndex, handle) + ":" + key);
    }

    static boolean setCellContent(int winIndex, String key, String content, long handle) {
        p(handle).texts.put("content:" + winIndex + ":" + key, content);
        return true;
    }

    private static String text(long handle, String key) {
        String text = p(handle).texts.get(key);
        return text == null ? "" : text;
    }

    /** A double click maximizes a cell, or restores the maximized one. */
    static boolean onDBClick(int viewIndex, long handle) {
        return isMaxingCell(handle) ? onResumeWindow(viewIndex, handle) : onMaxWindow(viewIndex, handle);
    }

    static boolean onMaxWindow(int viewIndex, long handle) {
        Page page = p(handle);
        int win = getWinIndexByPostion(viewIndex, handle);
        if (win < 0) {
            return false;
        }
        page.maxWin = win;
        setSelectWinIndex(win, handle);
        if (page.call != null) {
            page.call.doMaxCell(viewIndex);
        }
        return true;
    }

    static boolean onResumeWindow(int viewIndex, long handle) {
        Page page = p(handle);
        if (page.maxWin < 0) {
            return false;
        }
        page.maxWin = -1;
        if (page.call != null) {
            page.call.doResumeCell(viewIndex);
        }
        return true;
    }

    static boolean onClick(int viewIndex, long handle) {
        return setSelectWinIndex(getWinIndexByPostion(viewIndex, handle), handle);
    }

    static boolean onControlClick(long handle) {
        return true;
    }

    static boolean onLongClickBegin(int viewIndex, float x, float y, long handle) {
        return !p(handle).freeze && p(handle).maxWin < 0;
    }

    static boolean onLongClickMoving(int viewIndex, float x, float y, long handle) {
        return !p(handle).freeze;
    }

    static boolean onLongClickMoveEnd(int viewIndex, float x, float y, long handle) {
        return !p(handle).freeze;
    }

    static boolean onEZoomBegin(int viewIndex, float factor, long handle) {
        return isEPTZEnable(getWinIndexByPostion(viewIndex, handle), handle);
    }

    static boolean onEZooming(int viewIndex, float factor, long handle) {
        return onEZoomBegin(viewIndex, factor, handle);
    }

    static boolean onEZoomEnd(int viewIndex, float factor, long handle) {
        return onEZoomBegin(viewIndex, factor, handle);
    }

    /** Swaps the windows shown in two cells of the current page. */
    static boolean doSwapCell(int srcIndex, int dstIndex, long handle) {
        Page page = p(handle);
        int base = page.page * page.split;
        if (srcIndex < 0 || dstIndex < 0 || srcIndex >= page.split || dstIndex >= page.split || srcIndex == dstIndex) {
            return false;
        }
        int src = page.order[base + srcIndex];
        page.order[base + srcIndex] = page.order[base + dstIndex];
        page.order[base + dstIndex] = src;
        if (page.call != null) {
            page.call.onSwapCell(srcIndex, dstIndex);
        }
        return true;
    }

    static void addCamera(int cameraId, long handle) {
        p(handle).cameras.add(cameraId);
    }

    static void removeCamera(int cameraId, long handle) {
        Page page = p(handle);
        page.cameras.remove(cameraId);
        page.playing.remove(cameraId);
    }

    static void clearCamera(long handle) {
        Page page = p(handle);
        page.cameras.clear();
        page.playing.clear();
    }

    static void doPrePageTask(long handle) {
        switchPage(p(handle).page - 1, handle);
    }

    static void doNextPageTask(long handle) {
        switchPage(p(handle).page + 1, handle);
    }

    static boolean switchPage(int pageIndex, long handle) {
        Page page = p(handle);
        if (pageIndex < 0 || pageIndex >= page.pageCount()) {
            if (page.call != null) {
                page.call.onNomorePage(false);
            }
            return false;
        }
        int old = page.page;
        page.page = pageIndex;
        if (old != pageIndex && page.call != null) {
            page.call.doPageChange(pageIndex, old, page.selected, 0);
        }
        return true;
    }

    static boolean onPreSetSpllitWindow(int splitNumber, long handle) {
        return splitNumber >= 1 && splitNumber <= 16;
    }

    /** The new split keeps the selected window on the page shown. */
    static boolean onAfterSetSpllitWindow(int splitNumber, long handle) {
        Page page = p(handle);
        int old = page.split;
        page.split = splitNumber;
        int slot = page.slotOf(page.selected);
        page.page = slot < 0 ? 0 : slot / splitNumber;
        page.maxWin = -1;
        if (page.call != null) {
            page.call.onSplitNumber(splitNumber, old, page.pageCount(), page.page);
        }
        return true;
    }
}
