package com.torrerel.zcqapp.manage.widget;

import com.torrerel.zcqapp.manage.model.CategoryModel;

/**
 * Receives taps on the three levels of the job category picker, with the row position.
 */
public interface CategorySelectListener {
    void onClickItem(CategoryModel model, int position);

    void onClickItemTwo(CategoryModel.ChildrenBeanX model, int position);

    void onClickItemThree(CategoryModel.ChildrenBeanX.ChildrenBean model, int position);
}
