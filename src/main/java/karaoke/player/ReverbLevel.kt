/*
 * Five reverb settings ordered from NONE to FOUR, with ordinals 0 to 4.
 */
package karaoke.player

enum class ReverbLevel { NONE, ONE, TWO, THREE, FOUR }
