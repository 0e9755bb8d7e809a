package com.cynezo.xiuxiu.library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category filter: the request field it sets (type), its title, its choices and the chosen
 * one's sid (-1 when none).
 */
public class FilterGroup {
    public String type;
    public String title;
    public List<FilterItem> items = new ArrayList<>();
    public int selectedId = -1;
}
