/*
 * Lets a screen pass its start intent or bundle to its presenter.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * A screen's presenter; the screen hands it the data it was started with.
 */
public interface Presenter {

    void dispatchIntentData(Intent intent);

    void dispatchBundleData(Bundle bundle);
}
