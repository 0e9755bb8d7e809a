/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.torrerel.zcqapp.team.event;

public class RecordBase {
}
