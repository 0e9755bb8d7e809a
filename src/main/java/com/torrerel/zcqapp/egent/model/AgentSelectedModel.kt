/*
 * Supplies fixed choices for the agent filters: label lists of PostModel with the first entry
 * preselected, plus "min,max" value strings. Each getter builds a new list on every call, so
 * callers may change it freely. Label and value lists line up by position and have equal lengths.
 * getAgeList and getAgeValue have eight entries, getSalaryList and getSalaryValues ten, and
 * getZiList and getServiceValues nine.
 */
package com.torrerel.zcqapp.egent.model

import com.torrerel.zcqapp.postmanage.model.PostModel

import kotlin.jvm.JvmStatic

object AgentSelectedModel {
    @JvmStatic
    fun getAgeList(): ArrayList<PostModel> {
        val models = ArrayList<PostModel>()
        // Index 0, 18岁以下 (under 18), is the preselected default and lines up with "0,18".
        models.add(setPostModel("18岁以下", true))
        models.add(setPostModel("18-25"))
        models.add(setPostModel("25-30"))
        models.add(setPostModel("30-45"))
        models.add(setPostModel("45-50"))
        models.add(setPostModel("50-55"))
        models.add(setPostModel("55-60"))
        models.add(setPostModel("60岁以上"))
        return models
    }

    @JvmStatic
    fun getZiList(): ArrayList<PostModel> {
        val models = ArrayList<PostModel>()
        // 不限 (no limit) lines up with "-1,-1" in getServiceValues, and 0费用 (zero fee) with "0,0".
        models.add(setPostModel("不限", true))
        models.add(setPostModel("0费用"))
        models.add(setPostModel("5K以下"))
        models.add(setPostModel("8K以下"))
        models.add(setPostModel("10K以下"))
        models.add(setPostModel("20K以下"))
        models.add(setPostModel("30K以下"))
        models.add(setPostModel("40K以下"))
        models.add(setPostModel("50K以下"))
        return models
    }

    @JvmStatic
    fun getSalaryList(): ArrayList<PostModel> {
        val models = ArrayList<PostModel>()
        models.add(setPostModel("不限", true))
        models.add(setPostModel("6K以上"))
        models.add(setPostModel("7K以上"))
        models.add(setPostModel("8K以上"))
        models.add(setPostModel("9K以上"))
        models.add(setPostModel("10K以上"))
        models.add(setPostModel("12K以上"))
        models.add(setPostModel("15K以上"))
        models.add(setPostModel("20K以上"))
        models.add(setPostModel("50K以上"))
        return models
    }

    private fun setPostModel(name: String): PostModel {
        return setPostModel(name, false)
    }

    /**
     * Every other entry gets checked false through the one-argument overload, so each list starts
     * with exactly one selected item.
     */
    private fun setPostModel(name: String, mFirst: Boolean): PostModel {
        val model = PostModel()
        model.name = name
        model.checked = mFirst
        return model
    }

    @JvmStatic
    fun getAgeValue(): ArrayList<String> {
        val ageValue = ArrayList<String>()
        ageValue.add("0,18")
        ageValue.add("18,25")
        ageValue.add("25,30")
        ageValue.add("30,45")
        ageValue.add("45,50")
        ageValue.add("50,55")
        ageValue.add("55,60")
        // The open-ended top age band uses 100 as its upper bound.
        ageValue.add("60,100")
        return ageValue
    }

    @JvmStatic
    fun getSalaryValues(): ArrayList<String> {
        val values = ArrayList<String>()
        values.add("0,0")
        values.add("6000,7000")
        values.add("7000,8000")
        values.add("8000,9000")
        values.add("9000,10000")
        values.add("10000,12000")
        values.add("12000,15000")
        values.add("15000,20000")
        // From index 1, each salary label is a lower bound and its value is a band; for example,
        // 6K以上 lines up with "6000,7000".
        values.add("20000,50000")
        values.add("50000,100000")
        return values
    }

    @JvmStatic
    fun getServiceValues(): ArrayList<String> {
        val values = ArrayList<String>()
        values.add("-1,-1")
        values.add("0,0")
        values.add("0,5000")
        values.add("5000,8000")
        values.add("8000,10000")
        values.add("10000,20000")
        values.add("20000,30000")
        values.add("30000,40000")
        values.add("40000,50000")
        return values
    }
}
