package p4

import kotlin.jvm.internal.markers.KMappedMarker

/**
 * Adds no members of its own; everything comes from KMappedMarker.
 */
interface c_2: KMappedMarker {

}
