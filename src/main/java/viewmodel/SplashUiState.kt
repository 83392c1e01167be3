package viewmodel

/** privacyPolicyAgreed stays false until SplashViewModel has read the stored consent. */
data class SplashUiState(val privacyPolicyAgreed: Boolean = false)
