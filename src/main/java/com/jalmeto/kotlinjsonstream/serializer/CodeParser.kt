/*
 * Turns annotated declarations into generator input: each non-interface becomes constructor info
 * built from its primary constructor, and each interface lists the classes that directly extend
 * it. It also maps each type to its source file and to whether its output is aggregating.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.google.devtools.ksp.symbol.*
import com.squareup.kotlinpoet.ksp.toClassName

class CodeParser {
    fun parse(declarations: Sequence<KSClassDeclaration>): KotlinSerializerInfo {
        val (interfaces, classes) = declarations.partition { it.classKind == ClassKind.INTERFACE }
        val constructors = classes.map {
            KotlinSerializerConstructorInfo(
                name = it.toClassName(),
                parameters = it.primaryConstructor!!.parameters.associate { parameter ->
                    parameter.name!!.asString() to KotlinSerializerParameter.KotlinSerializerStandardParameter(
                        type = parameter.type.resolve().toClassName(),
                        isParentRef = parameter.annotations.any { it.shortName.asString() == "ParentRef" },
                    )
                },
                isEnum = it.classKind == ClassKind.ENUM_CLASS,
            )
        }
        return KotlinSerializerInfo(
            constructors = constructors,
            interfaces = interfaces.map { declaration ->
                val implementations = constructors.filterIndexed { i, _ -> classes[i].superTypes.any { it.resolve().declaration == declaration } }
                // The interface reader takes a parent if any implementation needs one, typed after
                // the first found.
                KotlinSerializerInterfaceInfo(declaration.toClassName(), implementations.map { it.name }, implementations.firstNotNullOfOrNull { it.neededParentRef?.type })
            },
            typeToKSFileMap = (interfaces + classes).associate { it.toClassName() to listOfNotNull(it.containingFile) },
            aggregatingOutput = (interfaces + classes).associate { it.toClassName() to (it in interfaces) },
        )
    }
}
