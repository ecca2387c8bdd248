package feature.profile

/**
 * Marker interface
 */
interface ProfileMarker
