/*
 * Marks a constructor parameter supplied by the parent argument rather than read from JSON.
 */
package com.jalmeto.kotlinjsonstream.serializer.annotations

annotation class ParentRef
