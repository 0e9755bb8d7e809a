/*
 * Callback that receives a tapped category child bean and its position.
 */
package com.torrerel.zcqapp.homepage.widget

import com.torrerel.zcqapp.manage.model.NewCategoryModel

interface CategoryClickListener {
    fun onCategoryClick(childrenBean: NewCategoryModel.ChildrenBeanX.ChildrenBean, position: Int)
}
