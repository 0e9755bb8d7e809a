/*
 * Gives fragments a common base: it inflates the subclass layout, keeps the host context between
 * attach and detach, and turns several visibility signals into one set of callbacks.
 * setUserVisibleHint, onActivityCreated, onHiddenChanged, onResume and onPause all route through
 * dispatchUserVisibleHint, which calls onFragmentFirstVisible, onRealResume and onRealPause.
 * isViewCreated holds back hint changes until the view exists, and currentVisibleState stops the
 * hint, resume and pause paths from dispatching the same state twice. mIsFirstVisible is reset in
 * onDestroyView, so a recreated view gets onFragmentFirstVisible again.
 */
package com.torrerel.zcqapp.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.NetUtil;

public class BaseFragment extends Fragment {
    protected static final int RN = 15;

    protected boolean isResume = false;
    public Context mContext;

    private View mView;

    public View getContentView() {
        return mView;
    }

    public NetUtil getNetUtil() {
        try {
            // If the host is not a BaseActivity the cast throws, and if the fragment is detached
            // the field access throws; both cases fall back to the application-wide NetUtil.
            return ((BaseActivity) getActivity()).netUtil;
        } catch (Exception e) {
            return ZcqApplication.instance().getNetUtil();
        }
    }

    protected BaseActivity getBaseActivity() {
        // Valid only between onAttach and onDetach, and only when the host is a BaseActivity;
        // otherwise this returns null or throws ClassCastException.
        return (BaseActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses must override getLayoutId, because the default of 0 is not a layout. initView
        // runs after mView is assigned, so findViewById works inside it.
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void setContext(Context mContext) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment. mView is null
        // before onCreateView and the call then throws.
        return ((T) mView.findViewById(id));
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {

    }

    private boolean mIsFirstVisible = true;

    private boolean isViewCreated = false;
    private boolean isVisibleToUser;
    private boolean currentVisibleState = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before the view exists are ignored here; onActivityCreated reads
        // getUserVisibleHint later instead. Only a real change of state is dispatched.
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // Hidden fragments wait for onHiddenChanged(false) before they get their first visible
        // dispatch.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    private void dispatchUserVisibleHint(boolean visible) {
        // The state is recorded first, and onFragmentFirstVisible runs before onRealResume on the
        // first show only.
        this.currentVisibleState = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onRealResume();
        } else {
            onRealPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike the hint path, this dispatches without checking isViewCreated or
        // currentVisibleState.
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first show is left to onActivityCreated. Later resumes, such as returning from
        // another activity, restore visibility if the fragment is not hidden and the hint is
        // visible.
        if (!mIsFirstVisible) {
            if (!isHidden() && !currentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Resetting here makes the next onCreateView and onActivityCreated cycle fire
        // onFragmentFirstVisible again.
        mIsFirstVisible = true;
    }

    protected void onFragmentFirstVisible() {

    }

    protected void onRealResume() {
        // Overrides should call super so that isResume stays in step with the dispatched state.
        isResume = true;
    }

    protected void onRealPause() {
        isResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }
}
