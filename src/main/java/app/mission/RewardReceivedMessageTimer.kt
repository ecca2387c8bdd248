/*
 * Keeps reward-received messages visible for a fixed time and exposes the current list as a flow.
 * Each message passed to onRewardReceived is stamped with the current wall-clock time and stored
 * in a state flow. A single polling coroutine in the given scope checks about every 100 ms, drops
 * entries older than messageDisplayTime, and ends once the list is empty. messagesFlow strips the
 * timestamps, so collectors see only the messages, in the order they were added.
 */
package app.mission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class RewardReceivedMessageTimer(
    private val scope: CoroutineScope,
    private val messageDisplayTime: Long
) {
    /**
     * Each message is paired with the time it was added, and removal matches on that exact pair.
     */
    private val messages = MutableStateFlow<List<Pair<MissionEvent.RewardReceived, Long>>>(emptyList())
    val messagesFlow: Flow<List<MissionEvent.RewardReceived>> = MessageFlowMapper(messages)
    private var countDownJob: Job? = null

    private fun addMessage(message: MissionEvent.RewardReceived) {
        val currentTime = System.currentTimeMillis()
        messages.update { it + (message to currentTime) }
    }

    private fun removeMessage(message: MissionEvent.RewardReceived, startTime: Long) {
        messages.update { it - (message to startTime) }
    }

    fun onRewardReceived(message: MissionEvent.RewardReceived) {
        addMessage(message)
        startCountDown()
    }

    private fun startCountDown() {
        // Only one countdown runs at a time. A message added while a countdown is active is picked
        // up on that loop's next poll instead of starting a second loop.
        if (countDownJob?.isActive == true) return

        countDownJob = scope.launch {
            if (messages.value.isEmpty()) {
                countDownJob = null
                return@launch
            }

            delay(100)
            yield()

            while (true) {
                val currentTime = System.currentTimeMillis()
                // Expiry uses a strict greater-than. Example: with messageDisplayTime 3000, a
                // message added at t=1000 is removed on the first poll after t=4000, so with 100
                // ms polling it can stay up to about 100 ms longer than the set time.
                messages.value
                    .filter { currentTime - it.second > messageDisplayTime }
                    .forEach { (message, startTime) ->
                        removeMessage(message, startTime)
                    }

                // Clearing countDownJob before returning lets the next onRewardReceived launch a
                // fresh loop.
                if (messages.value.isEmpty()) {
                    countDownJob = null
                    return@launch
                }
                delay(100)
                yield()
            }
        }
    }

    // 内部の状態フロー→公開用フローに変換するヘルパー
    private class MessageFlowMapper(
        private val upstream: Flow<List<Pair<MissionEvent.RewardReceived, Long>>>
    ) : Flow<List<MissionEvent.RewardReceived>> {
        override suspend fun collect(collector: FlowCollector<List<MissionEvent.RewardReceived>>) {
            upstream.collect(MessageListCollector(collector))
        }

        private class MessageListCollector(
            private val collector: FlowCollector<List<MissionEvent.RewardReceived>>
        ) : FlowCollector<List<Pair<MissionEvent.RewardReceived, Long>>> {
            override suspend fun emit(value: List<Pair<MissionEvent.RewardReceived, Long>>) {
                collector.emit(value.map { it.first })
            }
        }
    }
}
