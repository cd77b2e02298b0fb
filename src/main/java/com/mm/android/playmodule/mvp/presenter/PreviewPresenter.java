package com.mm.android.playmodule.mvp.presenter;

import com.mm.android.playmodule.mvp.contract.preview.PreviewView;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;

/** The door preview screen's presenter: a door station's video in one window, its talk and its lock. */
public class PreviewPresenter<T extends PreviewView, M extends WindowPlayControl> extends PlayPresenter2<T, M> {
    public PreviewPresenter(T view) {
        super(view);
    }
}
