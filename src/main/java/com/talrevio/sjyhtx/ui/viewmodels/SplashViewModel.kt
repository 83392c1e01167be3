/*
 * Holds splash-screen state. At creation it loads the privacy-policy agreement flag from
 * AgreementStore into the exposed state. setPrivacyPolicyAgreed writes a new choice to the user
 * preferences store.
 */
package com.talrevio.sjyhtx.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.AgreementStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import preferences.UserPreferencesStore
import viewmodel.SplashUiState

@HiltViewModel
class SplashViewModel @Inject constructor(private val userPreferencesStore: UserPreferencesStore) : ViewModel() {
    private val mutableState = MutableStateFlow(SplashUiState())

    val state: StateFlow<SplashUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // The read runs in a coroutine, so collectors first see the default SplashUiState
            // before the flag is set.
            mutableState.value = mutableState.value.copy(privacyPolicyAgreed = AgreementStore.isAgreed(App.instance))
        }
    }

    fun setPrivacyPolicyAgreed(value: Boolean) {
        viewModelScope.launch {
            // The state is not updated here, so privacyPolicyAgreed keeps the value loaded at
            // creation.
            userPreferencesStore.setPrivacyPolicyAgreed(value)
        }
    }
}
