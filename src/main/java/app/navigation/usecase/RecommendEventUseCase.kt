/*
 * Contract for fetching the recommended event, or null when none applies.
 */
package app.navigation.usecase

import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent

interface RecommendEventUseCase {
    suspend operator fun invoke(): RecommendEvent?
}
