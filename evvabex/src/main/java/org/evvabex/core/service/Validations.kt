/*
 * Runs bean validation with one validator built when the object loads. Callers either get a
 * boolean back or get a FunctionalError when any constraint fails.
 */
package org.evvabex.core.service

import javax.validation.Validation
import javax.validation.Validator
import org.evvabex.core.service.errors.FunctionalError
import kotlin.jvm.JvmStatic

object Validations {
    private val validator = Validation.buildDefaultValidatorFactory().validator!!

    @JvmStatic
    fun isValid(bean: Any): Boolean {
        return validator.validate(bean).isEmpty()
    }

    @JvmStatic
    fun validate(bean: Any) {
        val violations = validator.validate(bean)
        if (violations.isNotEmpty()) {
            // Each violation becomes a property-path-to-message entry, and if two violations share
            // a path, the later one replaces the earlier.
            throw FunctionalError(
                "validation",
                violations.map { it.propertyPath.toString() to it.message }.toMap()
            )
        }
    }

    @JvmStatic
    fun validate(bean: Any, code: String) {
        if (!isValid(bean)) {
            // This overload drops the violation details and throws with the caller's code and an
            // empty map.
            throw FunctionalError(code, mapOf())
        }
    }
}
