// Stand-in for the map search SDK's error type.
package com.amap.api.services.core

class AMapException(message: String) : Exception(message)
