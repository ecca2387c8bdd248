/*
 * Picks one of RANDOM_1 to RANDOM_4 at random by building the enum constant's name.
 */
package app.livetag

class RandomBadgeSource : BadgeSource {
    override fun invoke(): RandomLiveTagBadge {
        val random = (1..4).random()
        return RandomLiveTagBadge.valueOf("RANDOM_$random") // enumからバッジを選択
    }
}
