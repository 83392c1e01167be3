package app

import android.content.Context
import preferences.UserPreferencesStore

/** Reads the privacy consent that UserPreferencesStore keeps. */
object AgreementStore {
    fun isAgreed(context: Context): Boolean = UserPreferencesStore(context).isPrivacyPolicyAgreed()
}
