/*
 * Severity levels a ConsoleLogEntry can carry, declared from LOG up to ERROR.
 */
package com.mivivel.nngtest.engine

enum class ConsoleLogLevel { LOG, DEBUG, INFO, WARN, ERROR }
