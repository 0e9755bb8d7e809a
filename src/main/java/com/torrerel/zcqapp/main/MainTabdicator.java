/*
 * The main screen's bottom bar has five tabs in a fixed index order (home 0, live 1, job 2,
 * message 3, mine 4), a message count badge and a dot on the mine tab. A tap resolves to its index
 * and goes to setItemType. With a listener set, the index only goes to the host, and the stored
 * position and styling change only when setPosition is called. selectTab changes styling alone.
 * Text color follows each tab's selected state, so applyTabStyle runs after every selection
 * change.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;
import com.torrerel.zcqapp.rongyun.model.MessageRedRM;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 主界面底部的tab指示器：首页、直播、岗位、消息、我的。点击tab交给 OnTabChooseListener 切换页面，
 * 页面切换后通过 setPosition 回写选中项。
 */
public class MainTabdicator extends LinearLayout implements View.OnClickListener {

    private TextView[] tabs;
    private TextView messageBadge;
    private View mineDot;
    private int position;
    private OnTabChooseListener tabChooseListener;

    public interface OnTabChooseListener {
        void onTabChoose(int position);
    }

    public MainTabdicator(Context context) {
        super(context);
        initView(context);
    }

    public MainTabdicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_tabdicator, this);
        // The order of this array defines the tab indices used by setItemType, setPosition and
        // selectTab.
        tabs = new TextView[]{
                findViewById(R.id.main_tabdicator_home),
                findViewById(R.id.main_tabdicator_live),
                findViewById(R.id.main_tabdicator_job),
                findViewById(R.id.main_tabdicator_message),
                findViewById(R.id.main_tabdicator_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        messageBadge = findViewById(R.id.main_tabdicator_message_badge);
        mineDot = findViewById(R.id.main_tabdicator_mine_dot);
        // Colors the tabs right after inflation, before any selection is made, so all start grey
        // unless the layout marks one selected.
        applyTabStyle();
    }

    public void setOnTabChooseListener(OnTabChooseListener listener) {
        this.tabChooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped, so a quick double tap does not
        // switch twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                setItemType(i);
                return;
            }
        }
    }

    /**
     * 切换到指定tab：交给监听者切换页面，没有监听者时只改变选中项
     */
    public void setItemType(int tab) {
        // Nothing is stored here when a listener exists; position changes only through a later
        // setPosition.
        if (tabChooseListener != null) {
            tabChooseListener.onTabChoose(tab);
        } else {
            setPosition(tab);
        }
    }

    /**
     * 页面已切换到 position，记录并选中对应tab
     */
    public void setPosition(int position) {
        this.position = position;
        selectTab(position);
    }

    public int getPosition() {
        return position;
    }

    /**
     * 只改变选中的样式，不切换页面
     */
    public void selectTab(int tabIndex) {
        for (int i = 0; i < tabs.length; i++) {
            // An index outside 0..4 clears the selection of every tab.
            tabs[i].setSelected(i == tabIndex);
        }
        applyTabStyle();
    }

    /**
     * 按选中状态给各tab上色
     */
    public void applyTabStyle() {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.master_them_color);
        for (TextView tab : tabs) {
            tab.setTextColor(tab.isSelected() ? selectedColor : Color.parseColor("#ff999999"));
        }
    }

    /**
     * 重新读取tab上显示的内容：消息角标和样式
     */
    public void getTabConfig() {
        refreshMessageBadge();
        applyTabStyle();
    }

    public void setMineIconVisible(boolean visible) {
        mineDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 消息tab的角标：聊天未读数与系统、互动、小助理消息数之和，超过99显示99+
     */
    public void refreshMessageBadge() {
        // Reads the shared counts held in MessageRedHelper, so they must be updated before
        // calling, and messageCount must not be null. For example, 3 chat and 100 system messages
        // give 103, shown as 99+.
        MessageRedRM counts = MessageRedHelper.messageCount;
        int total = counts.rongyunCount + counts.noticeCount + counts.itnCount + counts.serviceCount;
        if (total > 0) {
            messageBadge.setText(total > 99 ? "99+" : String.valueOf(total));
            messageBadge.setVisibility(VISIBLE);
        } else {
            messageBadge.setVisibility(GONE);
        }
    }
}
