package viewmodel

import model.NoiseLevel

/**
 * history holds (decibel, timestamp) pairs of the stored records; levelHistory the latest readings
 * that the waveform draws.
 */
data class NoiseUiState(
    val decibel: Float = 0f,
    val level: NoiseLevel = NoiseLevel.QUIET,
    val peakDecibel: Int = 0,
    val levelHistory: List<Int> = emptyList(),
    val history: List<Pair<Int, Long>> = emptyList(),
    val isRecording: Boolean = false,
)
