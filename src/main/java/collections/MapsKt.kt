/*
 * Helpers for building insertion-ordered maps from pairs: mapOf sizes a LinkedHashMap with
 * mapCapacity, then toMapTo fills it through putPairs, and empty input yields the shared EmptyMap.
 */
package collections

/**
 * Below 3 adds one (2 gives 3); otherwise adds a third, so 6 gives 8.
 */
public inline fun mapCapacity(expectedSize: Int): Int {
    if (expectedSize < 3) {
        return expectedSize + 1;
    }
    if (expectedSize < 1073741824) {
        return expectedSize + expectedSize / 3;
    }
    return Integer.MAX_VALUE;
}

public inline fun <K, V> emptyMap(): Map<K, V> {
    return EmptyMap as Map<K, V>;
}

public inline fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
    return if (pairs.size > 0) pairs.toMapTo(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap();
}

public inline fun <K, V> MutableMap<in K, in V>.putPairs(pairs: Array<out Pair<K, V>>) {
    for (pair in pairs) {
        put(pair.first, pair.second);
    }
}

public inline fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMapTo(destination: M): M {
    destination.putPairs(this);
    return destination;
}
