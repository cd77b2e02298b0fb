/*
 * Sends the router name, password and device serial number to a camera over two channels at once
 * (SmartConfigSender and the native LinkIPC multicast), then polls for the device with INetSDK
 * searches until its serial is seen or the time runs out. A one-second tick run on the fragment's
 * Handler restarts the search every fifth tick and fails at tick 60; the tick count is kept in the
 * loading image's tag. invoke reports matches by sending what=1 to the handler and run reports
 * timeouts with what=2, so only handleMessage touches the views. stopSearch is the one place that
 * halts both senders, the tick loop and the SDK search; success, failure and onDestroy all call
 * it.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.lc.smartConfig.LinkIPC;
import com.mm.android.lc.smartConfig.SmartConfigSender;
import com.mm.logic.utility.CommonUtils2;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;

/**
 * 扫描设备Fragment。 用于扫描设备，即发送SmartConfig配置数据，然后扫描SN。
 */
public class Step2Fragment extends BaseFragment implements
        View.OnClickListener, CB_fSearchDevicesCB, SmartConfigActivity.KeyDownListener, Runnable {
    private View configLayout, errorLayout;
    private TextView retryView, restartView;
    private ImageView loadingImage;// 动画
    private LinkIPC linkIpc;// 设备配网
    private SmartConfigSender smartConfigSender;// 手机配网
    private String ssid;// 路由器名称
    private String ssidPassword;// 路由器密码
    private String devSN;// 设备SN
    /**
     * Set true both when the serial matches and inside stopSearch, so onKeyDown returns true after
     * success or failure and false while configuring.
     */
    private boolean found = false;// 是否已找到设备
    /**
     * Zero means no SDK search is running; every stop is followed by a reset to zero so a handle
     * is never stopped twice.
     */
    private long searchHandle = 0;// 用于停止搜索设备
    /**
     * Messages arrive here from invoke (what=1, device found) and run (what=2, timed out).
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 保证只当前的Fragment显示时才做界面操作
            if (!isVisible()) {
                // Messages that arrive after this fragment is no longer shown are dropped, so a
                // late match cannot replace some other screen.
                return;
            }
            switch (msg.what) {
            // 已找到设备
            case 1:
                // Everything is stopped before the swap so no sender, tick or search outlives this
                // step.
                stopSearch();
                Step3Fragment fragment = new Step3Fragment();
                // Step3 reads the same bundle (deviceId, from and others), so it is passed on
                // unchanged.
                fragment.setArguments(getArguments());
                showFragment(fragment);
                break;

            // 60秒内未找到设备，提示失败，退出回调
            case 2:
                showErrorLayout();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smartconfig_step2, container,
                false);
        // Arguments must be read before onViewCreated, because startSmartConfig encodes ssid and
        // devSN.
        initArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 选择第2步
        FragmentActivity parent = getActivity();
        if (parent != null && parent instanceof SmartConfigActivity) {
            ((SmartConfigActivity) parent).showStep(2);
            ((SmartConfigActivity) parent).setCloseButtonEnabled(false);
        }
        // 启动动画，查询设备是否找到
        AnimationDrawable d = (AnimationDrawable) loadingImage.getBackground();
        // AnimationDrawable.start does nothing while already running, so stopping first restarts
        // it from the first frame.
        d.stop();
        d.start();
        // 开始SmartConfig
        startSmartConfig();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending tick and open search so none fires after the fragment is gone.
        stopSearch();
        super.onDestroy();
    }

    // 返回是否已找到设备或已停止配网
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return found;
    }

    // 取出参数数据
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // If the bundle is missing these stay null, and startSmartConfig calls getBytes on
            // ssid and devSN, so callers must supply them.
            ssid = args.getString("ssid");
            ssidPassword = args.getString("ssidPassword");
            devSN = args.getString("devSN");
        }
        //native配网初始化
        linkIpc = new LinkIPC();
        //手机一直广播配网初始化
        smartConfigSender = new SmartConfigSender();
    }

    // 初始化子视图
    private void initViews(View view) {
        configLayout = view.findViewById(R.id.config_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        retryView = (TextView) view.findViewById(R.id.retry);
        restartView = (TextView) view.findViewById(R.id.restart);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        retryView.setOnClickListener(this);
        restartView.setOnClickListener(this);
        if (getArguments().getInt("type")==2){
        }
    }

    // 用指定的Fragment替换当前界面
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager(); // 获取Fragment管理器
        FragmentTransaction ft = fm.beginTransaction(); // 获取事务管理器
        ft.replace(R.id.fragment_comment, fragment); // 使用Fragment替换Activity界面
        ft.commitAllowingStateLoss(); // 提交事务
    }

    // 停止SmartConfig,停止查询程序
    private void stopSearch() {
        // Resets the tick counter so the next startSmartConfig, for example after a retry, counts
        // from zero again.
        loadingImage.setTag(0);
        // 停止手机配网
        smartConfigSender.stop();
        // 停止设备配网
        linkIpc.native_multi_stop();
        found = true;
        // 停止查询设备SN
        handler.removeCallbacks(this);
        // 停止设备搜索。
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    // 开始SmartConfig查询
    private void startSmartConfig() {
        // 搜索设备初始化
        found = false;
        // 搜索手机连接的路由器
        WifiManager wm = (WifiManager) getActivity().getSystemService(
                Context.WIFI_SERVICE);
        // These stay empty and zero unless the phone is connected to the chosen ssid and a scan
        // result with that name exists.
        String capabilities = "";
        ScanResult mScanResult = null;
        if (wm != null) {
            WifiInfo connectionInfo = wm.getConnectionInfo();
            // Android reports a UTF-8 SSID wrapped in double quotes, so the quotes are removed
            // before comparing with the typed name.
            if (connectionInfo != null
                    && connectionInfo.getSSID() != null
                    && connectionInfo.getSSID().replaceAll("\"", "")
                            .equals(ssid)) {
                List<ScanResult> scanResults = wm.getScanResults();
                if (scanResults != null) {
                    for (ScanResult result : scanResults) {
                        if (result.SSID.replaceAll("\"", "").equals(ssid)) {
                            mScanResult = result;
                            break;
                        }
                    }
                }
            }
        }
        // For example capabilities "[WPA2-PSK-CCMP][ESS]" give type 12; with no matching scan
        // result the byte is 0 instead of getSecurityType's 255.
        byte securityType = mScanResult != null ? (byte) getSecurityType(mScanResult.capabilities)
                : (byte) 0;
        if (mScanResult != null) {
            capabilities = mScanResult.capabilities;
        }
        // 手机发送配网需要的数据
        byte ssidLength = 0, ssidPasswordLength = 0, snLength = 0;
        byte[] routerName = new byte[0], routerPassword = new byte[0], deviceSN = new byte[0];
        try {
            // The byte cast keeps only the low 8 bits, so a 200-byte name is stored as the byte
            // 0xC8.
            ssidLength = (byte) ssid.getBytes("UTF-8").length;
            routerName = ssid.getBytes("UTF-8");
            ssidPasswordLength = TextUtils.isEmpty(ssidPassword) ? (byte) 0
                    : (byte) ssidPassword.getBytes("UTF-8").length;
            // An empty password gives length 0 and a null array, and the null makes the put below
            // be skipped.
            routerPassword = TextUtils.isEmpty(ssidPassword) ? null : ssidPassword
                    .getBytes("UTF-8");
            snLength = (byte) devSN.getBytes("UTF-8").length;
            deviceSN = devSN.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Layout is 16, security type, ssid length, ssid, password length, password, serial
        // length, serial; e.g. ssid "home", password "12345678" and a 10-char serial give
        // 1+1+1+4+1+8+1+10 = 27 bytes, and a put past 255 bytes throws BufferOverflowException.
        ByteBuffer buff = ByteBuffer.allocate(255);
        buff.put((byte) 16);
        buff.put(securityType);
        buff.put(ssidLength);
        buff.put(routerName);
        buff.put(ssidPasswordLength);
        if(routerPassword !=null){
        buff.put(routerPassword);
        }
        buff.put(snLength);
        buff.put(deviceSN);

        // flip sets the limit to the bytes written, so payload holds only those and none of the
        // unused capacity.
        buff.flip();
        byte[] payload = new byte[buff.limit()];
        buff.get(payload);

        // Starts the tick loop; the first run is tick 0, which opens the first device search.
        handler.post(this);
        // 启动手机传送配网
        smartConfigSender.start(ssid, ssidPassword, capabilities, devSN,
                getActivity(), handler);
        // 启动设备发送配网,native
        linkIpc.native_multi_start(payload);
    }

    /**
     * 获取加密方式
     * 
     * @return 加密方式编号，无法识别时为255
     */
    private int getSecurityType(String capabilities) {
        // Stays 255 when capabilities are null, empty or match no pattern below.
        int type = 255;
        if (capabilities != null && capabilities.length() > 0) {
            capabilities = capabilities.toUpperCase(Locale.US);
            // WPA2 is tested first because every string containing "WPA2" also contains "WPA";
            // e.g. "[WPA-PSK-TKIP][ESS]" skips this branch and yields 4.
            if (capabilities.indexOf("WPA2") != -1) { // 包含WPA2
                if (capabilities.indexOf("WPA2-PSK-TKIP") != -1) {
                    type = 6;
                } else if (capabilities.indexOf("WPA2-PSK-AES") != -1) {
                    type = 7;
                } else if (capabilities.indexOf("WPA2-TKIP") != -1) {
                    type = 10;
                } else if (capabilities.indexOf("WPA2-AES") != -1) {
                    type = 11;
                } else if (capabilities.indexOf("WPA2-PSK-CCMP") != -1) {
                    type = 12;
                }
            } else if (capabilities.indexOf("WPA") != -1) {
                if (capabilities.indexOf("WPA-PSK-TKIP") != -1) {
                    type = 4;
                } else if (capabilities.indexOf("WPA-PSK-CCMP") != -1) {
                    type = 5;
                } else if (capabilities.indexOf("WPA-TKIP") != -1) {
                    type = 8;
                } else if (capabilities.indexOf("WPA-CCMP") != -1) {
                    type = 9;
                }
            } else if (capabilities.indexOf("WEP") != -1) {
                if (capabilities.indexOf("WEP_Open") != -1) {
                    type = 2;
                } else if (capabilities.indexOf("WEP_Shared") != -1) {
                    type = 3;
                }
            }
        }
        return type;
    }

    // 重试设备配网
    private void retryConfig() {
        // The close button is disabled again while configuring; the tick counter was already reset
        // by the stopSearch in showErrorLayout.
        FragmentActivity parent = getActivity();
        if (parent != null && parent instanceof SmartConfigActivity) {
            ((SmartConfigActivity) parent).setCloseButtonEnabled(false);
        }
        configLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        startSmartConfig();
    }

    // 退到Step1，即输入ssid及密码
    private void goBack() {
        // Returns to the previous fragment, which relies on step 1 having been added to the back
        // stack.
        getFragmentManager().popBackStack();
    }

    // 显示错误信息
    private void showErrorLayout() {
        FragmentActivity parent = getActivity();
        if (parent != null && parent instanceof SmartConfigActivity) {
            ((SmartConfigActivity) parent).setCloseButtonEnabled(true);
        }
        // Stopping here ends the tick loop, since run only reposts itself while the count is below
        // 60.
        stopSearch();
        configLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    // 每秒执行一次，每5秒重新搜索设备，判断60秒内是否找到设备
    @Override
    public void run() {
        // The tag is null before the first tick, giving 0.
        int totalTime = 0;
        if (loadingImage.getTag() != null) {
            totalTime = (Integer) loadingImage.getTag();
        }
        // 启动设备搜索。
		/*
		 * 发现设备时回调CB_fSearchDevicesCB，
		 * 可通过StopSearchDevices()停止设备搜索。返回值：搜索句柄。
		 */
        if (totalTime % 5 == 0) {
            if (searchHandle != 0) {
                INetSDK.StopSearchDevices(searchHandle);
                searchHandle = 0;
            }
            searchHandle = INetSDK.StartSearchDevices(Step2Fragment.this);
        }
        // Counts go 0 to 60 with one tick per second, so failure comes on the 61st run, about 60
        // seconds after start, and no further tick is posted.
        if (totalTime == 60) {
            // 60秒内未找到，则认为配网失败
            handler.obtainMessage(2).sendToTarget();
        } else {
            totalTime++;
            loadingImage.setTag(totalTime);
            // 延迟一秒钟后执行查询SN程序
            handler.postDelayed(this, 1000);
        }
    }

    // 搜索到设备
    @Override
    public void invoke(DEVICE_NET_INFO_EX netDeviceInfo) {
        // The serial comes as a C-style byte buffer and is decoded to a Java string before it is
        // compared.
        String sn = CommonUtils2
                .decodeCString(netDeviceInfo.szSerialNo);
        if (sn != null) {
            Log.d("DEVICE_NET_INFO_EX", "sn: " + sn);
        }
        // A null or different serial fails equals, so other devices on the network are ignored.
        if (devSN.equals(sn)) {//找到设备
            found = true;
            handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击重试
        case R.id.retry:
            retryConfig();
            break;
        case R.id.restart:
            goBack();
            break;

        default:
            break;
        }
    }
}
