/*
 * Covers building and changing a Path, prefix matching where '*' on either side matches any
 * segment, and trimming a matched prefix.
 */
package ma.ju.fieldmask.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

class PathTest {

    @Test
    fun buildsAppendsJoinsAndCopies() {
        val path = Path("a", "b").apply { add(Segment("c")) }
        assertEquals("a/b/c", path.toString())

        val joined = path.join(Path("d"))
        assertEquals("a/b/c/d", joined.toString())
        // join leaves the receiver unchanged, while append below changes and returns it.
        assertEquals("a/b/c", path.toString())

        assertSame(path, path.append(Path("e")))
        assertEquals("a/b/c/e", path.toString())

        assertEquals("a.b.c.e", path.copy(".").toString())
    }

    @Test
    fun matchesPrefixesWithWildcardsOnEitherSide() {
        val path = Path("a", "*", "c")
        assertTrue(path.startsWith(Segment("*"), Segment("b")))
        assertFalse(path.startsWith(Segment("b")))
        // An empty prefix and a prefix longer than the path both fail to match.
        assertFalse(path.startsWith())
        assertFalse(path.startsWith(Segment.from("a", "b", "c", "d")))
    }

    @Test
    fun trimsMatchingPrefixOnly() {
        val path = Path("a", "b", "c")
        assertEquals("c", path.trimPrefix(Segment.from(listOf("a", "*"))).toString())
        // A prefix that does not match gives back the same instance.
        assertSame(path, path.trimPrefix(listOf(Segment("b"))))
    }
}
