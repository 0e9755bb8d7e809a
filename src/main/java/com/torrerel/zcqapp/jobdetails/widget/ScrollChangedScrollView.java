/*
 * ScrollView that reports every scroll change to a listener and, after the finger lifts, polls its
 * scroll position to tell the listener when scrolling has stopped. A touch up posts a delayed
 * message. The handler compares getScrollY with lastScrollY, reporting not-stopped and posting
 * again while they differ, and reporting stopped once two checks agree.
 */
package com.torrerel.zcqapp.jobdetails.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollChangedScrollView  extends ScrollView {

    private ScrollViewListener scrollListener=null;

    private int scrollMessageWhat=0x101C0;//用于识别消息来源

    private int scrollDelay=20;//利用延时更新 ， 每隔20毫秒检测一次位置

    private int lastScrollY=0;//上一次滚动的位置

    public ScrollChangedScrollView(Context context) {
        super(context);

    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(scrollListener!=null)
        {
            //不停的通知调用者 滚动状态
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);

        }



    }

    /**
     * 滚动接口
     */
    public interface ScrollViewListener
    {
        void onScrollChanged(ScrollView scrollView,
                              int x, int y, int oldx, int oldy);

        //发出滚动停止的通知
        void onScrollStopped(boolean isScrollStop);
    }

    public void setScrollViewListener(ScrollViewListener l)
    {
        this.scrollListener=l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only the finger lift starts polling, so a fling that goes on after release is still
        // tracked; the event itself is passed on to ScrollView unchanged.
        if(ev.getAction()==MotionEvent.ACTION_UP)
        {
            //即 当手指抬起时  ...  启动scrollHandler 去通知 scrollListener 滚动 的停止

            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, this), scrollDelay);

        }
        return super.onTouchEvent(ev);
    }


    @SuppressLint("HandlerLeak")
    Handler scrollHandler =  new  Handler(){
        @Override
        public void  handleMessage(Message msg){
            super.handleMessage(msg);

            if(msg.what==scrollMessageWhat)
            {
                // Example: lastScrollY is 0 and a fling reaches Y=420 by the first check, so 420
                // differs, false is sent, another check is queued and lastScrollY becomes 420. If
                // Y is still 420 at the next check, true is sent and polling ends. lastScrollY is
                // never reset, so a lift at the last stopped position reports true on the first
                // check.
                if(lastScrollY!=ScrollChangedScrollView.this.getScrollY() )
                {
                    //触发滚动 切换 ， 触发滚动后 延迟一次触发

                    if(scrollListener!=null)
                    {
                        // 即 ： 当位置不相等时 通知 状态滚动未停止 。
                        scrollListener.onScrollStopped(false);
                    }


                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, this), scrollDelay);

                    lastScrollY = ScrollChangedScrollView.this.getScrollY() ;

                }else{

                    if(scrollListener!=null)
                    {
                        // 即 ： 当位置相等时 通知 状态滚动已停止
                        scrollListener.onScrollStopped(true);
                    }
                }





            }
        }
    };



}
