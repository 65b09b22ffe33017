/*
 * Gson-mapped popup message payload; every field may be null after parsing.
 */
package com.renbetix.popup.config.network.model

data class PopupsMessagesResponse(
    val packages: List<String>?,
    val messages: List<String>?,
    val link: String?
)
