package com.bravalor.aggregation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The hooks run before createRootView builds the root view, so initView and initData cannot
        // use views created by createRootView. The container argument is never used.
        initPresenter();
        initView();
        initData();

        return createRootView(savedInstanceState);
    }

    protected abstract void initPresenter();

    public abstract View createRootView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initView();
}
