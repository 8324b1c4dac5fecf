/*
 * A message-only Error; catching Exception does not catch it.
 */
package org.evvabex.domain.errors

class EntityNotFoundError(message: String) : Error(message)
