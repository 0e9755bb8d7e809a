/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.torrerel.zcqapp.communal.holder;

public class ReservedStubA {
}
