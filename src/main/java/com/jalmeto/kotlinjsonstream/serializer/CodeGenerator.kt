/*
 * Generates, with KotlinPoet, one file per serialized type, holding a JsonWriter.value extension
 * that writes the type and a JsonReader.next<Name> extension that reads it back. Classes become
 * JSON objects keyed by constructor parameter name, and enums become their constant name.
 * Interfaces become a one-entry object whose key is the implementation's simple name. Parameters
 * marked as parent references are never written; the reader takes them as a parent argument and
 * passes that argument on to nested interface readers.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.squareup.kotlinpoet.*

class CodeGenerator {
    fun createConstructorSerializerFileSpec(info: KotlinSerializerConstructorInfo): FileSpec {
        val parameters = info.parameters.mapValues { it.value as KotlinSerializerParameter.KotlinSerializerStandardParameter }
        // Parent references are left out of members: they are neither written nor read, only
        // filled from the parent argument.
        val members = parameters.filterValues { !it.isParentRef }
        return createFileSpec(
            info.name,
            info.neededParentRef?.type,
            if (info.isEnum) CodeBlock.of("value(value.name)\n") else members
                .map { (name, it) -> CodeBlock.of("name(%S).%L(value.%N)\n", name, call(it.type, "value"), name) }
                .joinToCode("", "beginObject()\n", "endObject()\n"),
            if (info.isEnum) CodeBlock.of("return %T.valueOf(nextString())\n", info.name) else CodeBlock.of(
                "%LbeginObject()\nwhile (hasNext()) when (nextName()) {\n⇥%Lelse -> skipValue()\n⇤}\nendObject()\nreturn %T(%L)\n",
                members.map { (name, it) -> CodeBlock.of("var %N: %T? = null\n", name, it.type) }.joinToCode(""),
                members.map { (name, it) -> CodeBlock.of("%S -> %N = %L()\n", name, name, call(it.type)) }.joinToCode(""),
                info.name,
                parameters.map { (name, it) -> CodeBlock.of("%N = %L", name, if (it.isParentRef) "parent" else CodeBlock.of("%N!!", name)) }.joinToCode(),
            ),
        )
    }

    fun createInterfaceSerializerFileSpec(info: KotlinSerializerInterfaceInfo) = createFileSpec(
        info.name,
        info.commonNeededParentRef,
        info.implementations.map { CodeBlock.of("is %T -> name(%S).%L(value)\n", it, it.simpleName, call(it, "value")) }
            .joinToCode("", "beginObject()\nwhen (value) {\n⇥", "⇤}\nendObject()\n"),
        info.implementations.map { CodeBlock.of("%S -> %L(%L)\n", it.simpleName, call(it), info.commonNeededParentRef?.let { "parent" } ?: "") }
            .joinToCode("", "beginObject()\nreturn when (val name = nextName()) {\n⇥", "else -> error(name)\n⇤}.also { endObject() }\n"),
    )

    // Built-in kotlin types use the reader's or writer's own method by plain name, e.g. Int gives
    // nextInt; any other type refers to its generated extension, e.g. nextItem, imported from its
    // package.
    private fun call(type: ClassName, name: String = "next${type.simpleName}") =
        CodeBlock.of(if (type.packageName == "kotlin") "%N" else "%M", MemberName(type.packageName, name))

    private fun createFileSpec(name: ClassName, parentRef: ClassName?, write: CodeBlock, read: CodeBlock) = FileSpec
        .builder(name.packageName, "${name.simpleName}Serializer")
        .addFunction(FunSpec.builder("value").receiver(ClassName("com.google.gson.stream", "JsonWriter")).addParameter("value", name).addCode(write).build())
        .addFunction(FunSpec.builder("next${name.simpleName}").receiver(ClassName("com.google.gson.stream", "JsonReader")).returns(name).addCode(read)
            .apply { parentRef?.let { addParameter("parent", it) } }.build())
        .build()
}
