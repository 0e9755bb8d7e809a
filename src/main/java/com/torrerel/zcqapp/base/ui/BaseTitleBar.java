/*
 * Builds a reusable title bar by inflating a layout into this RelativeLayout and caching its child
 * views: back and text buttons, a menu button, a red badge and a header strip. Pages configure it
 * through setters that pass text, colors, listeners and visibility on to those cached views. The
 * back image finishes the hosting Activity by default until setBackOnClick replaces that listener.
 * setGotoTop turns a tap on the bar itself into a scroll to position 0.
 */
package com.torrerel.zcqapp.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;

public class BaseTitleBar extends RelativeLayout {
    /**
     * Protected so subclasses can reach the header strip and title; both stay null until init
     * assigns them from the inflated layout.
     */
    protected View translateHeader;
    protected TextView title;
    private RelativeLayout titleBarRoot;
    private TextView leftText;
    private ImageView backImage;
    private TextView submitText;
    private TextView addUserText;
    private View titleMenuBtn;
    private ImageView menuIcon;
    // 右边的红点
    private ImageView redImage;
    /**
     * Count text beside the badge; setRedNumView only changes its text, so showRedNum is needed to
     * make it visible.
     */
    private TextView redNumText;


    public BaseTitleBar(Context context) {
        super(context);
        // Both constructors go through init, so the bar is built the same way whether it is
        // created in code or inflated from XML.
        init(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    protected void init(Context context) {
        // Inflating with this as root attaches the layout's views as children of the bar;
        // getLayoutId is overridable, but it runs from the constructor, so a subclass override
        // executes before that subclass's own field initializers.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // Every id below must exist in the inflated layout, because findViewById returns null
        // otherwise, and the back image is used right away when its listener is set.
        translateHeader = findViewById(R.id.translate_header);
        titleBarRoot = findViewById(R.id.title_bar_root);
        leftText = findViewById(R.id.title_bar_left);
        backImage = findViewById(R.id.title_bar_back);
        titleMenuBtn = findViewById(R.id.title_bar_menu);
        submitText = findViewById(R.id.title_bar_right);
        title = findViewById(R.id.title_bar_title);
        menuIcon =  findViewById(R.id.title_bar_menu_icon);
        redImage = findViewById(R.id.title_red_image);
        redNumText = findViewById(R.id.base_title_red_num);
        addUserText = findViewById(R.id.title_add_user);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap is ignored so one gesture cannot finish twice; with a
                // non-Activity context the tap has no effect.
                if(ClickUtils.isFastDoubleClick()) {return;}
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void bindActivity(Activity activity,boolean reverseStatusBar) {

    }
    public void bindActivity(Activity activity) {
        bindActivity(activity, false);
    }



    public View getBackGroundView(){
        return this.titleBarRoot;
    }



    protected  int getLayoutId() {
        // Default layout; a subclass may return another layout id, which must still contain the
        // same view ids.
        return R.layout.title_bar;
    }



    public View getTitleMenuBtn(){
        return this.titleMenuBtn;
    }

    public void showTitleMenuBtn(){
        this.titleMenuBtn.setVisibility(VISIBLE);
    }
    public void hideTitleMenuBtn(){
        this.titleMenuBtn.setVisibility(GONE);
    }
    public void setTitleMenuBtnOnClick(OnClickListener onClickListener){
        this.titleMenuBtn.setOnClickListener(onClickListener);
    }



    //左上角 返回按钮
    public void setBackTextOnClick(OnClickListener onClickListener){
        leftText.setOnClickListener(onClickListener);
    }

    public void setBackOnClick(OnClickListener onClickListener){
        // A view keeps a single click listener, so this replaces the default finish-the-Activity
        // listener from init, including its double-click guard.
        backImage.setOnClickListener(onClickListener);
    }

    public void setBackImageView(int resource){
        this.backImage.setImageResource(resource);
    }


    //右边提交按钮

    public void setSubmitOnClick(OnClickListener onClickListener){
        submitText.setOnClickListener(onClickListener);
    }

    public void setSubmitBack(int back){
        submitText.setBackgroundResource(back);
    }

    public void setSubmitTextColor(int color){
        submitText.setTextColor(color);
    }


    // 右边提示加用户按钮的监听
    public void setAddUserOnClick(OnClickListener onClickListener) {
        addUserText.setOnClickListener(onClickListener);
    }

    /**
     * 设置跳转到顶部
     *
     * @param listener
     */
    public void setGotoTop(final ScrollToTopListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on the bar itself and replaces any earlier bar listener;
                // taps on children that have their own listeners are handled by those children and
                // do not scroll.
                listener.scrollToPosition(0);
            }
        });
    }

    public void setTitle(CharSequence title){
        this.title.setText(title);
    }
    public void setTitleTextColor(int resource){
        // The int is applied as a packed ARGB color, not resolved as a resource id, so Color.BLACK
        // works as it is.
        this.title.setTextColor(resource);
    }

    public void setTitle(int resource){
        this.title.setText(getContext().getText(resource));
    }

    public TextView getTitleView() {
        return title;
    }

    public void setSubmitButtonText(CharSequence title){
        submitText.setText(title);
    }

    public TextView getSubmitButtonText(){
        return this.submitText;
    }


    public void setSubmitButtonText(int resource){
        submitText.setText(getContext().getText(resource));
    }

    public void setSubmitButtonTextSize(float resource){
    }

    public void setBackButtonText(CharSequence title){
        leftText.setText(title);
    }

    public TextView getSubmitButton(){
        return this.submitText;
    }

    public TextView getBackButton(){
        return this.leftText;
    }

    public TextView getAddUser(){
        return addUserText;
    }

    public ImageView getBackButtonButton(){
        return this.backImage;
    }


    //隐藏和显示按钮
    public void hideBackImage(){
        backImage.setVisibility(GONE);
    }

    public void showBackButton(){
        backImage.setVisibility(VISIBLE);
    }

    /**
     * Back to the plain bar: the title and the back button, no text buttons or badges.
     */
    public void resetTitleBar(){
        // The title and the menu button keep their current visibility; only the side buttons and
        // badge views change.
        leftText.setVisibility(GONE);
        submitText.setVisibility(GONE);
        addUserText.setVisibility(GONE);
        redImage.setVisibility(GONE);
        redNumText.setVisibility(GONE);
        backImage.setVisibility(VISIBLE);
    }
    // 隐藏增加用户的提示
    public void hideAddUser() {
        addUserText.setVisibility(GONE);
    }

    public void showSubmit(){
        submitText.setVisibility(VISIBLE);
    }

    public void showRedNum(){
        redNumText.setVisibility(VISIBLE);
    }

    public void setRedNumView(String redNum){
        redNumText.setText(redNum);
    }

    // 显示增加用户的提示
    public void showAddUser() {
        addUserText.setVisibility(VISIBLE);
    }

    //showBackText（） 显示文字能否显示
    public void showBackText(){
        leftText.setVisibility(VISIBLE);
    }


    // 设置中间右边的按钮
    public void setMenuIcon(int icon) {
        this.menuIcon.setImageResource(icon);
    }

    /**
     * 样式
     */

    // 设置背景颜色
    public void setTitleBarBackgroundColor(String color){
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB", so "#FFFFFF" gives opaque
        // white; an unrecognized string throws IllegalArgumentException.
        titleBarRoot.setBackgroundColor(Color.parseColor(color));
    }
    // 设置膨胀颜色
    public void settranslateHeaderColor(int color){
        // Takes a packed color int, unlike setTitleBarBackgroundColor, which parses a string.
        translateHeader.setBackgroundColor(color);
    }

    /**
     * 设置是否显示
     * @param visible
     */
    public void setViewVisible(boolean visible){
        // Only titleBarRoot changes; GONE also releases its layout space.
        titleBarRoot.setVisibility(visible?VISIBLE:GONE);
    }
}
