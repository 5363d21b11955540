package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * A dialog that is the view V of a presenter P made by createPresenter().
 */
public abstract class BaseMvpDialog<V, P> extends BaseDialog {
    protected P presenter;

    public BaseMvpDialog(Context context) {
        super(context);
        presenter = createPresenter();
    }

    protected abstract P createPresenter();
}
