package com.torrerel.zcqapp.jobdetails.model;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The education levels of a résumé or a post: their codes and names, side by side; position 0 is
 * "any" (code 0).
 */
public class EducationLevels {

    public static List<String> getCodes() {
        List<String> codes = new ArrayList<>();
        codes.add("0");
        codes.addAll(Arrays.asList(ZcqApplication.instance().getResources().getStringArray(R.array.resume_education_values)));
        return codes;
    }

    public static List<String> getNames() {
        List<String> names = new ArrayList<>();
        names.add("不限");
        names.addAll(Arrays.asList(ZcqApplication.instance().getResources().getStringArray(R.array.resume_education)));
        return names;
    }
}
