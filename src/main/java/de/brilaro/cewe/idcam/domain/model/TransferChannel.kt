/*
 * Pairs a channel id with its list of articles; neither value may be null.
 */
package de.brilaro.cewe.idcam.domain.model

data class TransferChannel(val channelId: String, val articles: List<Article>)
