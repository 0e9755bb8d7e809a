/*
 * Base fragment that inflates a layout from its subclass and runs loadData once, only after the
 * view exists and the fragment has been marked visible to the user. Both onCreateView and
 * setUserVisibleHint call tryLoadData, so whichever of the two happens second starts the load. It
 * also hands view, resume, hidden and visibility events to the Sensors Data analytics helper.
 */
package com.valvador.filepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFileFragment extends Fragment {

    protected Activity activity = null;
    protected Bundle arguments = null;
    /**
     * 当前fragment
     */
    protected Fragment fragment = null;
    /**
     * Cached in onAttach for subclasses.
     */
    protected FragmentManager childFragmentManager = null;

    // 是否第一次加载数据用的标志
    protected boolean isFirstLoad = true;
    //fragment的view是否已经加载完成
    protected boolean isViewCreated = false;
    //fragment是否对用户可见，从tab切换的去的fragment为可见
    protected boolean isVisibleToUser;

    /**
     * Set false on attach and true on detach.
     */
    protected boolean isDetached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取宿主activity
        this.activity = getActivity();
        //对当前fragment赋值
        this.fragment = this;
        isDetached = false;
        //获取传递过来的参数
        arguments = getArguments();
        // 获取子fragment的FragmentManager
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        //initViews()供子类重写
        initViews(view);
        // Runs after initViews so isViewCreated is already true; if the visible hint came earlier,
        // the load starts here.
        tryLoadData();
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super has stored the hint, so it matches the argument.
        if (getUserVisibleHint()) {
            //对用户可见
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
            // Called on every false hint, even before the view exists.
            onInvisible();
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    private void tryLoadData() {
        // Each flag must be true. With the hint set before inflation, the first call is skipped
        // and the one from onCreateView loads; isFirstLoad then blocks reloads when the view is
        // recreated.
        if (isFirstLoad && isVisibleToUser && isViewCreated) {
            //加载数据
            loadData();
            // Cleared only after loadData returns, so an exception leaves a later retry possible.
            isFirstLoad = false;
        }
    }

    /**
     * 当前fragment对用户不可见时调用，供子类重写
     */
    protected void onInvisible() {}

    /**
     * 加载数据的方法子类需要重写
     */
    protected abstract void loadData();

    /**
     * layout的初始化    子类需要在这里初始化所要显示的view，供子类重写
     */
    protected void initViews(View view) {
        // Subclasses that override this must call super, or isViewCreated stays false and loadData
        // never runs.
        isViewCreated = true;
    }

    public abstract int getLayoutId();


    @Override
    public void onDetach() {
        super.onDetach();
        isDetached = true;
        // androidx gives the fragment a fresh child manager itself once onDetach returns.
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the created view to the analytics helper.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports hide and show changes to the analytics helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Reports each resume to the analytics helper.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
