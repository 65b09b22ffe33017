/*
 * Unit tests of the collections helpers: key order and duplicate keys in mapOf, the EmptyMap
 * singleton, one sample per mapCapacity range, toMapTo writing into its argument, and boxing in
 * getJavaClass.
 */
package collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import reflect.getJavaClass

class HelpersTest {
    @Test
    fun mapOfKeepsPairOrderAndLetsALaterKeyWin() {
        val map = mapOf("b" to 1, "a" to 2, "b" to 3)
        assertEquals(listOf("b" to 3, "a" to 2), map.toList())
        assertSame(EmptyMap, mapOf<String, Int>())
        // Holds because EmptyMap.equals accepts any Map that is empty, here an empty HashMap.
        assertEquals(emptyMap<String, Int>(), HashMap<String, Int>())
    }

    @Test
    fun mapCapacityCoversItsThreeRanges() {
        assertEquals(3, mapCapacity(2))
        assertEquals(8, mapCapacity(6))
        assertEquals(Int.MAX_VALUE, mapCapacity(1 shl 30))
    }

    @Test
    fun toMapToFillsAndReturnsTheGivenDestination() {
        val destination = sortedMapOf("z" to 0)
        assertSame(destination, arrayOf("a" to 1).toMapTo(destination))
        // The destination keeps its existing "z" next to the added "a", so toMapTo adds entries
        // without clearing.
        assertEquals(mapOf("a" to 1, "z" to 0), destination)
    }

    @Test
    fun getJavaClassBoxesPrimitivesOnly() {
        assertEquals(Integer::class.java, Int::class.getJavaClass())
        assertEquals(String::class.java, String::class.getJavaClass())
    }
}
