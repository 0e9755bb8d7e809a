/*
 * Shows a full-height side panel on the right for filtering resumes by city and by browsed state,
 * and reports the chosen city id and state to a listener whenever it is dismissed. The city comes
 * from the located city, a type-4 CityLocationEvent carrying a city picked in CitySelectActivity,
 * or reset to all cities. Location runs over EventBus: requestLocation spins the refresh icon and
 * posts a type-3 event, and getLocationInfo takes type-2 and type-1 results and winds the spinner
 * down. Registration follows onStart and onStop, so events arrive only while the dialog is
 * started. setCities must be called before "more cities" can open the picker.
 */
package com.torrerel.zcqapp.resume.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.resume.model.CityLocationEvent;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.resume.ui.CitySelectActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterResumeDialog extends Dialog implements View.OnClickListener {


    private Context context;
    //当前定位城市
    private TextView locationCityView;
    //选择的城市
    private TextView chooseCityView;
    //更多城市
    private TextView moreCityView;
    //重新定位
    private TextView relocationView;
    //刷新
    private ImageView refreshIcon;
    //重置和完成
    private TextView resetView, confirmView;
    //简历状态
    private RadioGroup stateGroup;
    //已浏览
    private RadioButton lookedRadio;
    //未浏览
    private RadioButton unlookRadio;
    //旋转的动画
    private ObjectAnimator rotateAnimator;
    /**
     * Posted with a delay by stopRotation and removed by both spinner methods, so only the latest
     * scheduled stop takes effect.
     */
    private final Runnable cancelRotationTask = new Runnable() {
        @Override
        public void run() {
            rotateAnimator.cancel();
        }
    };

    private List<CityModel.Record> cities;
    //当前筛选城市id
    private int selectedCityId;
    //当前选择的定位城市id
    private int locationCityId = 0;
    //简历状态筛选id
    private int stateFilter = 0;

    private OnChooseCityListener listener;

    public FilterResumeDialog(@NonNull Context context) {
        super(context, R.style.dialog_activity);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_filter_resume, null);

        locationCityView = view.findViewById(R.id.tv_filter_location_city);
        chooseCityView = view.findViewById(R.id.tv_filter_choose_city);
        moreCityView = view.findViewById(R.id.tv_filter_more_city);
        refreshIcon = view.findViewById(R.id.iv_filter_agin);
        resetView = view.findViewById(R.id.tv_filter_reset);
        confirmView = view.findViewById(R.id.tv_filter_confirm);
        relocationView = view.findViewById(R.id.tv_filter_relocation);
        stateGroup = view.findViewById(R.id.rg_filter_resume_state);
        stateGroup.setOnCheckedChangeListener(checkedListener);
        lookedRadio = view.findViewById(R.id.rb_filter_looked);
        unlookRadio = view.findViewById(R.id.rb_filter_unlook);

        locationCityView.setOnClickListener(this);
        moreCityView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        relocationView.setOnClickListener(this);

        setContentView(view);
        //弹出框属性
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width keeps a 294:375 share of the screen using integer math; on a 1080-pixel-wide
        // screen 1080*294/375 gives 846.
        params.width = metrics.widthPixels * 294 / 375;

        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // The spinner starts when the dialog is built and keeps turning until a location result
        // schedules its stop.
        startRotation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_filter_location_city:
                //定位城市
                if (locationCityId == -1){
                    //未定位成功
                    requestLocation();
                }else {
                    // Choosing the located city marks both views selected and copies its id and
                    // label into the current filter.
                    locationCityView.setSelected(true);
                    chooseCityView.setSelected(true);
                    selectedCityId = locationCityId;
                    chooseCityView.setText(locationCityView.getText().toString());
                }
                break;
            case R.id.tv_filter_more_city:
                //更多城市
                if (cities == null || cities.size() <= 0){
                    Toast.makeText(context, "数据未获取完成,请稍后重试", Toast.LENGTH_SHORT).show();
                }else {
                    CitySelectActivity.start(context, cities);
                }

                break;
            case R.id.tv_filter_reset:
                //重置
                locationCityView.setSelected(false);
                chooseCityView.setSelected(false);
                // clearCheck reports an id of -1, which neither branch of checkedListener handles,
                // so stateFilter is reset to 0 explicitly.
                stateGroup.clearCheck();
                chooseCityView.setText(R.string.all_city);
                selectedCityId = 0;
                stateFilter = 0;
                break;
            case R.id.tv_filter_confirm:
                //完成
                dismiss();
                break;
            case R.id.tv_filter_relocation:
                //重新定位
                requestLocation();
                break;
        }
    }


    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id, including -1 from clearCheck, leaves stateFilter unchanged.
            if (checkedId == R.id.rb_filter_unlook){
                stateFilter = 1; //未浏览
            }else if (checkedId == R.id.rb_filter_looked){
                stateFilter = 2; //已浏览
            }
        }
    };


    @Override
    public void dismiss() {
        // Every call to dismiss reports the current city and state, so closing without confirming
        // still delivers whatever is selected.
        super.dismiss();
        if (listener != null){
            listener.onChooseCity(selectedCityId, stateFilter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sticky subscriber also receives the latest sticky CityLocationEvent at registration,
        // so a location result posted before the dialog showed is still applied.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts the spinner and posts a type-3 event; the dialog then waits for a type-2 or type-1
     * event in getLocationInfo.
     */
    private void requestLocation(){
        startRotation();
        EventBus.getDefault().post(new CityLocationEvent(3));
    }

    @Subscribe(sticky = true)
    public void getLocationInfo(CityLocationEvent event){
        // Both subscriber methods receive every CityLocationEvent, so each one acts only on its
        // own types.
        if (2 == event.type){
            locationCityView.setText(event.cityName);
            locationCityId = event.cityId;
            stopRotation();
        }else if (1 == event.type){
            locationCityView.setText(R.string.location_fail);
            refreshIcon.setImageResource(R.drawable.ic_resume_filter_location_fail);
            locationCityId = -1;
            stopRotation();
        }
    }

    @Subscribe
    public void setLocation(CityLocationEvent event){
        if (4 == event.type){
            // A type-4 event with city id -1 leaves the current selection untouched.
            if (event.cityId == -1){
                return;
            }
            chooseCityView.setText(event.cityName);
            chooseCityView.setSelected(true);
            selectedCityId = event.cityId;
            // Picking a city elsewhere clears the highlight on the located city, since it is no
            // longer the active choice.
            locationCityView.setSelected(false);
        }
    }

    private void startRotation(){
        // Created once and reused: one full turn every 500 ms, linear, repeating without end until
        // the cancel task runs.
        if (rotateAnimator == null){
            rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        // Drops any pending stop, so a stop queued by an earlier result cannot cut a new spin
        // short.
        refreshIcon.removeCallbacks(cancelRotationTask);
        rotateAnimator.start();
    }

    private void stopRotation(){
        refreshIcon.removeCallbacks(cancelRotationTask);
        // The animator is cancelled 1500 ms later, so the icon keeps turning about three more 500
        // ms turns after a result arrives.
        refreshIcon.postDelayed(cancelRotationTask, 1500);
    }


    public void setCities(List<CityModel.Record> cities) {
        this.cities = cities;
        // The list must hold at least one record, because its first record's id becomes the
        // located city id.
        locationCityId = this.cities.get(0).id;
    }

    public void setOnChooseCityListener(OnChooseCityListener listener){
        this.listener = listener;
    }

    public interface OnChooseCityListener{
        /**
         * Receives the city id (0 for all cities) and the state filter 0, 1 or 2 on each
         * dismissal.
         */
        void onChooseCity(int cityId, int state);
    }
}
