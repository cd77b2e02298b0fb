/*
 * Presenter for the name dialog contract: name checks and entry or mapping edits pass straight to
 * a model, and the done and aborted callbacks reach the view 200 ms later through a
 * PresenterHandler. The constructor builds the model and then the handler through overridable
 * factory methods, so subclasses can swap either one.
 */
package com.mm.android.direct.gdmssphone.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.direct.gdmssphone.contract.FavoriteNewNameContract;
import com.mm.android.direct.gdmssphone.model.DialogModel;
import com.mm.android.direct.gdmssphone.model.DialogModelApi;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class DialogPresenter<T extends FavoriteNewNameContract.View, F extends DialogModelApi>
        extends BasePresenter<T> implements  FavoriteNewNameContract.Presenter {

    protected F model;
    protected PresenterHandler handler;

    public DialogPresenter(T view) {
        super(view);
        // Both factories run inside the constructor, before any subclass field initialisers, so
        // overrides must not rely on subclass fields.
        createModel();
        createHandler();
    }

    /**
     * Default model creation against DialogModel.
     * Shall need to be overwritten in case of other model implementation.
     */
    protected void createModel() {
        DialogModel dialogModel = new DialogModel(viewReference.get().getContext());
        // The cast is unchecked. Because F is erased, a subclass that declares a narrower F than
        // DialogModel fails only where it uses model as that type, so such subclasses override
        // this method.
        model = (F) dialogModel;
    }

    /**
     * Default PresenterHandler creation.
     * Should be overwritten in case of more complex handling requirement.
     */
    protected void createHandler() {
        handler = new PresenterHandler(viewReference) {
            @Override
            protected void handleBusiness(Message msg) {

            }
        };
    }

    @Override
    public String removeSpecialChars(String input) {
        // This and the calls below are pure delegation; whatever rules apply come from the model.
        return model.removeSpecialChars(input);
    }

    @Override
    public boolean isNameValid(String name) {
        return model.isNameValid(name);
    }

    @Override
    public boolean isNameTaken(String name) {
        return model.isNameTaken(name);
    }

    @Override
    public boolean isNameAvailable(String name) {
        return model.isNameAvailable(name);
    }

    @Override
    public void addEntry(String name, int index) {
        model.addEntry(name, index);
    }

    @Override
    public void renameEntry(String oldName, String newName) {
        model.renameEntry(oldName, newName);
    }

    @Override
    public boolean hasMapping(int index, String name) {
        return model.hasMapping(index, name);
    }

    @Override
    public void saveMapping(String name, int index, int channelId) {
        model.saveMapping(name, index, channelId);
    }

    @Override
    public void finishAction() {
        // The view callback runs 200 ms later on the handler's thread, after this method has
        // returned, and looks up the view only at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewReference.get().onActionDone();
            }
        }, 200);
    }

    @Override
    public void abortAction() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewReference.get().onActionAborted();
            }
        }, 200);
    }

    @Override
    public void finishAction(final Intent intent) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewReference.get().onActionDone(intent);
            }
        }, 200);
    }
}
