/*
 * Wraps one NewCategoryModel.ChildrenBeanX.ChildrenBean in a public, mutable field that the
 * constructor sets.
 */
package com.torrerel.zcqapp.jobpreferences.holder;

import com.torrerel.zcqapp.manage.model.NewCategoryModel;

public class CategoryChildHolder  {
    public NewCategoryModel.ChildrenBeanX.ChildrenBean childBean;

    public CategoryChildHolder(NewCategoryModel.ChildrenBeanX.ChildrenBean childBean) {
        this.childBean = childBean;
    }
}
