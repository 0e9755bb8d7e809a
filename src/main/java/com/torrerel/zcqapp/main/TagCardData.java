package com.torrerel.zcqapp.main;

import com.torrerel.zcqapp.main.model.CategoryModel;

/**
 * One cell of the old main card's category grid (MainTagCardView): a top and a bottom category,
 * either may be absent.
 */
public class TagCardData {
    public CategoryModel topCategory;
    public CategoryModel bottomCategory;
}
