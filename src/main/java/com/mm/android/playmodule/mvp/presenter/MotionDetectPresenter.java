/*
 * Runs a screen for editing a motion-detection grid of 0/1 cells in one of three modes, chosen by
 * the "integer_param" bundle value. Motion-config mode copies the grid from a CFG_MOTION_INFO, and
 * region-info mode takes the grid of a RegionInfo. Motion-region mode fetches the grid from the
 * device of the window-0 camera. initFromBundle shows any grid it already has, then after a delay
 * plays the channel and, in motion-region mode, requests the region. Edited grids go back to the
 * caller through buildResultIntent, or to the device through saveMotionRegion. saveMotionRegion
 * sends each row as the decimal value of its bits, joined by commas; parseRegion turns that form
 * back into a grid.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.error.ErrorCodeMapper;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.PlayResult;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.motion.MotionDetectContract;
import com.mm.android.playmodule.mvp.contract.motion.MotionDetectView;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;
import com.mm.android.playmodule.p_areadetect.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class MotionDetectPresenter<T extends MotionDetectView, M extends WindowPlayControl> extends BasePlayPresenter<T, M>
        implements MotionDetectContract {

    /**
     * Set only in region-info mode; buildResultIntent writes the edited grid back into it.
     */
    private RegionInfo region;

    /**
     * Set only in motion-config mode; it is sent on unchanged as the result extra and handed to
     * the main provider.
     */
    private CFG_MOTION_INFO motionInfo;

    /**
     * Grid given to the view in the two non-motion modes. It stays null in motion-region mode,
     * where the grid arrives later from the device.
     */
    private byte[][] regionMap;

    /**
     * Replaced in initFromBundle; getRegionDimensions and buildResultIntent branch on it.
     */
    int mode = PlayHelperConstants.TYPE_MOTION_CONFIG;

    boolean isMotionMode = false;

    /**
     * Filled by refreshWindowInfo from the window-0 camera, and needed by the model calls in
     * requestMotionRegion and saveMotionRegion.
     */
    String deviceSN;
    String channelIndex;

    /**
     * Cleared on every reply to requestMotionRegion and set only when a region object arrived.
     */
    private boolean hasRegion;

    /**
     * Region string last read from the device; isRegionChanged compares against it.
     */
    protected MotionRegionInfo motionRegion;

    /**
     * -1 when the bundle carries no "channel_id".
     */
    int channelId;

    public MotionDetectPresenter(T view) {
        super(view);
        model = (M) new PreviewModel();
    }

    @Override
    public void initFromBundle(Bundle bundle) {
        super.initFromBundle(bundle);
        mode = bundle.getInt("integer_param");
        if (mode == PlayHelperConstants.TYPE_MOTION_CONFIG) {
            motionInfo = (CFG_MOTION_INFO) bundle.getSerializable("motionDetect");
            // With a detect region set, the grid and its size come from the first stuRegion entry;
            // otherwise from the top-level fields. Cells are copied into a new array, so edits to
            // regionMap leave the source arrays alone.
            if (motionInfo.abDetectRegion) {
                regionMap = new byte[motionInfo.stuRegion[0].nMotionRow][motionInfo.stuRegion[0].nMotionCol];
                for (int r = 0; r < regionMap.length; r++) {
                    for (int c = 0; c < regionMap[r].length; c++) {
                        regionMap[r][c] = motionInfo.stuRegion[0].byRegion[r][c];
                    }
                }
            } else {
                regionMap = new byte[motionInfo.nMotionRow][motionInfo.nMotionCol];
                for (int r = 0; r < regionMap.length; r++) {
                    for (int c = 0; c < regionMap[r].length; c++) {
                        regionMap[r][c] = motionInfo.byRegion[r][c];

                    }
                }
            }
        } else if (mode == PlayHelperConstants.TYPE_REGION_INFO) {
            region = (RegionInfo) bundle.getSerializable("regionInfo");
            // No copy here: regionMap and region.byRegion are the same array.
            regionMap = region.byRegion;
        } else if (mode == PlayHelperConstants.TYPE_MOTION_REGION) {
            isMotionMode = true;
        }

        viewRef.get().setMotionMode(isMotionMode());
        // Motion-region mode shows nothing yet; requestMotionRegion shows the device grid once it
        // arrives.
        if (!isMotionMode()) {
            viewRef.get().showRegion(regionMap, windowStore.getWindowSize(0));
        }
        channelId = bundle.getInt("channel_id", -1);

        // sLastActionTime sets the delay. loadChannel runs first, then refreshWindowInfo reads the
        // camera in window 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadChannel();
                refreshWindowInfo();
            }
        }, sLastActionTime);
    }

    /**
     * Does nothing outside motion-region mode, or when the window has no window info; in that case
     * no region is requested.
     */
    private void refreshWindowInfo() {
        if (isMotionMode()) {
            WindowInfo windowInfo = PlayHelper.getWindowInfo(windowStore.getCamera(0));
            if (windowInfo != null) {
                channelIndex = String.valueOf(windowInfo.getChannelIndex());
                deviceSN = String.valueOf(windowInfo.getDeviceId());
                requestMotionRegion();
            }

        }
    }

    @Override
    protected void onWindowPlayed(int window) {

    }

    @Override
    protected void onWindowStopped(int window) {

    }

    @Override
    protected void onPlaybackStopped(int window) {

    }

    @Override
    protected void prepareWindow() {

    }

    @Override
    protected void onPlayStatus(int window) {
    }

    @Override
    protected void onLayoutChanged() {

    }

    /**
     * Motion-config mode reports the size of the current grid, so a 18x22 grid gives {18, 22}.
     * Region-info mode reports the stored row and column counts. Motion-region mode gets {0, 0}.
     */
    @Override
    public int[] getRegionDimensions() {
        int[] dimensions = new int[2];
        if (mode == PlayHelperConstants.TYPE_MOTION_CONFIG) {
            dimensions[0] = regionMap.length;
            dimensions[1] = regionMap[0].length;
        } else if (mode == PlayHelperConstants.TYPE_REGION_INFO) {
            dimensions[0] = region.nRegionRow;
            dimensions[1] = region.nRegionCol;
        }
        return dimensions;
    }

    /**
     * The channel is looked up as a cloud channel and as a local channel; only when both lookups
     * fail does the user get a toast. Otherwise the single channel is played from window position
     * 0.
     */
    public void loadChannel() {
        // a cloud channel or a channel of a device logged in directly
        if (model.getChannelById(channelId) == null && model.getLocalChannelInfo(channelId) == null) {
            viewRef.get().showToast(PlayModuleResources.PlayStrings.push_chn_not_exist, 0);
        } else {
            List<Integer> channelIds = new ArrayList<>();
            channelIds.add(channelId);
            PlayResult playResult = PlayHelper.playChannels(
                    viewRef.get()
                            .getViewContext(), 0, windowStore, channelIds);
            if (playResult != null) {
                playCameraGroup(playResult);
            }
        }
    }

    /**
     * Motion config mode also hands the new grid to the main provider. RegionInfo mode returns the
     * edited grid in the region.
     */
    @Override
    public Intent buildResultIntent(byte[][] result) {
        Intent intent = new Intent();
        if (mode == PlayHelperConstants.TYPE_MOTION_CONFIG) {
            // Keeping the result makes later getRegionDimensions calls reflect the edited size.
            this.regionMap = result;
            Bundle args = new Bundle();
            args.putSerializable("seria_param", motionInfo);
            // The provider receives motionInfo wrapped in a Bundle under "seria_param", together
            // with the new grid. The intent returns motionInfo under the same "motionDetect" key
            // it came in with.
            ProviderLocator.getMainProvider().updateMotionRegion(args, result);
            intent.putExtra("motionDetect", motionInfo);
        } else if (mode == PlayHelperConstants.TYPE_REGION_INFO) {
            this.regionMap = result;
            // In motion-region mode neither branch runs, and the intent is returned empty.
            region.byRegion = regionMap;
            intent.putExtra("regionInfo", region);
        }
        return intent;
    }

    @Override
    public boolean isMotionMode() {
        return isMotionMode;
    }

    /**
     * The model answers on the handler. A what of 1 with a MotionRegionInfo is decoded through
     * parseRegion and shown. A null object or any other what shows the fetch-failed message.
     */
    public void requestMotionRegion() {
        if (isMotionMode) {
            PresenterHandler statusHandler = new PresenterHandler(viewRef) {
                @Override
                protected void handleBusinessMessage(Message msg) {
                    hasRegion = false;
                    if (msg.what == 1) {
                        motionRegion = (MotionRegionInfo) msg.obj;
                        if (motionRegion == null) {
                            viewRef.get().showMessage(PlayModuleResources.PlayStrings.motion_area_get_region_failed);
                        } else {
                            hasRegion = true;
                            byte[][] map = parseRegion(motionRegion.getRow(), motionRegion.getColumn(),
                                    motionRegion.getRegion());
                            // parseRegion returns null for an empty region string, and then the
                            // view keeps what it showed.
                            if (map != null) {
                                viewRef.get().showRegion(map, windowStore.getWindowSize(0));
                            }
                        }
                    } else {
                        viewRef.get().showMessage(PlayModuleResources.PlayStrings.motion_area_get_region_failed);
                    }
                }
            };
            model.openFileOnWindow(channelIndex, deviceSN, statusHandler);
        }
    }

    /**
     * Encodes the grid the view currently holds and sends it with the window's channel and serial.
     * A what of 1 carries a Boolean: true leaves edit mode and closes the page, false shows the
     * save-failed message. Any other what maps msg.arg1 to an error text.
     */
    @Override
    public void saveMotionRegion() {
        if (isMotionMode) {
            viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings
                    .common_msg_wait, false);
            PresenterHandler resultHandler = new PresenterHandler(viewRef) {
                @Override
                protected void handleBusinessMessage(Message msg) {
                    viewRef.get().hideProgressDialog();
                    if (msg.what == 1) {
                        if ((boolean) msg.obj) {
                            viewRef.get().setEditMode(false);
                            viewRef.get().showMessage(PlayModuleResources.PlayStrings.motion_area_save_succeed);
                            viewRef.get().finishPage();
                        } else {
                            viewRef.get().showMessage(PlayModuleResources.PlayStrings.motion_area_save_failed);
                        }
                    } else {
                        viewRef.get().showErrorMessage(ErrorCodeMapper.getErrorMessage(msg.arg1, viewRef.get().getViewContext()));
                    }
                }
            };
            String regionInfo = regionToString(viewRef.get().getRegionData());
            model.loginDeviceForWindow(channelIndex, deviceSN, regionInfo, resultHandler);
        }
    }

    /**
     * False until a region has been fetched. After that, the encoded view grid is compared as
     * text, ignoring case, with the fetched string.
     */
    @Override
    public boolean isRegionChanged() {
        String regionInfo;
        if (motionRegion != null) {
            regionInfo = regionToString(viewRef.get().getRegionData());
            return regionInfo != null && !regionInfo.equalsIgnoreCase(motionRegion.getRegion());
        }
        return false;
    }

    @Override
    public boolean hasRegion() {
        return hasRegion;
    }

    /**
     * Each row's cells are written as digits and read as base 2. Rows [1,0,1,1] and [0,0,0,1]
     * become "1011" → 11 and "0001" → 1, giving "11,1". The last substring drops the trailing
     * comma.
     */
    private String regionToString(byte[][] region) {
        StringBuilder sb = new StringBuilder();
        String[] rows = new String[region.length];
        for (int i = 0; i < region.length; i++) {
            StringBuilder row = new StringBuilder();
            for (int j = 0; j < region[i].length; j++) {
                row.append(region[i][j]);
            }
            rows[i] = String.valueOf(Long.parseLong(row.toString(), 2));
            sb.append(rows[i]).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Reverses regionToString for a grid of nRow x nCol. Rows missing from the string stay all
     * zero, because the new array starts zeroed.
     */
    public byte[][] parseRegion(int nRow, int nCol, String showInfo) {
        if (TextUtils.isEmpty(showInfo)) {
            return null;
        }
        // 算出2进制能表示最大10进制位
        long maxRegionValue = (long) Math.pow(2, nCol) - 1;
        String[] rowsHex = showInfo.split(",");// 以","分隔为一维换成10进制结果
        byte[][] result = new byte[nRow][nCol];// 存放原始01二维码流
        byte[] tmp = new byte[nCol];
        for (int i = 0; i < rowsHex.length; i++) {
            long row = Long.valueOf(rowsHex[i]);
            // Values above what nCol bits can hold are clamped. With nCol = 4 the limit is 15, so
            // "20" becomes 15, which is a row of all ones.
            if (maxRegionValue < row) {
                row = maxRegionValue;
            }
            // 一维变二维
            String rowBinaryStr = Long.toBinaryString(row);
            StringBuilder bufZero = new StringBuilder();
            // 位数补齐
            for (int j = 0; j < nCol - rowBinaryStr.length(); j++) {
                bufZero.append("0");
            }
            bufZero.append(rowBinaryStr);
            for (int j = 0; j < bufZero.length(); j++) {
                tmp[j] = (byte) (bufZero.charAt(j) - '0');// 字符'0'/'1'转为数值0/1
            }
            // tmp is reused for every row; each row is copied out here before the next loop pass
            // overwrites it.
            System.arraycopy(tmp, 0, result[i], 0, tmp.length);
        }
        return result;
    }
}
