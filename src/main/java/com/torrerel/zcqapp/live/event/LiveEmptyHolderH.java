/*
 * Declares an empty type with no state, so an instance carries only its type.
 */
package com.torrerel.zcqapp.live.event;

public class LiveEmptyHolderH {
}
