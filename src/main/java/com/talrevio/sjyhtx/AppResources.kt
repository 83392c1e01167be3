/*
 * Each property copies a generated R id once, when the object is first used.
 */
package com.talrevio.sjyhtx

/** The ids of the resources that SplashScreen.kt names. */
object AppResources {
    /**
     * SplashScreen stretches this image over the full screen.
     */
    val mipmapRes2131492865 = R.mipmap.splash
    val stringRes2131624129 = R.string.stringRes2131624129
    val stringRes2131624277 = R.string.stringRes2131624277
    val stringRes2131624278 = R.string.stringRes2131624278
    val stringRes2131624284 = R.string.stringRes2131624284
    val userAgreement = R.string.user_agreement
    val privacyPolicy = R.string.privacy_policy
}
