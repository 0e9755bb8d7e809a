/*
 * Immutable page holder: a list of Record values plus integer total and cursor.
 */
package com.torrerel.zcqapp.egent.model

data class Data(
    val records: List<Record>,
    val total: Int,
    val cursor: Int
)
