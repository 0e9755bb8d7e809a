/*
 * Lists the user's own services with price, duration, creation time, an optional reason and a
 * colored status tag. Each row's more button opens a bottom menu whose actions depend on the
 * service status. 下架, 上架 and 删除 send optService1v1 with request codes 0, 1 and 2, while 编辑 opens
 * the publish screen with the item. On data=true an EventBus event carrying
 * Service1v1ListActivity's class name is posted, otherwise the server message is toasted, and a
 * loading indicator brackets the request when the context is a BaseActivity.
 */
package com.torrerel.zcqapp.service1v1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.BottomSelectPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.ui.Service1v1ListActivity;
import com.torrerel.zcqapp.service1v1.ui.Service1v1PublishActivity;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的服务
 */
public class Service1v1ListAdapter extends BaseQuickAdapter<Service1v1ListMyModel, BaseViewHolder> {

    public Service1v1ListAdapter() {
        super(R.layout.service1v1_list_item_layout);
    }

    /**
     * Holds the most recently opened action menu; each tap on a more button replaces it with a new
     * one.
     */
    BottomSelectPopupWindow<String> popup;
    /**
     * Shared by all rows; the row comes from the position tag set in convert, not from a captured
     * item.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
            // remove calls below would throw on it.
            final List<String> actions = new ArrayList<>(Arrays.asList("下架", "上架", "编辑", "删除"));
            Service1v1ListMyModel listItem = getItem(position);
            if (listItem == null) {
                return;
            }

            // Status 1 removes "上架", leaving 下架/编辑/删除; 2 removes "下架", leaving 上架/编辑/删除; 3 or 0
            // removes index 0 twice, leaving 编辑/删除; any other status keeps all four.
            if (listItem.getStatus() == 1) {
                actions.remove(1);
            } else if (listItem.getStatus() == 2) {
                actions.remove(0);
            } else if (listItem.getStatus() == 3 || listItem.getStatus() == 0) {
                actions.remove(0);
                actions.remove(0);
            }

            popup = new BottomSelectPopupWindow<>(mContext);
            popup.show();
            // Items and the select listener are attached after show; the selected label is matched
            // by text in handleAction.
            popup.setItems(actions, null);
            popup.setSelectListener(item -> handleAction(listItem, item));
        }

        /**
         * 处理用户的选择操作
         */
        private void handleAction(Service1v1ListMyModel listItem, String item) {
            // The integers are request codes for optService1v1 (下架 0, 上架 1, 删除 2), not the display
            // status values used by the tag switch in convert.
            switch (item) {
                case "下架":
                    changeStatus(listItem.getServerId(), 0);
                    break;
                case "上架":
                    changeStatus(listItem.getServerId(), 1);
                    break;
                case "删除":
                    changeStatus(listItem.getServerId(), 2);
                    break;
                case "编辑":
                    Service1v1PublishActivity.start(mContext, listItem);
                    break;
            }
        }
    };


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Service1v1ListMyModel item) {
        helper.setText(R.id.tv_name, item.getServerName());
        helper.setText(R.id.tv_price, String.format("%s", item.getServerPrice()));
        TextView tvTimeLenth = helper.getView(R.id.tv_time_lenth);
        if (item.getServerTime() == -1) {
            tvTimeLenth.setText(String.format("时长：%s", "不限"));
        } else if (item.getServerTime() == 1440) {
            tvTimeLenth.setText(String.format("时长：%s天", 1));
        } else {
            tvTimeLenth.setText(String.format("时长：%s分钟", item.getServerTime()));
        }

        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getCreateTime()));
        TextView tvReason = helper.getView(R.id.tv_reason);
        // The reason row shows only when non-empty and is hidden otherwise, so a recycled view
        // never keeps another service's reason.
        if(!StringUtils2.isEmpty(item.getReason())){
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(item.getReason());
        } else {
            tvReason.setVisibility(View.GONE);
        }

        TextView imgTag = helper.getView(R.id.img_tag);
        // Hidden first so that unknown statuses get no tag; 0 and 3 both show the pink "已拒绝", 1
        // the green "已上架", and 2 the gray "已下架".
        imgTag.setVisibility(View.GONE);
        switch (item.getStatus()) {
            case 0:
            case 3:
                imgTag.setVisibility(View.VISIBLE);
                imgTag.setText("已拒绝");
                imgTag.setTextColor(ContextCompat.getColor(mContext, R.color.enterprise_text_color_F99574));
                imgTag.setBackgroundResource(R.drawable.icon_tag_pink_light);
                break;
            case 1:
                imgTag.setVisibility(View.VISIBLE);
                imgTag.setText("已上架");
                imgTag.setTextColor(ContextCompat.getColor(mContext, R.color.enterprise_label_green_color));
                imgTag.setBackgroundResource(R.drawable.icon_tag_green_light);
                break;
            case 2:
                imgTag.setVisibility(View.VISIBLE);
                imgTag.setText("已下架");
                imgTag.setTextColor(ContextCompat.getColor(mContext, R.color.enterprise_text_assist_color));
                imgTag.setBackgroundResource(R.drawable.icon_tag_gray_light);
                break;
            default:
                imgTag.setVisibility(View.GONE);
                break;
        }

        ImageView imgOperate = helper.getView(R.id.img_operate);
        // The bound position is stored here and read back by moreClickListener.
        imgOperate.setTag(helper.getAdapterPosition());
        imgOperate.setOnClickListener(moreClickListener);
    }

    private void changeStatus(String id, int status) {
        // The loading indicator is used only when the context is a BaseActivity, and it is paired
        // with onEndLoading in onFinish.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).onStartLoading();
        }
        RetrofitManager.getInstance()
                .optService1v1(id, status)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {

                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        handleResult(jsonElement);
                    }

                    /**
                     * 处理请求结果
                     */
                    protected void handleResult(JsonElement value){
                        super.onSafeNext(value);

                        JsonObject object = value.getAsJsonObject();
                        // When "data" is true, the posted event payload is the plain class-name
                        // string of Service1v1ListActivity, not an object, so subscribers must
                        // match on that string.
                        if (GsonUtils.getBoolean("data", object)) {
                            EventBus.getDefault().post(Service1v1ListActivity.class.getName());
                        } else {
                            // When "data" is not true, the server's "message" field is shown as a
                            // toast and no event is posted.
                            ToastUtils.show(GsonUtils.getString(object, "message"));
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);

                        // Runs on both success and failure, so the loading indicator started above
                        // is always ended.
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).onEndLoading();
                        }
                    }
                });
    }

}
