/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.torrerel.zcqapp.jobpreferences.holder;

public class CategoryPlaceholder {
}
