/*
 * Holds a text label paired with an int count, both public and mutable.
 */
package com.torrerel.zcqapp.team.event;

public class NamedCount {
    public String label;
    public int count;
}
