/*
 * Holds one InteractMessageRM in a public data field for the view layer.
 */
package com.torrerel.zcqapp.rongyun.viewmodel;

import com.torrerel.zcqapp.rongyun.model.InteractMessageRM;

public class InteractMessageVM {
    public InteractMessageRM data;
}
