package org.evvabex.commons.annotations

/**
 * Classes carrying it are compiled open by the all-open compiler plugin, so Spring can proxy them.
 */
annotation class KotlinAllOpen
