@file:Suppress("INVISIBLE_REFERENCE")

package app.suppression

import kotlin.internal.PlatformImplementations

internal open class SuppressionPlatform : PlatformImplementations() {

    // True when the SDK version is unknown (non-Android runtime) or at least [version].
    private fun sdkIsNullOrAtLeast(version: Int): Boolean {
        val sdkInt = AndroidSdkVersion.sdkInt
        return sdkInt == null || sdkInt >= version
    }

    /**
     * Throwable.addSuppressed exists on Android only from API 19; older runtimes fall back to the
     * superclass.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (sdkIsNullOrAtLeast(19)) cause.addSuppressed(exception) else super.addSuppressed(cause, exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> =
        if (sdkIsNullOrAtLeast(19)) exception.suppressed.toList() else super.getSuppressed(exception)

    object AndroidSdkVersion {
        /** [android.os.Build.VERSION.SDK_INT] read by reflection, or null when it cannot be read or is not positive. */
        @JvmField
        val sdkInt: Int? = try {
            // A non-Int field gives null through as?, and any reflection failure also gives null,
            // which sdkIsNullOrAtLeast treats as a non-Android runtime.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            null
        }.takeIf { it != null && it > 0 }
    }
}
