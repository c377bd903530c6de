/*
 * Exercises FieldQueryParser and Segment.from on well-formed queries, checking aliases, typed
 * argument values and separators, and on malformed ones, which must raise ParseException.
 */
package ma.ju.fieldmask.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class FieldQueryParserTest {

    private val parser = FieldQueryParser()

    @Test
    fun parsesPathsAliasesAndArguments() {
        // Unquoted values are tried as Int, Long, Double, then strict Boolean, else kept as text,
        // so 5000000000 overflows Int and becomes Long; the quoted value keeps its comma, colon
        // and slash.
        val paths = parser.parse("a/b, small:pic(i: 64, l: 5000000000, d: 1.5, b: true, w: big, s: \"x, y:z/\")/url")
        assertEquals(listOf("a/b", "pic/url"), paths.map { it.toString() })
        val pic = paths[1].paths[0]
        assertEquals("small", pic.field)
        assertEquals(
            mapOf("i" to 64, "l" to 5000000000L, "d" to 1.5, "b" to true, "w" to "big", "s" to "x, y:z/"),
            pic.arguments,
        )
        // Arguments keep the order they were written in.
        assertEquals(listOf("i", "l", "d", "b", "w", "s"), pic.arguments.keys.toList())
    }

    @Test
    fun keepsTheGivenSeparator() {
        val path = parser.parse("a.b", ".").single()
        assertEquals(2, path.size)
        assertEquals("a.b", path.toString())
    }

    @Test
    fun segmentFromTakesExactlyOneSegment() {
        assertEquals(mapOf("size" to 64), Segment.from("small:pic(size: 64)").arguments)
        assertEquals(listOf("a", "b"), Segment.from(listOf("a", "b(c: 1)")).map { it.value })
        listOf("a/b", "a,b", "").forEach { assertFailsWith<ParseException> { Segment.from(it) } }
    }

    @Test
    fun rejectsMalformedQueries() {
        // Each case breaks one rule: an empty segment, an argument without ':' or value, an
        // unclosed parenthesis or quote, a space between names, or an alias with no field.
        listOf("a//b", "a/", "a,,b", "a,", "a(b)", "a(b:)", "a(b: 1", "a(b: \"x)", "a b", "a:")
            .forEach { assertFailsWith<ParseException>(it) { parser.parse(it) } }
    }
}
