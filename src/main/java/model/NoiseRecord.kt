/*
 * One stored measurement, its decibel value and timestamp; the timestamp is also the delete key.
 */
package model

data class NoiseRecord(val decibel: Int, val timestamp: Long)
