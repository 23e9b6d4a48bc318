/*
 * Describes an interface serializer: its name, its implementations and an optional shared
 * parent-reference type.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.squareup.kotlinpoet.ClassName

data class KotlinSerializerInterfaceInfo(
    val name: ClassName,
    val implementations: List<ClassName>,
    val commonNeededParentRef: ClassName?,
)
