/*
 * Abstract fragment base that requires subclasses to supply their view through initViews.
 */
package com.miritor.nutriliteau.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initViews();
}
