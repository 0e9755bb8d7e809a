/*
 * Immutable value type with integer id, level and parent fields and a name.
 */
package com.torrerel.zcqapp.egent.model

data class Post(
    val id: Int,
    val name: String,
    val level: Int,
    val parent: Int
)
