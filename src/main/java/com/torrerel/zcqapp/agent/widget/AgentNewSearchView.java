/*
 * A filter bar with four tab labels over a drop-down content area that holds one of four filter
 * fragments. Construction creates all four fragments. setActivity must then add the first one to
 * agent_frame_layout_view and make it current, and setOnChangeListener passes one
 * AgentActionCallback to all four. Tapping a tab recolours the tabs, swaps the shown fragment and
 * reveals the content area, which a touch on the agenttouchView overlay or a call to hideContent
 * hides again.
 */
package com.torrerel.zcqapp.agent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.egent.ui.AgentJobTagFragment;
import com.torrerel.zcqapp.egent.ui.AgentSpeciesFragment;
import com.torrerel.zcqapp.egent.ui.OtherFragment;
import com.torrerel.zcqapp.egent.widget.AgentActionCallback;
import com.torrerel.zcqapp.postmanage.ui.PostStateFragment;

import java.util.ArrayList;

public class AgentNewSearchView extends LinearLayout implements View.OnClickListener {

    private TextView firstView;

    private TextView secondView;

    private TextView thirdView;

    private TextView fourthView;

    private FrameLayout frameLayout;

    private FrameLayout contentLayout;


    /**
     * Holds the four tabs in on-screen order; updateTabState walks it to apply the selected and
     * unselected looks.
     */
    private ArrayList<TextView> tabViews;

    /**
     * Null until setActivity runs, then the fragment currently shown in the frame.
     */
    private BaseFragment currentFragment;

    private BaseActivity activity;

   private AgentJobTagFragment jobTagFragment;

   private AgentSpeciesFragment speciesFragment;

   private PostStateFragment postStateFragment;

   private OtherFragment otherFragment;

    public AgentNewSearchView(Context context) {
        super(context);
        initView(context);
    }

    public AgentNewSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        firstView = (TextView) findViewById(R.id.first_textview);
        firstView.setOnClickListener(this);

        secondView = (TextView) findViewById(R.id.two_state);
        secondView.setOnClickListener(this);

        thirdView = (TextView) findViewById(R.id.post_state_view);
        thirdView.setOnClickListener(this);

        fourthView = (TextView) findViewById(R.id.post_other_view);
        fourthView.setOnClickListener(this);

        contentLayout = (FrameLayout) findViewById(R.id.agent_contet);

        // The listener returns true, consuming every touch on the overlay so nothing beneath it
        // reacts; the first touch already hides the content.
        findViewById(R.id.agenttouchView).setOnTouchListener((view, motionEvent)->onTouchHide(view, motionEvent));

        frameLayout = (FrameLayout) findViewById(R.id.agent_frame_layout_view);



        tabViews = new ArrayList<>();

        tabViews.add(firstView);
        tabViews.add(secondView);
        tabViews.add(thirdView);
        tabViews.add(fourthView);


        // All four fragments are created up front but none is attached until setActivity or a tab
        // switch adds it.
        jobTagFragment = AgentJobTagFragment.JobTagFragmentFactory.newInstance(context);
        speciesFragment = AgentSpeciesFragment.Companion.newInstance(context);
        postStateFragment = PostStateFragment.newInstance(context,null);
        otherFragment = OtherFragment.OtherFragmentFactory.newInstance(context);

    }

    /**
     * touch触摸事件
     */
    private boolean onTouchHide(View view, MotionEvent motionEvent) {
        contentLayout.setVisibility(GONE);
        return true;
    }

    /**
     * 设置选择的tab
     */
    public void updateTabState(TextView selectedItem) {
        // Matching is by identity, so a view not in tabViews resets all four to the unselected
        // colour and arrow.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView item = tabViews.get(i);

            if (item == selectedItem) {
                item.setTextColor(getResources().getColor(R.color.master_them_color));
                item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);

            } else {
                item.setTextColor(getResources().getColor(R.color.master_text_color_4));
                item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);

            }
        }
    }

    public void setActivity(BaseActivity activity){
        this.activity = activity;

        // FragmentTransaction.commit schedules the add rather than running it immediately, while
        // currentFragment is set straight away.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.agent_frame_layout_view,jobTagFragment).commit();
        currentFragment = jobTagFragment;

    }

    public void setOnChangeListener(AgentActionCallback actionListener){

        // Each fragment exposes its own setter name, but all four receive the same callback.
        jobTagFragment.setOnChangeListener(actionListener);
        speciesFragment.setChangeListener(actionListener);
        postStateFragment.setCountryListener(actionListener);
        otherFragment.setOnChangeListener(actionListener);


    }

    public void hideContent(){
        contentLayout.setVisibility(GONE);
    }


    /**
     * fragment切换请注意，切换会加载fragment
     */
    private void switchFragment(BaseFragment nowFragment,BaseFragment nextFragment) {
        if (currentFragment != nextFragment) {
            currentFragment=nextFragment;
            if(this.activity==null)return;
                FragmentTransaction transaction=this.activity.getSupportFragmentManager().beginTransaction();
                if(!nextFragment.isAdded()){
                    transaction.hide(nowFragment).add(R.id.agent_frame_layout_view,nextFragment).commit();
                }else{
                    transaction.hide(nowFragment).show(nextFragment).commit();
                }
        }
    }

    /**
     * No fast-click guard applies here. Tapping the current tab skips the transaction but still
     * recolours the tabs and shows the content area.
     */
    @Override
    public void onClick(View v) {
        if(v==this.firstView){
            updateTabState(firstView);
            switchFragment(currentFragment,jobTagFragment);
            contentLayout.setVisibility(VISIBLE);
        }else if(v==this.secondView){
            updateTabState(secondView);
            switchFragment(currentFragment,speciesFragment);
            contentLayout.setVisibility(VISIBLE);
        }else if(v==this.thirdView){
            updateTabState(thirdView);
            switchFragment(currentFragment,postStateFragment);
            contentLayout.setVisibility(VISIBLE);
        }else if(v==this.fourthView){
            updateTabState(fourthView);
            switchFragment(currentFragment,otherFragment);
            contentLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * The inflated layout must contain every id that initView looks up, including
     * agent_frame_layout_view, which setActivity and switchFragment use as the fragment container.
     */
    private int getLayoutId() {
        return R.layout.agent_selected_view;
    }
}
