/*
 * Gson-mapped popup review payload; every field may be null after parsing.
 */
package com.renbetix.popup.config.network.model

data class PopupsReviewsResponse(
    val reviews: List<String>?,
    val packages: List<String>?,
    val messages: List<String>?,
    val link: String?
)
