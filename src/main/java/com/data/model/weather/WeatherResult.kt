/*
 * The shape Gson fills from the weather answer; every field is nullable, so a reader must allow
 * any level to be absent.
 */
package com.data.model.weather

class WeatherResult(val weatherProvider: String?, val mojiData: MojiData?)

class MojiData(val city: City?, val condition: Condition?) {
    class City(val name: String?)

    class Condition(val temp: String?, val condition: String?, val icon: String?)
}
