// Stand-in for the Adfurikun SDK's weighted random picker (the SDK core is not in the project): draws entries by weight, each once.
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.Random

class RandomWeightSelector {
    class Entity(val key: String?, val weight: Int, val userdata: Any?)

    private val entities = ArrayList<Entity>()
    private val random = Random()

    fun add(key: String?, weight: Int, userdata: Any?) {
        entities.add(Entity(key, weight, userdata))
    }

    fun nextEntity(): Entity? {
        if (entities.isEmpty()) return null
        val total = entities.sumOf { maxOf(it.weight, 0) }
        var index = 0
        if (total > 0) {
            var point = random.nextInt(total)
            while (point >= maxOf(entities[index].weight, 0)) {
                point -= maxOf(entities[index].weight, 0)
                index++
            }
        }
        return entities.removeAt(index)
    }
}
