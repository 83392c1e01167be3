package app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The Hilt application; [instance] is the running one, for code that holds no Context. */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: App
            private set

        fun getInstance(): App = instance
    }
}
