/*
 * Empty marker interface annotated with KotlinAllOpen; it declares no members.
 */
package org.evvabex.service

import org.evvabex.commons.annotations.KotlinAllOpen

@KotlinAllOpen
interface BaseSvc
