/*
 * Holds the serializers to generate, plus the source files and aggregating flag per class for KSP
 * dependencies.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.google.devtools.ksp.symbol.KSFile
import com.squareup.kotlinpoet.ClassName

class KotlinSerializerInfo(
    val constructors: List<KotlinSerializerConstructorInfo> = listOf(),
    val interfaces: List<KotlinSerializerInterfaceInfo> = listOf(),
    val typeToKSFileMap: Map<ClassName, List<KSFile>> = mapOf(),
    val aggregatingOutput: Map<ClassName, Boolean> = mapOf(),
)
