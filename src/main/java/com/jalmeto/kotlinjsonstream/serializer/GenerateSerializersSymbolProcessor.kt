/*
 * Turns every class annotated with Ser into generated serializer source during a KSP round.
 * CodeParser converts the annotated declarations into one info object, and CodeGenerator builds a
 * KotlinPoet file for each constructor entry and each interface entry. Each file is then written
 * through KSP's code generator, with dependencies looked up by the same class name in the info's
 * two maps.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.jalmeto.kotlinjsonstream.serializer.annotations.Ser
import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import kotlin.io.FileAlreadyExistsException

class GenerateSerializersSymbolProcessor(
    val kspCodeGenerator: com.google.devtools.ksp.processing.CodeGenerator,
    val logger: KSPLogger,
) : SymbolProcessor {

    override fun process(resolver: Resolver): List<KSAnnotated> {
        val parser = CodeParser()

        val qualifiedName = Ser::class.qualifiedName!!
        // Each annotated symbol is cast, so one that is not a class declaration stops processing
        // with a ClassCastException.
        val serializationInfo = parser.parse(resolver.getSymbolsWithAnnotation(qualifiedName).map { it as KSClassDeclaration })

        val files = mutableMapOf<ClassName, FileSpec>()

        // The map is keyed by class name, so an interface entry with the same name as a
        // constructor entry replaces it.
        files += serializationInfo.constructors.associate {
            it.name to CodeGenerator().createConstructorSerializerFileSpec(it)
        }

        files += serializationInfo.interfaces.associate {
            it.name to CodeGenerator().createInterfaceSerializerFileSpec(it)
        }

        files.forEach { (clazz, fileSpec) ->
            val dependentFromKSFiles = serializationInfo.typeToKSFileMap.getValue(clazz).toTypedArray()
            val aggregatingOutput = serializationInfo.aggregatingOutput.getValue(clazz)

            logger.info("generating $clazz (aggregating: $aggregatingOutput, dependentFromKSFiles: ${dependentFromKSFiles.size})")

            try {
                kspCodeGenerator.createNewFile(
                    dependencies = Dependencies(aggregatingOutput, *dependentFromKSFiles),
                    packageName = fileSpec.packageName,
                    fileName = fileSpec.name,
                ).bufferedWriter(Charsets.UTF_8).use { writer ->
                    fileSpec.writeTo(writer)
                }
            }
            catch (ex: FileAlreadyExistsException) {
                // A file that already exists is logged and skipped instead of failing the build.
                logger.info("ignoring FileAlreadyExistsException: ${ex.message}")
            }
        }

        // Returning an empty list defers no symbols to a later round.
        return emptyList()
    }
}
