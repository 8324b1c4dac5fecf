/*
 * Error whose message is the given id's string form after a fixed "SENT001: " prefix.
 */
package org.evvabex.core.service.exceptions

class UnknownEntityId(id: Any) : Error("SENT001: $id")
