package com.viewmodel.bus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.network.api.ApiClient
import kotlinx.coroutines.launch

class BusViewModel : ViewModel() {

    /** The last weather answer: a WeatherResult, or the Exception that the request ended in. */
    val weather = MutableLiveData<Any>()

    fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>) {
        viewModelScope.launch {
            weather.value = try {
                ApiClient(1).service.getWeather(headers, params)
            } catch (e: Exception) {
                e
            }
        }
    }
}
