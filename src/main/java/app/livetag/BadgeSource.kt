/*
 * Supplies a RandomLiveTagBadge each time an instance is called as a function.
 */
package app.livetag

interface BadgeSource {
    operator fun invoke(): RandomLiveTagBadge
}
