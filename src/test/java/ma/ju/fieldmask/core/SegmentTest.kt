/*
 * Expects field to be the alias unless it is blank, and equality and hash codes to depend on the
 * value alone.
 */
package ma.ju.fieldmask.core

import kotlin.test.Test
import kotlin.test.assertEquals

class SegmentTest {

    @Test
    fun fieldIsAliasUnlessBlank() {
        assertEquals("small", Segment("pic", "small").field)
        assertEquals("pic", Segment("pic", " ").field)
    }

    @Test
    fun equalsByValueAlone() {
        val aliased = Segment("pic", "small", mapOf("size" to 64))
        assertEquals(Segment("pic"), aliased)
        assertEquals(Segment("pic").hashCode(), aliased.hashCode())
    }
}
