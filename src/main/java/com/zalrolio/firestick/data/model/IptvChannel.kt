/*
 * Describes one live channel: name, category, logo and guide number, plus a sid and further sids
 * in fallbackSids.
 */
package com.zalrolio.firestick.data.model

import java.io.Serializable

data class IptvChannel(
    val id: String,
    val sid: String,
    val name: String,
    val category: String,
    val logo: String,
    val eventTitle: String = "Live HD Stream",
    val guideNumber: Int = 0,
    val fallbackSids: List<String> = emptyList()
) : Serializable
