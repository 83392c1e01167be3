/*
 * Exposes noise-meter readings and saved noise records to the UI as one state flow. At creation it
 * mirrors the repository's stored records into history as decibel and timestamp pairs.
 * startMetering collects live levels, keeps the last 60 readings and a running peak, grades each
 * reading and auto-saves peaks at most once per 10 seconds. stopMetering tells the repository to
 * stop and clears the recording flag, and it also runs when the view model is cleared.
 */
package com.talrevio.sjyhtx.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.NoiseLevel
import model.NoiseRecord
import repository.NoiseRepository
import viewmodel.NoiseUiState

@HiltViewModel
class NoiseMeterViewModel @Inject constructor(
    private val repository: NoiseRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(NoiseUiState())
    val uiState: StateFlow<NoiseUiState> = mutableState.asStateFlow()

    /**
     * Guards start and stop so only one level collector is launched, and stop acts only while
     * metering.
     */
    private var isMetering = false
    /**
     * Nothing resets this, so it keeps the highest level seen over the life of the view model.
     */
    private var peakLevel = 0
    /**
     * Starts at 0, so the first qualifying peak is saved at once.
     */
    private var lastRecordTime = 0L

    init {
        viewModelScope.launch {
            repository.records().collect { records ->
                val state = mutableState.value
                mutableState.value = state.copy(history = records.map { r -> r.decibel to r.timestamp })
            }
        }
    }

    fun addRecord(decibel: Int) {
        viewModelScope.launch {
            repository.insert(NoiseRecord(decibel = decibel, timestamp = System.currentTimeMillis()))
        }
    }

    fun deleteRecord(id: Long) {
        viewModelScope.launch {
            repository.delete(id)
            mutableState.update { state ->
                state.copy(history = state.history.filter { it.second != id })
            }
        }
    }

    fun startMetering() {
        if (isMetering) return
        isMetering = true
        viewModelScope.launch {
            repository.levels().collectLatest { db ->
                peakLevel = max(peakLevel, db)
                // With 60 readings already held, adding a 61st drops the oldest.
                val history = (mutableState.value.levelHistory + db).takeLast(60)
                val now = System.currentTimeMillis()

                // Auto-record on significant peak
                if (db >= peakLevel && db > 0 && (now - lastRecordTime) > 10000) {
                    addRecord(db)
                    lastRecordTime = now
                }

                mutableState.value = mutableState.value.copy(
                    decibel = db.toFloat(),
                    levelHistory = history,
                    level = when {
                        // 54 grades as QUIET, 55 to 74 as NORMAL, and 75 or more as LOUD.
                        db < 55 -> NoiseLevel.QUIET
                        db < 75 -> NoiseLevel.NORMAL
                        else -> NoiseLevel.LOUD
                    },
                    peakDecibel = peakLevel,
                    isRecording = true,
                )
            }
        }
    }

    fun stopMetering() {
        if (!isMetering) return
        isMetering = false
        repository.stop()
        mutableState.update { it.copy(isRecording = false) }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops metering so the repository is told to stop when the view model goes away.
        stopMetering()
    }
}
