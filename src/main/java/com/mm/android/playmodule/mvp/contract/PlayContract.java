package com.mm.android.playmodule.mvp.contract;

/**
 * Contract of the live preview screens. A host activity treats any fragment that is a PlayView as
 * a play page (it may rotate with the sensor).
 */
public interface PlayContract {

    /** A screen that shows play windows. */
    interface PlayView {
    }

    /** The live preview screen. */
    interface View extends PlayView {
    }

    /** The live preview screen's presenter. */
    interface Presenter extends PlayContract2.PlayPresenter {
    }
}
