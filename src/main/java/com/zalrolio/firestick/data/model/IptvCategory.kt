/*
 * Named group of channels; Serializable, so each IptvChannel in the list must be too.
 */
package com.zalrolio.firestick.data.model

import java.io.Serializable

data class IptvCategory(
    val name: String,
    val channels: List<IptvChannel>
) : Serializable
