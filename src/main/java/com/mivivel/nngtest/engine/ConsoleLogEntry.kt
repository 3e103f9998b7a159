/*
 * One console message, stamped with creation time in epoch milliseconds by default.
 */
package com.mivivel.nngtest.engine

data class ConsoleLogEntry(
    val level: ConsoleLogLevel,
    val message: String,
    val sourceId: String,
    val lineNumber: Int,
    val timestamp: Long = System.currentTimeMillis(),
)
