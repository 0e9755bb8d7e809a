package com.torrerel.zcqapp.live.widget;

/**
 * One row of the audience picker: a name and whether it is checked. Every row can be checked.
 */
public class PersonSelectItem {
    private String name;
    private boolean checked;
    private boolean selectable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
