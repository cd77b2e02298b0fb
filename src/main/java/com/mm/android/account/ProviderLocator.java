/*
 * Gives screens one place to obtain module service objects through ARouter: each static getter
 * builds a route from a fixed path string, calls navigation() and casts the returned object to the
 * interface its callers expect. Many getters are aliases that forward to another getter, so
 * several names reach the same path; the key, login and user-info getters, for example, all end at
 * the UserModule account path. The shared instance serves only the instance methods, which build
 * main-screen fragments from the DMSS compatible provider. Nothing is cached in this class, so
 * every call goes back to the router.
 */
package com.mm.android.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.accountui.AccountRequester;
import com.mm.android.accountui.AccountUiHelper;
import com.mm.android.channel.ChannelDataSource;
import com.mm.android.fragment.ActionLauncher;
import com.mm.android.fragment.ChannelTabProvider;
import com.mm.android.fragment.DurationProvider;
import com.mm.android.fragment.FlagHolder;
import com.mm.android.fragment.FragmentNavigator;
import com.mm.android.fragment.ImageDecoderProvider;
import com.mm.android.fragment.PageHost;
import com.mm.android.fragment.PlayFragmentFactory;
import com.mm.android.fragment.PopupFragmentFactory;
import com.mm.android.fragment.RecordConverter;
import com.mm.android.fragment.ServerListHolder;
import com.mm.android.fragment.SettingsState;
import com.mm.android.fragment.TabProvider;
import com.mm.android.device.DeviceManager;
import com.mm.android.device.DeviceQuery;
import com.mm.android.navigation2.ActivityClassProvider;
import com.mm.android.launcher.UrlLauncher;
import com.mm.android.message.MessageManager;
import com.mm.android.message.MessageStateHolder;
import com.mm.android.module.record.RecordManager;
import com.mm.android.service.ApiService;
import com.mm.android.provider.video.VideoEncryptProvider;

/**
 * Looks up the module providers by their router paths.
 */
public class ProviderLocator {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ProviderLocator INSTANCE = new ProviderLocator();

    /**
     * Only createPrimaryFragment, createUserFragment, createSettingsFragment and the two
     * vendor-mode checks need this instance; every provider getter below is static.
     */
    public static ProviderLocator getInstance() {
        return INSTANCE;
    }

    /**
     * The main screen's first page, the live preview.
     */
    public Fragment createPrimaryFragment(Bundle args) {
        // Hands args to the provider call, unlike createSettingsFragment, which sets them on the
        // returned fragment itself.
        return getDmssCompatibleProvider().getPreviewFragment(args);
    }

    /**
     * The user page shares the settings page, as on the main screen.
     */
    public Fragment createUserFragment(Bundle args) {
        // Delegates, so the user and settings pages get the same fragment and the same argument
        // handling; a change to createSettingsFragment changes both.
        return createSettingsFragment(args);
    }

    public Fragment createSettingsFragment(Bundle args) {
        // The settings fragment is requested without arguments, so args are attached afterwards;
        // the returned fragment must be non-null for that step.
        Fragment fragment = getDmssCompatibleProvider().getSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This build sets no vendor restriction: the vendor add mode shows where the add type offers it.
     */
    public boolean isVendorModeDisabled() {
        return false;
    }

    /**
     * Like isVendorModeDisabled, a constant false, so the vendor mode is never hidden by this
     * check.
     */
    public boolean isVendorModeHidden() {
        return false;
    }

    /**
     * The DMSS main, local-data and play-setting providers under the other names the screens use.
     */
    public static FragmentNavigator getMainProvider() {
        return getDmssMainProvider();
    }

    public static SettingsState getLocalDataProvider() {
        return getDmssLocalDataProvider();
    }

    /**
     * Play settings and local data resolve to the same DMSS local-data path, so both getters yield
     * the same kind of SettingsState object.
     */
    public static SettingsState getPlaySettingProvider() {
        return getDmssLocalDataProvider();
    }

    /**
     * The DMSS compatible provider as the screens' configuration, and the app provider as the
     * country source.
     */
    public static TabProvider getConfigProvider() {
        return getDmssCompatibleProvider();
    }

    public static PageHost getCountryProvider() {
        return getAppProvider();
    }

    /**
     * Same target as getConfigProvider; both forward to getDmssCompatibleProvider.
     */
    public static TabProvider getCompatibleProvider() {
        return getDmssCompatibleProvider();
    }

    /**
     * The play and device fragment factories under the names the play and door screens use.
     */
    public static PopupFragmentFactory getPlayFragmentProvider() {
        return getDmssPlayCompatibleProvider();
    }

    /**
     * getFragmentProvider and getDeviceFunProvider are two names for the same DMSS device-function
     * path.
     */
    public static PlayFragmentFactory getFragmentProvider() {
        return getDmssDeviceFunProvider();
    }

    public static PlayFragmentFactory getDeviceFunProvider() {
        return getDmssDeviceFunProvider();
    }

    /**
     * The account provider under the names the screens use for its keys, login and user name.
     */
    public static AccountRequester getKeyProvider() {
        return getAccountProvider();
    }

    public static AccountRequester getLoginProvider() {
        return getAccountProvider();
    }

    public static AccountRequester getUserInfoProvider() {
        return getAccountProvider();
    }


    /**
     * Each getter from here down does a live router lookup: the path string is the key and must
     * match the path the provider registers under, character for character and including case. The
     * cast throws ClassCastException if the object found does not implement the named interface,
     * while a null result passes through the cast as null.
     */
    public static RecordManager getRecordProvider() {
        return (RecordManager) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/RecordProvider").navigation();
    }

    public static ServerListHolder getP2PProvider() {
        return (ServerListHolder) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/P2PProvider").navigation();
    }

    public static ChannelDataSource getChannelCacheProvider() {
        return (ChannelDataSource) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/ChannelCacheProvider").navigation();
    }

    public static DeviceManager getDeviceProvider() {
        return (DeviceManager) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/DeviceProvider").navigation();
    }

    /**
     * The device cache sits under the LogicModule prefix, not apiModule like the device provider
     * above, and the two getters return different interfaces.
     */
    public static DeviceQuery getDeviceCacheProvider() {
        return (DeviceQuery) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/LogicModule/provider/DeviceCacheProvider").navigation();
    }

    /**
     * Also reached through getCountryProvider.
     */
    public static PageHost getAppProvider() {
        return (PageHost) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/commonModule/provider/APPProvider").navigation();
    }

    public static FlagHolder getFuncControlProvider() {
        return (FlagHolder) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/commonModule/provider/FuncControlProvider").navigation();
    }

    public static DurationProvider getUserProvider() {
        return (DurationProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/commonModule/provider/UserProvider").navigation();
    }

    public static UrlLauncher getStatisticsProvider() {
        return (UrlLauncher) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/StatisticsProvider").navigation();
    }

    /** The SaaS provider, under the name the cloud logins and record searches use. */
    public static ApiService getCloudProvider() {
        return getSaasProvider();
    }

    /**
     * Also the target of getCloudProvider.
     */
    public static ApiService getSaasProvider() {
        return (ApiService) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/SaasModule/provider/SaasProvider").navigation();
    }

    /**
     * The single source behind getKeyProvider, getLoginProvider and getUserInfoProvider.
     */
    public static AccountRequester getAccountProvider() {
        return (AccountRequester) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/UserModule/provider/AccountProvider").navigation();
    }

    public static AccountUiHelper getAccountCustomProvider() {
        return (AccountUiHelper) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/apiModule/provider/AccountCustomProvider").navigation();
    }

    public static MessageManager getMessageProvider() {
        return (MessageManager) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/MessageModule/provider/MessageProvider").navigation();
    }

    /**
     * Same AccountUiHelper type as getAccountCustomProvider but a different module path, so the
     * two getters may return different objects.
     */
    public static AccountUiHelper getLogicAccountCustomProvider() {
        return (AccountUiHelper) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/LogicModule/provider/AccountCustomProvider").navigation();
    }

    public static MessageStateHolder getPushConfigProvider() {
        return (MessageStateHolder) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/MessageModule/provider/PushConfigProvider").navigation();
    }

    public static ImageDecoderProvider getDecodeProvider() {
        return (ImageDecoderProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/playModule/provider/DecodeProvider").navigation();
    }

    public static RecordConverter getCloudRecordDownloadProvider() {
        return (RecordConverter) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/playModule/provider/CloudRecordDownloadProvider").navigation();
    }

    /**
     * Backs both getLocalDataProvider and getPlaySettingProvider.
     */
    public static SettingsState getDmssLocalDataProvider() {
        return (SettingsState) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/MainModule/provider/DMSSLocalDataProvider").navigation();
    }

    /**
     * Backs getMainProvider.
     */
    public static FragmentNavigator getDmssMainProvider() {
        return (FragmentNavigator) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/MainModule/provider/DMSSMainProvider").navigation();
    }

    /**
     * Backs getConfigProvider, getCompatibleProvider and the instance fragment builders at the top
     * of the class.
     */
    public static TabProvider getDmssCompatibleProvider() {
        return (TabProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/MainModule/provider/DMSSCompatibleProvider").navigation();
    }

    /**
     * Backs getPlayFragmentProvider.
     */
    public static PopupFragmentFactory getDmssPlayCompatibleProvider() {
        return (PopupFragmentFactory) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/DMSSPlayModule/provider/DMSSPlayCompatibleProvider").navigation();
    }

    /**
     * No alias in this class forwards here.
     */
    public static ChannelTabProvider getDmssDeviceCompatibleProvider() {
        return (ChannelTabProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider").navigation();
    }

    /**
     * Backs getFragmentProvider and getDeviceFunProvider.
     */
    public static PlayFragmentFactory getDmssDeviceFunProvider() {
        return (PlayFragmentFactory) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/DMSSDeviceModule/provider/DMSSDeviceFunProvider").navigation();
    }

    /**
     * This path's module prefix is all lower case, unlike the others, so copy it exactly when
     * adding or moving routes.
     */
    public static ActionLauncher getDeviceAddProvider() {
        return (ActionLauncher) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/deviceaddmodule/provider/DeviceAddProvider").navigation();
    }

    public static VideoEncryptProvider getDmssVideoEncryProvider() {
        return (VideoEncryptProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/DMSSDeviceModule/provider/DMSSVideoEncryProvider").navigation();
    }

    public static ActivityClassProvider getFlutterFunProvider() {
        return (ActivityClassProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/FlutterModule/provider/FlutterFunProvider").navigation();
    }
}
