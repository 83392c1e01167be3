/*
 * Reads and writes one boolean in the private "user_preferences" SharedPreferences file, which
 * reads as false until a value has been stored.
 */
package preferences

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The one stored privacy consent flag; AgreementStore and PrivacyConsent hand on to it. */
class UserPreferencesStore @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Looked up on each access; the platform hands back the same cached instance for a given name.
     */
    private val preferences get() = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    fun isPrivacyPolicyAgreed(): Boolean = preferences.getBoolean(KEY_PRIVACY_POLICY_AGREED, false)

    fun setPrivacyPolicyAgreed(value: Boolean) {
        preferences.edit().putBoolean(KEY_PRIVACY_POLICY_AGREED, value).apply()
    }

    private companion object {
        const val KEY_PRIVACY_POLICY_AGREED = "privacy_policy_agreed"
    }
}
