/*
 * Request and answer shapes for the config call; every field is nullable and ConfigRequest is
 * filled field by field.
 */
package com.model.bean

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class VersionInfo(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)

class MessageEvent
