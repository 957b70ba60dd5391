/*
 * Fails when two public static int fields of DimenIds hold the same value.
 */
package app.resources

import org.junit.Assert.assertEquals
import org.junit.Test

class DimenIdsTest {

    @Test
    fun everyIdIsDistinct() {
        val ids = DimenIds::class.java.fields.map { it.getInt(null) }
        assertEquals(ids.size, ids.toSet().size)
    }
}
