/*
 * Immutable holder pairing an integer code and untyped message with a Data payload.
 */
package com.torrerel.zcqapp.egent.model

data class AgentWorkModel(
    val code: Int,
    val `data`: Data,
    val message: Any
)
