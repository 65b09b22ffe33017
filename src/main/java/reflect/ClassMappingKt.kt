/*
 * Maps a KClass to its Java class, swapping primitive classes for their boxed wrappers so callers
 * get a reference type.
 */
package reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

public inline fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // The cast throws if this KClass is not a ClassReference.
    val jClass = (this as ClassReference).jClass
    if (jClass.isPrimitive) {
        // For example, Int::class backed by int yields java.lang.Integer; unlisted primitive names
        // such as void fall through unchanged.
        when (jClass.name) {
            "double" -> return Double::class.javaObjectType as Class<T>
            "int" -> return Int::class.javaObjectType as Class<T>
            "byte" -> return Byte::class.javaObjectType as Class<T>
            "char" -> return Char::class.javaObjectType as Class<T>
            "long" -> return Long::class.javaObjectType as Class<T>
            "boolean" -> return Boolean::class.javaObjectType as Class<T>
            "float" -> return Float::class.javaObjectType as Class<T>
            "short" -> return Short::class.javaObjectType as Class<T>
        }
    }
    return jClass as Class<T>
}
