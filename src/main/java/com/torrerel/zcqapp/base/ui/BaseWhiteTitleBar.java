/*
 * Builds a white-styled title bar: it reads two optional XML attributes, inflates a layout into
 * this RelativeLayout and caches its back, close, text-button, right-image and divider views. The
 * title text can come straight from XML, and one attribute makes init call bindActivity when the
 * context is an Activity. The back image, close text and close image each finish the hosting
 * Activity after a double-click check, until callers swap listeners through the setters.
 * applyImmersion passes the header strip to ImmersionBar.setTitleBar, and setTranslateHeader runs
 * it before coloring that strip.
 */
package com.torrerel.zcqapp.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;

public class BaseWhiteTitleBar extends RelativeLayout {
    protected View translateHeader;
    protected TextView title;
    private RelativeLayout titleBarRoot;
    private TextView leftText;
    private ImageView backImage;
    private TextView submitText;
    private TextView submit02Text;
    private ImageView rightImage;
    private View lineView;
    private TextView closeText;
    private ImageView closeImage;


    public BaseWhiteTitleBar(Context context) {
        super(context);
        // The code-only constructor passes null attrs, so the styled attributes fall back to their
        // defaults: no title text and no auto binding.
        init(context, null);
    }

    public BaseWhiteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     * @param context
     */
    protected void init(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 are the first two attributes declared in the BaseWhiteTitleBar
        // styleable, in that order; a missing title reads as null and a missing flag as false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseWhiteTitleBar);
        // 标题文字
        String titleText = array.getString(0);
        // 是否自动绑定 Activity
        boolean autoBindActivity = array.getBoolean(1, false);
        // Both values are copied into locals first, because the TypedArray must not be used after
        // it is recycled.
        array.recycle();


        // The inflated layout must contain every id looked up below; the close views and the back
        // image get listeners right away.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        titleBarRoot = findViewById(R.id.title_bar_root);
        leftText = findViewById(R.id.title_bar_left);
        backImage = findViewById(R.id.title_bar_back);
        submitText = findViewById(R.id.title_bar_right);
        submit02Text =findViewById(R.id.title_bar_right_02);

        title = findViewById(R.id.title_bar_title);
        // Applies the XML title as soon as the view is found; a null from an absent attribute
        // leaves the title empty.
        title.setText(titleText);
        rightImage = findViewById(R.id.title_right_image);
        lineView = findViewById(R.id.view_line);
        closeText = findViewById(R.id.title_bar_close_text);
        closeImage = findViewById(R.id.title_bar_close_image);

        // The close text and close image share one listener instance, so both behave the same.
        closeText.setOnClickListener(closeClickListener);
        closeImage.setOnClickListener(closeClickListener);
        // Tints the close icon with customer_black_color, resolved through ContextCompat.
        closeImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.customer_black_color));
        // The lambda captures the constructor's context, which is also what getContext returns for
        // this view.
        backImage.setOnClickListener(view -> onBackClick(context, view));

        // Auto binding runs only after all views are found, and only when the flag is set and the
        // context is an Activity.
        if (autoBindActivity && context instanceof Activity) {
            bindActivity((Activity) context);
        }
    }

    /**
     * Static, so it depends only on the passed context; it ignores fast repeat taps and finishes
     * only an Activity context.
     */
    private static void onBackClick(Context context, View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    /**
     * 沉浸式 状态栏
     */
    public void applyImmersion() {
        // With a non-Activity context no immersion is applied.
        if (getContext() instanceof Activity) {
            com.gyf.barlibrary.ImmersionBar.setTitleBar((Activity) getContext(), translateHeader);
        }
    }

    /**
     * As a field initializer this is assigned before the constructor body calls init, so it is
     * already set when init attaches it to the close views.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(ClickUtils.isFastDoubleClick()) { return; }
            if(getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }
        }
    };

    public void setTranslateHeader(int color) {
        // Each call applies immersion again before setting the color.
        applyImmersion();
        translateHeader.setBackgroundColor(color);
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
        // Default layout; an override must keep every view id that init looks up.
        return R.layout.title_while_bar;
    }

    //左上角 返回按钮
    public void setBackTextOnClick(OnClickListener onClickListener){
        leftText.setOnClickListener(onClickListener);
    }

    public void setBackOnClick(OnClickListener onClickListener){
        // Replaces the default finish listener set in init, including its double-click guard.
        backImage.setOnClickListener(onClickListener);
    }


    public void setBackImageView(int resource){
        this.backImage.setImageResource(resource);
    }

    // 右边提交按钮

    public void setSubmitOnClick(OnClickListener onClickListener){
        submitText.setOnClickListener(onClickListener);
    }

    public void setSubmitTextColor(int color){
        submitText.setTextColor(color);
    }
    // 右边提交按钮

    public void setSubmit02OnClick(OnClickListener onClickListener){
        // Second right-side text button, set up separately from submitText.
        submit02Text.setOnClickListener(onClickListener);
    }

    public void setSubmit02TextColor(int color){
        submit02Text.setTextColor(color);
    }

    public void setSubmit02Text(CharSequence text){
        submit02Text.setText(text);
    }

    /**
     * 设置跳转到顶部
     *
     * @param listener
     */
    public void setGotoTop(final ScrollToTopListener listener) {
        // Replaces any earlier listener on the bar itself; children with their own listeners keep
        // their taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.scrollToPosition(0);
            }
        });
    }

    public void setTitle(CharSequence title){

        this.title.setText(title);
    }
    public void setTitleTextColor(int resource){
        // The int is used as a packed ARGB color, not as a resource id.
        this.title.setTextColor(resource);
    }
    public void setTitleTextSize(float textSize){

        // TextView.setTextSize(float) reads the value as sp, so 16 means 16 sp.
        this.title.setTextSize(textSize);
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
        // Also in sp, as with the title size.
        submitText.setTextSize(resource);
    }

    public void setSubmit02ButtonText(CharSequence title){
        submit02Text.setText(title);
    }

    public TextView getSubmit02ButtonText(){
        return this.submit02Text;
    }


    public void setSubmit0sButtonText(int resource){
        // Resolves a string resource into the second right button.
        submit02Text.setText(getContext().getText(resource));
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

    public ImageView getBackButtonButton(){
        return this.backImage;
    }


    //隐藏和显示按钮
    public void hideSubmit(){
        submitText.setVisibility(GONE);
    }

    public void hideBackImage(){
        backImage.setVisibility(GONE);
    }

    public void showSubmit(){
        submitText.setVisibility(VISIBLE);
    }

    //showBackText（） 显示文字能否显示
    public void showBackText(){
        leftText.setVisibility(VISIBLE);
    }

    public void showRightImage(){
        rightImage.setVisibility(VISIBLE);
    }

    public void hideRightImage(){
        rightImage.setVisibility(GONE);
    }

    //设置中间右边的按钮

    public void setRightImageResourse(int resource){
        rightImage.setImageResource(resource);
    }

    //右边按钮的监听
    public void setRightImageOnclick(OnClickListener onClickListener){
        rightImage.setOnClickListener(onClickListener);
    }

    public ImageView getRightImageView() {
        return rightImage;
    }




    //隐藏下面的分割线
    public void hideLine(){
        // Only hiding is offered; otherwise the divider keeps the visibility from the layout.
        lineView.setVisibility(GONE);
    }


    public TextView getCloseTextButton(){
        return closeText;
    }
    public ImageView getCloseImageButton(){
        return closeImage;
    }


    /**
     * 样式
     */

    // 设置背景颜色
    public void setTitleBarBackgroundColor(String color){
        // Color.parseColor needs a form like "#RRGGBB"; an unrecognized string throws
        // IllegalArgumentException.
        titleBarRoot.setBackgroundColor(Color.parseColor(color));
    }
    // 设置膨胀颜色
    public void settranslateHeaderColor(int color){
        translateHeader.setBackgroundColor(color);
    }

    /**
     * 设置是否显示
     * @param visible
     */
    public void setViewVisible(boolean visible){
        // Only titleBarRoot changes visibility; GONE also frees its layout space.
        titleBarRoot.setVisibility(visible?VISIBLE:GONE);
    }
}
