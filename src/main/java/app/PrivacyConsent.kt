package app

import android.content.Context
import preferences.UserPreferencesStore

/** Writes the privacy consent that UserPreferencesStore keeps. */
object PrivacyConsent {
    fun setAgreed(context: Context, agreed: Boolean) {
        UserPreferencesStore(context).setPrivacyPolicyAgreed(agreed)
    }
}
