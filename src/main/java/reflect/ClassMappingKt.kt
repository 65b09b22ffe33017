package reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Returns boxed wrapper classes for primitives, so int maps to Integer; any other class is
 * returned as is.
 */
public inline fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // Throws ClassCastException if the receiver is not a ClassReference.
    val jClass = (this as ClassReference).jClass
    if (jClass.isPrimitive) {
        when (jClass.name) {
            "double" -> return java.lang.Double::class.java as Class<T>
            "int" -> return java.lang.Integer::class.java as Class<T>
            "byte" -> return java.lang.Byte::class.java as Class<T>
            "char" -> return java.lang.Character::class.java as Class<T>
            "long" -> return java.lang.Long::class.java as Class<T>
            "boolean" -> return java.lang.Boolean::class.java as Class<T>
            "float" -> return java.lang.Float::class.java as Class<T>
            "short" -> return java.lang.Short::class.java as Class<T>
        }
    }
    return jClass as Class<T>
}
