/*
 * Holds a constructor parameter's resolved type and whether it comes from the parent instead of
 * JSON.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.squareup.kotlinpoet.ClassName

sealed class KotlinSerializerParameter {
    data class KotlinSerializerStandardParameter(val type: ClassName, val isParentRef: Boolean) : KotlinSerializerParameter()
}
