/*
 * Shows a full-screen popup with four tag groups (salary, sort order, education and features) and
 * turns the chosen chips into a JobFilterParam. Salary and sort order fall back to their first
 * chip whenever their selection becomes empty, while education and features may stay empty.
 * Confirm copies the layouts' selections into the selected* fields, builds the parameter from
 * parallel resource arrays and a fixed salary table, calls the listener, reports a tracking event
 * and dismisses. dismiss pushes those fields back into the adapters, so changes made without
 * confirm, including a reset, are undone on close.
 */
package com.torrerel.zcqapp.seekjob.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ScreenUtils;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.seekjob.model.JobFilterParam;
import com.torrerel.zcqapp.seekjob.model.SortModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostFilterSortPopupWindow extends PopupWindow implements View.OnClickListener
{

    private Context context;
    private View contentView;
    private OnSelectCompleteListener selectListener;
    /**
     * 薪资
     */
    private TagFlowLayout salaryLayout;

    private TagAdapter salaryAdapter;
    /**
     * 排序方式
     */
    private TagFlowLayout typeLayout;

    private TagAdapter typeAdapter;
    /**
     * 学历
     */
    private TagFlowLayout educateLayout;

    private TagAdapter educateAdapter;
    /**
     * 特点
     */
    private TagFlowLayout characterLayout;

    private TagAdapter characterAdapter;

    private TextView resetButton;
    private TextView confirmButton;

    /**
     * Last confirmed salary chip; the default 0 maps to the "-1,-1" range.
     */
    private int selectedSalaryIndex = 0;

    private int selectedTypeIndex = 0;

    /**
     * Last confirmed education chip; -1 means none was chosen, and that case is sent as education
     * 0.
     */
    private int selectedEducateIndex = -1;

    /**
     * Last confirmed feature chip positions, which dismiss reapplies to the feature adapter.
     */
    private Set<Integer> selectedCharacters = new HashSet<>();

    public interface OnSelectCompleteListener
    {
        void onSelected(JobFilterParam jobFilterParam);
    }

    public PostFilterSortPopupWindow(Context context)
    {
        super(context);

        this.context = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       contentView = inflater.inflate(R.layout.post_filter_sort_popup_layout, null);

       View reRoot = contentView.findViewById(R.id.re_root);
       // A tap on the root, outside the content panel, closes the popup.
       reRoot.setOnClickListener(view -> onRootClick(view));

        salaryLayout =   contentView.findViewById(R.id.bgv_post_salary);
        typeLayout =   contentView.findViewById(R.id.bgv_post_type);
        educateLayout =   contentView.findViewById(R.id.bgv_post_educate);
        characterLayout =   contentView.findViewById(R.id.bgv_post_chara);

        resetButton =   contentView.findViewById(R.id.tv_post_filter_popup_reset);
        confirmButton =   contentView.findViewById(R.id.tv_post_filter_popup_confirm);

        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each init builds its adapter from resource arrays; salary and sort order also install a
        // listener that refills an empty selection.
        initSalaryLayout();

        initTypeLayout();

        initEducateLayout();

        initCharacterLayout();

        RelativeLayout re_content = (RelativeLayout) contentView.findViewById(R.id.re_content);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        // The content panel is a fixed 400 dp tall, while the window itself matches its parent in
        // both directions.
        layoutParams.height= SizeUtils.dp2px(400.0F);
       re_content.setLayoutParams(layoutParams);


        setWidth(-1);
        setHeight(-1);


        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable());

    }

    //点击空白处关闭
    private void onRootClick(View view)
    {
        dismiss();
    }

    /**
     * 构建薪资数据
     *
     * @return
     */
    private List<SortModel> buildSalaryItems()
    {

        List<SortModel> models = new ArrayList<>();
        String[] names = ZcqApplication.instance().getResources().getStringArray(R.array.salary_name);
        for (int i = 0; i < names.length; i++)
        {
            // The id is the chip's index as text, so position i lines up with key i of
            // getSalaryRanges, and the salary_name array must keep that order.
            models.add(new SortModel(i + "", names[i]));
        }

        return models;
    }

    /**
     * 薪资
     */
    private void initSalaryLayout()
    {

        salaryAdapter = new TagAdapter<SortModel>(buildSalaryItems())
        {
            @Override
            public View getView(FlowLayout parent, int position, SortModel o)
            {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flowview_select_textview_item,
                        salaryLayout, false);
                textView.setText(o.getName());
                return textView;
            }
        };
        salaryLayout.setAdapter(salaryAdapter);
        //多选一
        salaryLayout.setOnSelectListener(selectPosSet -> onSalarySelectChanged(selectPosSet));

        //默认第一个
        salaryAdapter.setSelectedList(0);

    }

    private void onSalarySelectChanged(Set<Integer> selectPosSet)
    {
        try
        {
            // Runs after each tap; if the user deselected the only chip, chip 0 is selected again,
            // so confirm always finds a salary index.
            if (salaryLayout.getSelectedList().size() <= 0)
            {
                salaryAdapter.setSelectedList(0);
                salaryAdapter.notifyDataChanged();
            }

        } catch (Throwable e)
        {
            // Any failure here is printed and otherwise ignored.
            e.printStackTrace();
        }

    }

    /**
     * 获取薪资范围
     *
     * @return
     */
    private Map<Integer, String> getSalaryRanges()
    {
        // Each value is "min,max", keyed by salary chip position; -1 stands for no bound, matching
        // JobFilterParam's defaults. For example, index 6 gives a minimum of 20000 and no maximum.
        Map<Integer, String> ranges = new HashMap<>();

        ranges.put(0,"-1,-1");

        ranges.put(1,"0,6000");

        ranges.put(2,"6000,8000");

        ranges.put(3,"8000,10000");

        ranges.put(4,"10000,12000");

        ranges.put(5,"12000,20000");

        ranges.put(6,"20000,-1");


        return ranges;

    }

    /**
     * 构建排序方式数据
     *
     * @return
     */
    private List<SortModel> buildTypeItems()
    {

        List<SortModel> models = new ArrayList<>();

        String[] names = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_sort_name);
        String[] ids = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_sort_id);

        // names and ids are parallel arrays; the loop runs over names, so ids needs at least as
        // many entries.
        for (int i = 0; i < names.length; i++)
        {
            SortModel model = new SortModel();
            model.setId(ids[i]);
            model.setName(names[i]);
            models.add(model);
        }

        return models;
    }

    /**
     * 排序方式
     */
    private void initTypeLayout()
    {

        typeAdapter = new TagAdapter<SortModel>(buildTypeItems())
        {
            @Override
            public View getView(FlowLayout parent, int position, SortModel o)
            {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flowview_select_textview_item,
                        typeLayout, false);
                textView.setText(o.getName());
                return textView;
            }
        };
        typeLayout.setAdapter(typeAdapter);
        // Same fallback as salary: an empty sort selection snaps back to chip 0.
        typeLayout.setOnSelectListener(selectPosSet -> onTypeSelectChanged(selectPosSet));

        //默认选中第一个
        typeAdapter.setSelectedList(0);
    }

    private void onTypeSelectChanged(Set<Integer> pos)
    {
        try
        {
            if (typeLayout.getSelectedList().size() <= 0)
            {
                typeAdapter.setSelectedList(0);
                typeAdapter.notifyDataChanged();
            }

        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 构建学历方式数据
     *
     * @return
     */
    private List<SortModel> buildEducateItems()
    {

        List<SortModel> models = new ArrayList<>();

        String[] names = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_educate_name);
        String[] ids = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_educate_id);

        for (int i = 0; i < names.length; i++)
        {
            SortModel model = new SortModel();
            model.setId(ids[i]);
            model.setName(names[i]);
            models.add(model);
        }

        return models;
    }

    /**
     * 学历
     */
    private void initEducateLayout()
    {

        educateAdapter = new TagAdapter<SortModel>(buildEducateItems())
        {
            @Override
            public View getView(FlowLayout parent, int position, SortModel o)
            {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flowview_select_textview_item,
                        educateLayout, false);
                textView.setText(o.getName());
                return textView;
            }
        };
        // No select listener is set here, so education may be left with nothing selected.
        educateLayout.setAdapter(educateAdapter);
    }

    /**
     * 构建特点方式数据
     *
     * @return
     */
    private List<SortModel> buildCharacterItems()
    {

        List<SortModel> models = new ArrayList<>();

        String[] names = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_chara_name);
        String[] ids = ZcqApplication.instance().getResources().getStringArray(R.array.post_filter_chara_id);

        for (int i = 0; i < names.length; i++)
        {
            SortModel model = new SortModel();
            model.setId(ids[i]);
            model.setName(names[i]);
            models.add(model);
        }

        return models;
    }

    /**
     * 特点
     */
    private void initCharacterLayout()
    {

        characterAdapter = new TagAdapter<SortModel>(buildCharacterItems())
        {
            @Override
            public View getView(FlowLayout parent, int position, SortModel o)
            {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flowview_select_textview_item,
                        characterLayout, false);
                textView.setText(o.getName());
                return textView;
            }
        };
        // Features likewise accept an empty selection; confirm reads them as a set of positions.
        characterLayout.setAdapter(characterAdapter);
    }

    /**
     * 监听“确定”、“重置”
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_post_filter_popup_confirm:
                // get(0) relies on the salary fallback listener having kept a chip selected.
                selectedSalaryIndex = new ArrayList<>(salaryLayout.getSelectedList()).get(0);

                selectedTypeIndex = new ArrayList<>(typeLayout.getSelectedList()).get(0);

                // An empty education selection becomes -1 instead of failing on get(0).
                if (educateLayout.getSelectedList().size() == 0) {
                    selectedEducateIndex = -1;
                } else {
                    selectedEducateIndex = new ArrayList<>(educateLayout.getSelectedList()).get(0);
                }

                selectedCharacters = characterLayout.getSelectedList();

                // Maps the index to a range string; for example, chip 3 gives "8000,10000".
                String range = getSalaryRanges().get(selectedSalaryIndex);


                // The list is rebuilt from the same resource arrays, so a chip index selects the
                // same model shown in the layout.
                SortModel typeModel = buildTypeItems().get(selectedTypeIndex);

                String typeID = "";
                if (typeModel != null) {
                    typeID = typeModel.getId();
                }

                // Starts at "0", so an unset education is sent as 0.
                String educateID = "0";
                if (selectedEducateIndex >= 0) {
                    SortModel educateModel = buildEducateItems().get(selectedEducateIndex);
                    educateID = educateModel.getId();
                }

                Iterator<Integer> iterator = selectedCharacters.iterator();
                List<String>              names    = new ArrayList<>();
                while (iterator.hasNext()) {
                    int        next  = iterator.next();
                    // Features are collected by display name, not by id.
                    SortModel  model = buildCharacterItems().get(next);
                    names.add(model.getName());
                }

                // Names are passed to DateUtils.join with a comma separator; the result feeds the
                // feature checks and the tracking event.
                String characterSelect = DateUtils.join(names, ",");

                if (selectListener != null) {

                    JobFilterParam filterParam = new JobFilterParam();
                    if (!TextUtils.isEmpty(range)) {
                        // Splits into min and max; for example, "8000,10000" sets salary to 8000
                        // and maxSalary to 10000, while index 0 keeps both at -1.
                        String[] model = range.split(",");
                        filterParam.salary = model[0];
                        filterParam.maxSalary = model[1];
                    }

                    if (!TextUtils.isEmpty(typeID)) {
                        // The id text must be numeric, because parseInt throws on anything else.
                        filterParam.sortType = Integer.parseInt(typeID);
                    }

                    if (!TextUtils.isEmpty(educateID)) {
                        filterParam.education = Integer.parseInt(educateID);
                    }


                    if (!TextUtils.isEmpty(characterSelect)) {
                        String[] chars = context.getResources().getStringArray(R.array.post_filter_chara_name);

                        // The first feature name sets haveVideo and the second sets
                        // wholeGuarantee; both are substring checks on the joined text.
                        if (characterSelect.contains(chars[0])) {
                            filterParam.haveVideo = 1;
                        }
                        if (characterSelect.contains(chars[1])) {
                            filterParam.wholeGuarantee = 1;
                        }
                    }


                    selectListener.onSelected(filterParam);
                }

                //上报搜索统计
                reportSearch(characterSelect);

                // reportSearch and dismiss run after the fields above are updated, so both see the
                // new confirmed state; the event is reported even when no listener is set.
                dismiss();
                break;
            case R.id.tv_post_filter_popup_reset:
                // Reset changes only the layouts and leaves the confirmed fields untouched, so a
                // dismiss without confirm restores them.
                salaryLayout.getSelectedList().clear();
                salaryAdapter.setSelectedList(0);
                salaryAdapter.notifyDataChanged();

                typeLayout.getSelectedList().clear();
                typeAdapter.setSelectedList(0);
                typeAdapter.notifyDataChanged();

                // Education and features have no chip to fall back to, so their selection is
                // emptied through clearSelection.
                clearSelection(educateLayout, educateAdapter);
                clearSelection(characterLayout, characterAdapter);
                break;
        }
    }

    /**
     * Sends the zcqSeekJobScreenJob event with the confirmed sort name, the salary name, and the
     * education name plus features; any error is printed and ignored.
     */
    private void reportSearch(String characterSelect) {
        try {
            Map<String, String> params = new HashMap<>(1);
            SortModel typeModel = buildTypeItems().get(selectedTypeIndex);
            if(typeModel!=null){
                params.put("sort", typeModel.getName());
            }

            SortModel salaryModel = buildSalaryItems().get(selectedSalaryIndex);
            if(salaryModel!=null){
                params.put("salaryrange", salaryModel.getName());
            }else{
                params.put("salaryrange","不限");
            }

            String educateStr = "";
            SortModel educateModel = selectedEducateIndex >= 0 ? buildEducateItems().get(selectedEducateIndex) : null;
            if(educateModel!=null){
                educateStr = educateModel.getName();
            }
            // searchtype is the education name (empty when none is chosen), followed by a comma
            // and the feature text.
            params.put("searchtype", educateStr+","+characterSelect);
            params.put("tabdefaultindex", "ABtest");
            EventTracker.track("zcqSeekJobScreenJob", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空tagFlowLayout选中值
     *
     * @param flowLayout
     * @param adapter
     */
    private void clearSelection(TagFlowLayout flowLayout, TagAdapter adapter)
    {
        try
        {
            // Reads the layout's private mSelectedView set by reflection and empties it, then does
            // the same for the adapter's mCheckedPosList, so neither keeps old positions.
            Field field = flowLayout.getClass().getDeclaredField("mSelectedView");

            field.setAccessible(true);
            Set<Integer> selectPosSet = (Set<Integer>) field.get(flowLayout);
            selectPosSet.clear();

            Field selectField = TagAdapter.class.getDeclaredField("mCheckedPosList");
            selectField.setAccessible(true);
            HashSet<Integer> mCheckedPosList = (HashSet<Integer>) selectField.get(adapter);
            mCheckedPosList.clear();

            // Redraws the chips from the emptied sets; any reflection error is printed, and the
            // remaining steps are skipped.
            adapter.notifyDataChanged();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * 兼容升级：
     * api24及以上版本兼容状态栏使用PopupWindow问题
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        //和菜单栏的距离：有效
        int distance = DensityUtils.dp2px(context, 0.5f);

        //兼容Android7.0
        if (Build.VERSION.SDK_INT >= 24)
        {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = 0;
            //fullScreen
            if (ScreenUtils.isFullScreen(context))
            {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                // The popup fills from the anchor's bottom edge to the screen bottom, minus the
                // 0.5 dp gap and, in full-screen mode only, the status bar. For example, a 1920
                // screen, anchor bottom 400 and distance 2 give 1518 when not in full screen.
                h = ScreenUtils.getScreenHeight(context) - rect.bottom - statusBarHeight - distance;
            } else
            {
                h = ScreenUtils.getScreenHeight(context) - rect.bottom - distance;
            }
            setHeight(h);
        }

        // The same gap is used as the vertical offset below the anchor.
        super.showAsDropDown(anchor, 0, distance);
    }

    /* ----------------------------- SetListener ----------------------------- */
    void setOnSelectCompleteListener(OnSelectCompleteListener listener)
    {
        // Package-private; the listener is called only from the confirm branch of onClick.
        this.selectListener = listener;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
       // Reapplies the last confirmed chips after closing, so unconfirmed taps and resets are gone
       // the next time the popup opens.
       salaryAdapter.setSelectedList(selectedSalaryIndex);

       typeAdapter.setSelectedList(selectedTypeIndex);

        // -1 is not a chip position, so an unset education is cleared through clearSelection
        // instead.
        if (selectedEducateIndex<=-1){
            clearSelection(educateLayout, educateAdapter);
        }else{
           educateAdapter.setSelectedList(selectedEducateIndex);
        }

        // Restores the feature positions stored at the last confirm; before any confirm, this is
        // the initial empty set.
        characterAdapter.setSelectedList(selectedCharacters);
    }


}
