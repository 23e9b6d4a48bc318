/*
 * Describes one class that gets a constructor serializer: its name, its parameters keyed by name,
 * and whether it is an enum; init rejects shapes the model cannot hold.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.squareup.kotlinpoet.ClassName

data class KotlinSerializerConstructorInfo(
    val name: ClassName,
    val parameters: Map<String, KotlinSerializerParameter> = mapOf(),
    val isEnum: Boolean = false,
) {
    /**
     * This is null when no standard parameter is a parent reference, and init rules out two.
     */
    val neededParentRef: KotlinSerializerParameter.KotlinSerializerStandardParameter?
        get() = parameters
            .values
            .filterIsInstance<KotlinSerializerParameter.KotlinSerializerStandardParameter>()
            .singleOrNull { it.isParentRef }

    init {
        if (isEnum && parameters.isNotEmpty())
            throw IllegalStateException("enum cannot need parameters: $this")
        if (parameters.values.count { (it as? KotlinSerializerParameter.KotlinSerializerStandardParameter)?.isParentRef == true } !in 0..1)
            throw IllegalStateException("$this must have 0 or 1 parent-references")
    }
}
