package com.fh.bus.road

import android.app.Application
import com.viewmodel.bus.BusViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

/** Gives the helpers their Context and starts Koin with the screens' view models. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@App)
            modules(module { viewModel { BusViewModel() } })
        }
    }

    companion object {
        lateinit var instance: App
    }
}
