/*
 * Exercises the generated serializers: an Item holding an enum and an interface field is written
 * to exact JSON and read back equal, a Wheel is read as a Part with the Item passed in as its
 * parent, and bad input must fail.
 */
package com.jalmeto.kotlinjsonstream.serializer

import com.google.gson.stream.*
import com.jalmeto.kotlinjsonstream.serializer.annotations.*
import java.io.*
import kotlin.test.*

@Ser enum class Color { RED }
@Ser interface Shape
@Ser data class Circle(val radius: Double) : Shape
@Ser data class Item(val name: String, val count: Int, val id: Long, val ok: Boolean, val color: Color, val shape: Shape)
@Ser interface Part
@Ser data class Wheel(@ParentRef val car: Item, val size: Int) : Part

class SerializerTest {
    @Test
    fun serializers() {
        fun read(json: String) = JsonReader(StringReader(json))
        val item = Item("a", 1, 2, true, Color.RED, Circle(0.5))
        val json = StringWriter().also { JsonWriter(it).value(item) }.toString()
        assertEquals("""{"name":"a","count":1,"id":2,"ok":true,"color":"RED","shape":{"Circle":{"radius":0.5}}}""", json)
        assertEquals(item, read(json).nextItem())
        // The unknown key x is skipped, and car comes from the argument, not from the JSON.
        assertEquals(Wheel(item, 3), read("""{"Wheel":{"x":[1],"size":3}}""").nextPart(item))
        // An unknown implementation name reaches error(name), which throws IllegalStateException;
        // a missing radius fails the non-null check.
        assertFailsWith<IllegalStateException> { read("""{"Square":{}}""").nextShape() }
        assertFails { read("""{"Circle":{}}""").nextShape() }
    }
}
