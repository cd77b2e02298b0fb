/*
 * Holds an area index read from the launching Intent so the view can query it through
 * getAreaIndex.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Intent;

import com.mm.android.deviceaddbase.contract.AreaIndexContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class AreaIndexPresenter<T extends AreaIndexContract.AreaIndexView> extends BasePresenter<T> implements AreaIndexContract.Presenter {
	
	private int areaIndex;
	
	public AreaIndexPresenter(T view) {
		super(view);
	}
	
	@Override
	public void initFromIntent(Intent intent) {
		super.initFromIntent(intent);

        if (intent != null) {
        	// A null Intent or a missing "AreaIndex" extra leaves the index at 0.
        	areaIndex = intent.getIntExtra("AreaIndex", 0);
        }
    }

	@Override
	public int getAreaIndex() {
		return areaIndex;
	}
}
