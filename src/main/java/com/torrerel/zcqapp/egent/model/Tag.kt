/*
 * Holds a tag's id, name, level and parent with value-based equality.
 */
package com.torrerel.zcqapp.egent.model

data class Tag(
    val id: Int,
    val name: String,
    val level: Int,
    val parent: Int
)
