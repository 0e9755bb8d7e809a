/*
 * ListView adapter that shows operation entries as rows of icon, name and count. Each inflated row
 * keeps a holder in its tag, so its child views are looked up only once.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;

import java.util.ArrayList;

public class GoodChooseAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads that
     * same list. Changes the caller makes show up after the next notify.
     */
    private ArrayList<OperateModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public GoodChooseAdapter(ArrayList<OperateModel> arrayList, Context context) {
        items = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        // A new row is inflated and given a holder in its tag. A recycled row reuses the holder it
        // already carries, so findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cardview_item_good_choose, null);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        OperateModel operateModel = items.get(position);

        ImageLoader2.loadUrl(itemHolder.imageView, operateModel.getIcon());

        String name = operateModel.getName();
        // A null or empty name is shown as blank text. This keeps a recycled row from showing the
        // previous item's name.
        itemHolder.nameView.setText(TextUtils.isEmpty(name) ? "" : name);

        // A count of zero shows blank instead of 0, and nonzero counts go through PartTimeModel's
        // thousand formatting. Setting the text in both branches clears any count left on a
        // recycled row.
        if (operateModel.getCount() != 0) {
            itemHolder.countView.setText(PartTimeModel.getThousandNumber(operateModel.getCount()));
        } else {
            itemHolder.countView.setText("");
        }
        return convertView;
    }

    /**
     * Holds the views of one row, filled once from the row's layout ids when the row is inflated.
     */
    class ItemHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final RelativeLayout container;
        private final TextView countView;

        public ItemHolder(View view) {
            container = view.findViewById(R.id.good_re);
            nameView = view.findViewById(R.id.good_item_name);
            countView = view.findViewById(R.id.good_item_job_num);
            imageView = view.findViewById(R.id.good_image);
        }
    }
}
