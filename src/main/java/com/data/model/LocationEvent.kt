/*
 * A value pairing an integer code with a type string; neither is checked or given a default.
 */
package com.data.model

class LocationEvent(val code: Int, val type: String)
