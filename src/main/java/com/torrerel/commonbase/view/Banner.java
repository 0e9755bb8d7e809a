/*
 * The item list is the one source for the pager adapter, the dot row and the auto-play step, so
 * after it changes setImages or start must run to rebuild pages and dots. Auto play is a runnable
 * on a main-looper handler that reposts itself; the playing flag records whether it should run, so
 * attaching and touch handling can rearm it without another startAutoPlay call. Page changes,
 * style changes and item changes all redraw the dots through updateIndicator.
 */
package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of one ImageView per item, drawn by the image loader, that turns to
 * the next page every delay time while auto play runs (touches pause it). Style 1 shows dots at
 * the bottom; style 0 shows none. A tap reports the item's position.
 */
public class Banner extends FrameLayout {
    /**
     * The style value that shows the dot row; any other value hides it.
     */
    private static final int CIRCLE_INDICATOR = 1;

    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<Object> imageUrls = new ArrayList<>();
    /**
     * Posting to the main looper keeps each page turn on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Read at each post, so a new delay applies from the next scheduled turn.
     */
    private int delayTime = 2000;
    private int bannerStyle = CIRCLE_INDICATOR;
    private float cornerRadius;
    /**
     * Set by startAutoPlay and cleared only by stopAutoPlay; detaching leaves it set, so
     * reattaching resumes play.
     */
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                // Wraps from the last page to the first: with 3 items on page 2 the next is (2 +
                // 1) % 3 = 0. With 0 or 1 item nothing turns, but the loop keeps rescheduling.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // Each other post is preceded by removeCallbacks, so at most one turn is ever pending.
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id lets the pager save and restore its current page with the view state.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        // The pager is added first, so the dot row added after it draws on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
    }

    /**
     * Corner radius of the images, in dp.
     */
    public void setCorners(int corners) {
        // Only pages built afterwards read the radius; start or setImages rebuilds existing pages,
        // since the adapter reports every page as changed.
        cornerRadius = dp(corners);
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Time each page stays, in ms.
     */
    public void setDelayTime(int delayTime) {
        // No repost here, so a turn already pending keeps the old delay.
        this.delayTime = delayTime;
    }

    /**
     * Replaces the items (any objects the image loader understands) and shows the first one.
     */
    public void setImages(List<?> images) {
        // The items are copied into the banner's own list; null simply clears it.
        imageUrls.clear();
        if (images != null) {
            imageUrls.addAll(images);
        }
        // The adapter is told first so the pager knows the new count before moving to page 0; all
        // old pages are destroyed and rebuilt.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateIndicator();
    }

    public List<Object> getImageUrls() {
        // This is the live list: after changing it, call start so the pager's count matches, which
        // ViewPager requires.
        return imageUrls;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows the items and starts auto play.
     */
    public void start() {
        viewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
        startAutoPlay();
    }

    public void startAutoPlay() {
        playing = true;
        // Removing first means calling this twice still leaves one pending turn, not two.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if play was on, since onDetachedFromWindow removed the turn but left
        // playing set.
        if (playing) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the handler does not turn pages of a banner that is off
        // screen.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an active play is paused and rearmed, so a stopped banner stays stopped after a
        // swipe.
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending turn so the page doesn't move under it; up or
                // cancel restarts the full delay.
                handler.removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, delayTime);
            }
        }
        // The event is never consumed here, so swipes and taps still reach the pager and images.
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator() {
        indicatorLayout.removeAllViews();
        int count = imageUrls.size();
        // The row is cleared before this check, so switching style or dropping to one item removes
        // old dots.
        if (bannerStyle != CIRCLE_INDICATOR || count <= 1) {
            return;
        }
        // Every dot is rebuilt on each call: the current page's dot is white and the others are
        // half-transparent white.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
    }

    private int dp(float value) {
        // The pixel value is truncated: 6 dp at density 2.75 is 16.5, which gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's ImageView is also its key, so destroyItem can remove it directly.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the items change.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The outline provider reads the view's size when the outline is computed, so the
            // rounded clip follows the laid-out size; a zero radius skips clipping.
            if (cornerRadius > 0) {
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
                imageView.setClipToOutline(true);
            }
            // Without a loader the page stays blank but still reports taps.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured when the page is built; since pages are rebuilt
                        // on every item change, it keeps matching its item.
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
