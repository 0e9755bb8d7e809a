/*
 * Declares an empty marker class with no members or behavior.
 */
package com.torrerel.zcqapp.applyjob.marker;

public class ApplyJobMarker {
}
