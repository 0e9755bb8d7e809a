/*
 * Provides a city search dialog that spans the full width at the top of the window and filters a
 * supplied city list as the user types. Each text change runs filterCities over the whole list and
 * replaces the adapter data with the matches, so the RecyclerView always shows results for the
 * current text. Tapping a result sends its id and name to the OnChooseCityListener and closes the
 * dialog. The cancel view only dismisses it.
 */
package com.torrerel.zcqapp.resume.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.resume.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class CitySearchDialog extends Dialog implements View.OnClickListener , BaseQuickAdapter.OnItemClickListener{
    private Context context;
    private EditText searchInput;
    private TextView cancelView;
    private RecyclerView resultList;
    /**
     * Kept as passed in; it must be non-null by the time the user types, because filterCities
     * iterates it.
     */
    private List<CityModel.Record> cities;
    private BaseQuickAdapter<CityModel.Record, BaseViewHolder> adapter;
    private OnChooseCityListener listener;

    public CitySearchDialog(@NonNull Context context, List<CityModel.Record> cities) {
        super(context, R.style.dialog_activity);
        this.context = context;
        this.cities = cities;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent because the dialog window becomes its parent through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_search, null);

        cancelView = view.findViewById(R.id.tv_city_search_cancel);
        searchInput = view.findViewById(R.id.et_city_search_content);
        resultList = view.findViewById(R.id.rv_city_search_list);

        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setHasFixedSize(true);
        adapter = new BaseQuickAdapter<CityModel.Record, BaseViewHolder>(R.layout.resume_city_recycer_item) {
            @Override
            protected void convert(BaseViewHolder helper, CityModel.Record item) {
                helper.setText(R.id.tv_item_text, item.name);
            }
        };
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        searchInput.addTextChangedListener(textWatcher);
        cancelView.setOnClickListener(this);


        setContentView(view);
        //弹出框属性
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.TOP;

        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so this is the sole case.
        switch (v.getId()){
            case R.id.tv_city_search_cancel:
                dismiss();
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering happens on every keystroke, so the list follows the text with no separate
            // search action.
            String content = s.toString();
            List<CityModel.Record> results = filterCities(content);
            // setNewData swaps in the whole list, so an empty result clears the previous matches.
            adapter.setNewData(results);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns the records whose name contains key, case-sensitively and in their original order;
     * for example "an" matches "Xi'an" but not "Anshan".
     */
    private List<CityModel.Record> filterCities(String key){
        List<CityModel.Record> result = new ArrayList<>();
        // Empty text gives an empty list, not every city, so clearing the input empties the
        // results.
        if (!TextUtils.isEmpty(key)){
            for (CityModel.Record record : cities) {
                if (record.name.contains(key)){
                    result.add(record);
                }
            }
        }
        return result;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current data, not the cities field, because position refers to the
        // filtered list now on screen.
        List<CityModel.Record> cities = adapter.getData();
        CityModel.Record record = cities.get(position);
        // Without a listener the tap is ignored and the dialog stays open.
        if (listener != null){
            listener.onChooseCity(record.id, record.name);
            dismiss();
        }
    }

    public void setOnChooseCityListener(OnChooseCityListener listener){
        this.listener = listener;
    }

    public interface OnChooseCityListener{
        void onChooseCity(int cityId, String cityName);
    }
}
