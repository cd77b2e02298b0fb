/*
 * Runs the smart-config pairing step, with a loading animation and a circular countdown. The SSID
 * and password arrive as fragment arguments and are passed to a Step2Presenter, which is then told
 * to retry so that pairing begins. Three outcomes are handled. If the countdown runs out first,
 * the presenter is cancelled and the error layout replaces the config layout. If a device-added
 * event arrives, pairing is cancelled and the page pops. If the presenter calls navigateToResult,
 * the result page opens. The root view is created once per fragment instance and reused, so coming
 * back to this page does not start pairing again.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.Step2Contract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.presenter.Step2Presenter;
import com.mm.android.deviceaddbase.view.CircleCountDownView;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resources.R;

public class SmartConfigStep2Fragment<T extends Step2Contract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener, Step2Contract.View, CircleCountDownView.CountDownListener {

    /**
     * Kept across view destruction, so its presence tells onCreateView whether setup has already
     * run for this instance.
     */
    private View rootView;

    private View configLayout;
    private View errorLayout;
    private TextView retryText;
    private TextView restartText;
    private ImageView loadingImage;
    private CircleCountDownView countDownView;

    /**
     * The "ssid" and "ssidPassword" keys make up the bundle that initData passes to
     * presenter.start.
     */
    public static Fragment newInstance(String ssid, String safe) {
        Fragment fragment = new SmartConfigStep2Fragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("ssidPassword", safe);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any device-added event ends pairing here: the presenter is cancelled before the pop, so
     * nothing keeps running for a page that has left the screen.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            if (AddDeviceEvent.EVENT_DEVICE_ADDED.equals(event.getCode())) {
                presenter.cancel();
                getFragmentManager().popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This resets the inherited destroyed flag each time a view is handed out, including when
        // a reused view is returned.
        destroyed = false;
        // 复用已创建的视图，避免返回时重新开始配网
        if (rootView != null) {
            // A reused view may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.smartconfig_step2_phone, container, false);
            // On first creation the order is presenter, then views, then data, because initData
            // uses both the presenter and loadingImage.
            initPresenter();
            initView(rootView);
            initData();
        }
        return rootView;
    }

    /**
     * Deliberately does not call super, so the base class's view-created handling never runs and
     * initialization happens only in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        ImageView navImage = (ImageView) view.findViewById(R.id.title_left_image);
        navImage.setBackgroundResource(R.drawable.title_btn_back);
        navImage.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);
        navImage = (ImageView) view.findViewById(R.id.title_right_image);
        navImage.setVisibility(View.VISIBLE);
        navImage.setOnClickListener(this);
        navImage.setBackgroundResource(R.drawable.common_nav_more_selector);
        configLayout = view.findViewById(R.id.config_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        retryText = (TextView) view.findViewById(R.id.retry);
        restartText = (TextView) view.findViewById(R.id.restart);

        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        retryText.setOnClickListener(this);
        restartText.setOnClickListener(this);
        countDownView = (CircleCountDownView) view.findViewById(R.id.countdown_view);
        countDownView.setCountDownListener(this);
        view.findViewById(R.id.check_help).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new Step2Presenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        presenter.start(getArguments());
        // The animation is stopped before it is started because AnimationDrawable.start has no
        // effect while the animation is already running, and this guarantees it begins from the
        // first frame.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.stop();
        animationDrawable.start();
        // The same retry call starts the first attempt and every later retry from the error
        // layout.
        presenter.retry();
        countDownView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairing resumes only while the config layout is showing, so coming back to a screen that
        // shows the error layout does not restart any work.
        if (configLayout.getVisibility() == View.VISIBLE)
            presenter.resume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        // The presenter is cancelled before it is destroyed, so any running attempt stops before
        // teardown.
        presenter.cancel();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry) {
            // Swapping back to the config layout also matters for onResume, which checks this
            // visibility.
            configLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            presenter.retry();
            // The listener is set again before the countdown restarts, so onCountDownFinished
            // fires for the new run.
            countDownView.setCountDownListener(this);
            countDownView.start();
        } else if (id == R.id.restart) {
            getFragmentManager().popBackStack();

        } else if (id == R.id.title_left_image) {
            // Back cancels pairing before popping; the restart branch above pops without a cancel
            // call of its own.
            presenter.cancel();
            getFragmentManager().popBackStack();

        } else if (id == R.id.title_right_image) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (id == R.id.check_help) {
            ARouter.getInstance().build("/MainModule/activity/ FagActivity").withInt("directP", 11).navigation();

        }

    }

    @Override
    public void onCountDownFinished() {
        LogHelper.d("blue","countDownFinished",null);
        presenter.cancel();
        showErrorLayout();
    }

    @Override
    public void onCountDownTick() {

    }

    @Override
    public ImageView getLoadingImage() {
        return loadingImage;
    }

    @Override
    public void showErrorLayout() {
        configLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToResult() {
        AddDeviceNavigator.goSmartConfigResult(this);
    }

    @Override
    public void stopCountDown() {
        countDownView.stop();
    }
}
