/*
 * Shows reading pages and hands drawing and page-flip gestures to an animation object.
 * onSizeChanged records the size, builds the animation chosen by ReadConfig.flipMode, then passes
 * the size to the PageLoader. onDraw and computeScroll delegate to that animation. onTouchEvent
 * routes taps on regions to TouchListener callbacks and forwards everything else to the animation.
 * The animation reports back through pageChangeListener, which asks the loader whether pages exist
 * and runs pendingAction once a flip ends. getPageLoader must run before the first size change,
 * because pageLoader is only assigned there and onSizeChanged dereferences it.
 */
package com.cynezo.xiuxiu.newread.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cynezo.xiuxiu.common.utils.Logger2;
import com.cynezo.xiuxiu.newread.animation.CoverAnimation;
import com.cynezo.xiuxiu.newread.animation.LikeBookAnimation;
import com.cynezo.xiuxiu.newread.animation.NoneAnimation;
import com.cynezo.xiuxiu.newread.animation.PageAnimation;
import com.cynezo.xiuxiu.newread.animation.PageAnimationBase;
import com.cynezo.xiuxiu.newread.animation.TranslationAnimation;
import com.cynezo.xiuxiu.newread.loader.PageLoader;
import com.cynezo.xiuxiu.newread.loader.ViewPageLoader;

/**
 * <pre>
 * 页面显示
 * 包含了 页面的创建 效果的实现 事件处理
 *
 * 实现view会先调用
 * {@link #onSizeChanged(int, int, int, int)}
 * 内部会先调用{@link #createAnimation()}方法创建动画效果,然后将view的尺寸传递给PageLoader
 * 然后view的绘制调用{@link #onDraw(Canvas)}进行绘制,绘制交给{@link #pageAnimation}
 *
 * PageView的事件交由{@link #onTouchEvent(MotionEvent)}处理
 * 内部判断点击区域
 * 其余事件交给 pageAnimation 的 handleTouch 方法由动画处理
 *
 * </pre>
 */

public class PageView extends View {

    /**
     * Callbacks fired from onTouchEvent: doPreAction on every ACTION_DOWN, and the tap callbacks
     * on ACTION_UP after the region checks.
     */
    public interface TouchListener {
        /**
         * 点击中心
         */
        void center();

        /**
         * 按下时的预处理
         */
        void doPreAction();

        /**
         * 阅读区域点击区域 重新加载 分页
         */
        void reLoadChapter();

        /**
         * 点击右上方
         */
        void welfare();

        /**
         * 点击赠送区域
         */
        void giveGift();
    }

    /**
     * Set only by getPageLoader. onSizeChanged, onTouchEvent, updatePageBitmap and
     * pageChangeListener all dereference it without a null check.
     */
    private PageLoader pageLoader;
    private int viewWidth;
    private int viewHeight;
    //是否设置区域完毕
    private boolean sizeReady;
    // 动画类
    private PageAnimationBase pageAnimation;

    /**
     * The animation is rebuilt with the new size before the loader hears of it. sizeReady is set
     * last, so a true isSizeReady also means pageAnimation exists.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        //初始化动画
        createAnimation();
        //准备就绪
        pageLoader.onSizeChanged(w, h);
        sizeReady = true;
    }

    /**
     * Needs pageAnimation, so it depends on onSizeChanged having run first.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制交给动画
        pageAnimation.draw(canvas);
    }

    private RectF giftRect;

    public RectF getGiftRectF() {
        return giftRect;
    }

    public void setGiftRectF(RectF giftRectF) {
        giftRect = giftRectF;
    }

    private boolean giftPressed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //不可触摸时只处理按下事件
        if (!touchEnabled && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果加载成功 touchEnabled 就会 为true
                touchEnabled = pageLoader.isLoaded();
                if (touchListener != null) {
                    touchListener.doPreAction();
                }
                // The gift tap is tested in raw screen coordinates on both down and up, so it
                // fires only if the finger goes down and comes up inside rewardRect.
                giftPressed = false;
                if (pageLoader.rewardRect != null) {
                    if (pageLoader.rewardRect.contains(event.getRawX(), event.getRawY()))
                        giftPressed = true;
                }
                break;
            // Regions are tried in order: content rect, gift, top-right strip, then middle third.
            // The first match that has a listener returns early, so the animation never sees that
            // up. The content, strip and middle checks are skipped while a flip is moving.
            // Unmatched ups and all other actions fall through to handleTouch.
            case MotionEvent.ACTION_UP:
                //动画还在进行时不处理点击
                if (!pageAnimation.isMoving() && pageLoader.contentRect.contains(x, y)) {
                    //点击在正文
                    if (touchListener != null) {
                        touchListener.reLoadChapter();
                        return true;
                    }
                }
                if (giftPressed && pageLoader.rewardRect != null) {
                    if (pageLoader.rewardRect.contains(event.getRawX(), event.getRawY())) {
                        touchListener.giveGift();
                        giftPressed = false;
                        return true;
                    }
                }

                // Integer math defines the strip: with width 1080 and footerHeight 40, a tap
                // counts when y < 120 and x > 540.
                if (!pageAnimation.isMoving() && y < ReadConfig.footerHeight * 3 && x > viewWidth / 2) {
                    //top part of screen
                    if (touchListener != null) {
                        touchListener.welfare();
                        return true;
                    }
                }

                // A middle-third band with open ends: width 1080 gives 360 < x < 720 after integer
                // division, so x = 360 goes to the animation.
                if (!pageAnimation.isMoving() && (x > viewWidth / 3 && x < viewWidth / 3 * 2)) {
                    if (touchListener != null) {
                        touchListener.center();
                        return true;
                    }
                }

                break;
        }

        //将触屏事件交给pageAnimation处理
        pageAnimation.handleTouch(event);
        // Returning true on every path keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * False until the first ACTION_DOWN sets it from the loader.
     */
    private boolean touchEnabled;

    /**
     * Lets the animation advance its position on each redraw pass. This also needs pageAnimation
     * to be non-null.
     */
    @Override
    public void computeScroll() {
        //此方法是在view树重画时调用的
        pageAnimation.computeScroll();
        super.computeScroll();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Connects the animation to the loader: page-existence queries and flip start go straight to
     * pageLoader.
     */
    private PageAnimation.OnPageChangeListener pageChangeListener =
            new PageAnimation.OnPageChangeListener() {
                @Override
                public boolean hasPrevPage() {
                    return pageLoader.hasPrevPage();
                }

                @Override
                public boolean hasNextPage() {
                    return pageLoader.hasNextPage();
                }

                @Override
                public void onPageStart() {
                    pageLoader.onPageStart();
                }

                @Override
                public void onPageEnd() {
                    Log.i("Flip", "onAnimationOver");
                    // The queued action runs once, when a flip finishes, and is then cleared. An
                    // action assigned inside its own run() is therefore discarded.
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                    pendingAction = null;
                }
            };

    /**
     * Work queued by other code to run at the end of the next flip. Setting it again before that
     * replaces the earlier action.
     */
    Runnable pendingAction = null;

    /**
     * 终止当前动画,并根据当前的翻页模式创建翻页的动画.
     */
    public void createAnimation() {
        // Ends any in-progress flip on the old animation before replacing it. viewWidth and
        // viewHeight are the last sizes seen, and are 0 before onSizeChanged.
        if (pageAnimation != null) {
            pageAnimation.abort();
        }
        pageAnimation = null;

        // LIKE_BOOK, and any mode not listed, falls to the default book-style animation.
        switch (ReadConfig.flipMode) {
            case COVER:
                pageAnimation = new CoverAnimation(viewWidth,
                        viewHeight, this, pageChangeListener);
                break;
            case TRANSLATION:
                pageAnimation = new TranslationAnimation(viewWidth, viewHeight, this, pageChangeListener);
                break;
            case NONE:
                pageAnimation = new NoneAnimation(viewWidth, viewHeight, this, pageChangeListener);
                break;
            default:
                pageAnimation = new LikeBookAnimation(viewWidth, viewHeight,
                        this, pageChangeListener);
        }
    }

    public void abortAnimation() {
        if (pageAnimation == null) return;
        pageAnimation.abort();
    }

    /**
     * Returns null before the first size change. updatePageBitmap then passes that null on to
     * pageLoader.drawPage.
     */
    public Bitmap getNextBitmap() {
        if (pageAnimation == null) return null;
        return pageAnimation.getNextBitmap();
    }

    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public boolean isSizeReady() {
        return sizeReady;
    }

    public boolean isAnimating() {
        return pageAnimation != null && pageAnimation.isRunning();
    }

    /**
     * Renders the page into the animation's next bitmap, then requests a redraw. postInvalidate
     * may be called off the UI thread.
     */
    public void drawCurrentPage() {
        Logger2.log("drawCurrentPage", "drawCurrentPage");
        updatePageBitmap();
        postInvalidate();
    }

    public void updatePageBitmap() {
        pageLoader.drawPage(getNextBitmap());
    }

    public int getLastNonfillingPagePos() {
        // Falls back to 0 when no loader has been created yet.
        return pageLoader == null ?
                0 : pageLoader.getNonFillingAdY();
    }

    /**
     * 复原动画并重绘当前页
     */
    public void redraw() {
        //先复原动画
        pageAnimation.reset();
        //再重绘
        drawCurrentPage();
    }

    /**
     * Creates a ViewPageLoader bound to this view on first call. Later calls return the same
     * instance.
     */
    public PageLoader getPageLoader() {
        if (pageLoader == null) {
            pageLoader = new ViewPageLoader(this);
        }
        return pageLoader;
    }
}
