/*
 * Card for one entry of a vertical timeline. setInfo fills the time and description from a
 * TimeLineModel. setStatus styles the node as the highlighted entry or an ordinary grey one, and
 * decides whether the connecting lines around it are drawn. The two calls are independent, so
 * content and status are set separately on each bind.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.TimeLineModel;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * 时间轴item
 */
public class ApplyTimeLineCardView extends BaseCardView{
  private View firstLineView, endView;
  private ImageView imageView;
  private TextView timeTextView, titleTextView;

  private TimeLineModel timeLineModel;

  public ApplyTimeLineCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ApplyTimeLineCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ApplyTimeLineCardView(Context context) {
    super(context);
  }

  @Override
  protected void  initViews() {
    firstLineView = findView(R.id.apply_first_line);
    endView = findView(R.id.apply_end_view);
    timeTextView = (TextView) findView(R.id.apply_time_view);
    titleTextView = (TextView) findView(R.id.apply_title_view);
    imageView = (ImageView) findView(R.id.image);

  }

  @Override
  public void setInfo(Object info) {
    // Objects of any other type are ignored, leaving the texts from the previous bind in place.
    if (info instanceof TimeLineModel) {
      timeLineModel = (TimeLineModel) info;
      timeTextView.setText(DateUtils.formatDate(timeLineModel.getCreateAt()));
      titleTextView.setText(timeLineModel.getDescription());
    }
  }

   @Override
  public int getLayoutId()
  {
    return R.layout.cardview_item_apply_layout;
  }

  /**
   * 设置状态
   *
   * @param hideFirst
   * @param hideEnd
   */
  public void setStatus(boolean hideFirst, boolean hideEnd) {
    // INVISIBLE rather than GONE keeps the space the end view occupies, so the node and texts keep
    // their position from row to row.
    endView.setVisibility(hideEnd ? INVISIBLE : VISIBLE);
    // hideFirst marks the highlighted entry: the dot and texts take the theme color and the line
    // above the dot is hidden. Otherwise the dot and texts are grey and the line is shown.
    if (hideFirst) {
      imageView.setImageResource(R.drawable.round_them_bg);
      firstLineView.setVisibility(INVISIBLE);
      timeTextView.setTextColor(getResources().getColor(R.color.master_them_color));
      titleTextView.setTextColor(getResources().getColor(R.color.master_them_color));
    } else {
      imageView.setImageResource(R.drawable.round_grey_them_bg);
      firstLineView.setVisibility(VISIBLE);
      timeTextView.setTextColor(getResources().getColor(R.color.master_text_color_3));
      titleTextView.setTextColor(getResources().getColor(R.color.master_text_color_3));
    }
  }

}
