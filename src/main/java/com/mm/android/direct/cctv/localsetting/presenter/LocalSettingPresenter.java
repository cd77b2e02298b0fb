/*
 * Sits between the local setting view and its model, passing every call straight to the model with
 * no checking or caching. The constructor hands the view to BasePresenter and then calls
 * createModel. createModel builds a LocalSettingModel from the view's context, so the view must
 * already provide a context when the presenter is constructed.
 */
package com.mm.android.direct.cctv.localsetting.presenter;

import com.mm.android.direct.cctv.localsetting.contract.LocalSettingContract.LocalSettingPresenterInterface;
import com.mm.android.direct.cctv.localsetting.contract.LocalSettingContract.LocalSettingView;
import com.mm.android.direct.cctv.localsetting.model.LocalSettingModel;
import com.mm.android.direct.cctv.localsetting.model.LocalSettingModelInterface;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class LocalSettingPresenter<A extends LocalSettingView, B extends LocalSettingModelInterface>
    extends BasePresenter<A> implements LocalSettingPresenterInterface {

  /**
   * createModel sets this during construction, and every interface method delegates to it.
   */
  B model;

  public LocalSettingPresenter(A view) {
    super(view);
    createModel();
  }

  /**
   * This runs from the constructor, so an override in a subclass executes before that subclass's
   * own field initializers have run.
   */
  protected void createModel() {
    model = (B) new LocalSettingModel(view.get().getViewContext());
  }

  @Override
  public void setPtzStep(int ptz) {
    model.setPtzStep(ptz);
  }

  @Override
  public int getPtzStep() {
    return model.getPtzStep();
  }

  @Override
  public void setCaptureMode(int captureMode) {
    model.setCaptureMode(captureMode);
  }

  @Override
  public int getCaptureMode() {
    return model.getCaptureMode();
  }

  @Override
  public void setPushTime(int push) {
    model.setPushTime(push);
  }

  @Override
  public int getPushTime() {
    return model.getPushTime();
  }

  @Override
  public void setPrePlaybackTime(int prePlaybackTime) {
    model.setPrePlaybackTime(prePlaybackTime);
  }

  @Override
  public int getPrePlaybackTime() {
    return model.getPrePlaybackTime();
  }

  @Override
  public void setHardDecodingEnabled(boolean enabled) {
    model.setHardDecodingEnabled(enabled);
  }

  @Override
  public boolean isHardDecodingEnabled() {
    return model.isHardDecodingEnabled();
  }

  @Override
  public void setDenoise(int index) {
    model.setDenoise(index);
  }

  @Override
  public int getDenoise() {
    return model.getDenoise();
  }
}
