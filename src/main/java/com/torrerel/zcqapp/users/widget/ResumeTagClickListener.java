/*
 * Reports a clicked resume tag at two levels, a top tag or one of its ChildrenBeanX children, each
 * with its index.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.users.model.ResumeTagModel;

public interface ResumeTagClickListener {
    void onClickItem(ResumeTagModel tag, int index);

    void onClickItemTwo(ResumeTagModel.ChildrenBeanX tag, int index);
}
