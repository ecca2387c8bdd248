/*
 * Publishes time-limited pack purchase and appearance statuses through two shared flows, gated by
 * a remote-config flag. The refresh methods emit a default-constructed status when the flag is
 * off. Otherwise they emit the data source's result or throw a server exception on error.
 * updatePurchaseStatus lets callers push a purchase status directly. The stream getters return the
 * same flows typed as read-only SharedFlow, so every subscriber sees each emission.
 */
package app.repository

import app.remote.TimeLimitedPackDataSource
import app.config.RemoteConfig
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class TimeLimitedPackRepositoryImpl(private val dataSource: TimeLimitedPackDataSource) : TimeLimitedPackRepository {
    /**
     * With no replay or buffer, an emission reaches only collectors subscribed at that moment, and
     * emit suspends until each of them has taken the value.
     */
    private val purchaseStatusFlow = MutableSharedFlow<TimeLimitedPackPurchaseStatus>()
    private val purchaseStatusState: SharedFlow<TimeLimitedPackPurchaseStatus> = purchaseStatusFlow

    private val appearanceStatusFlow = MutableSharedFlow<TimeLimitedPackAppearanceStatus>()
    private val appearanceStatusState: SharedFlow<TimeLimitedPackAppearanceStatus> = appearanceStatusFlow

    /**
     * Read from remote config on every access, so a changed flag applies to the next call without
     * rebuilding the repository.
     */
    private val isTimeLimitedPackEnabled: Boolean
        get() = RemoteConfig.getInstance().getBoolean("time_limit_pack_enable")

    override suspend fun refreshPurchase() {
        if (!isTimeLimitedPackEnabled) {
            purchaseStatusFlow.emit(TimeLimitedPackPurchaseStatus())
            return
        }

        when (val res = dataSource.getPurchaseStatus()) {
            is ApiResult.Success -> {
                purchaseStatusFlow.emit(res.data)
            }
            is ApiResult.Error -> throw res.toServerException()
        }
    }

    override suspend fun refreshAppearance() {
        if (!isTimeLimitedPackEnabled) {
            appearanceStatusFlow.emit(TimeLimitedPackAppearanceStatus())
            return
        }

        when (val res = dataSource.getAppearanceStatus()) {
            is ApiResult.Success -> {
                appearanceStatusFlow.emit(res.data)
            }
            is ApiResult.Error -> throw res.toServerException()
        }
    }

    override fun getAppearanceStatusStream(): SharedFlow<TimeLimitedPackAppearanceStatus> {
        return appearanceStatusState
    }

    override fun getPurchaseStatusStream(): SharedFlow<TimeLimitedPackPurchaseStatus> {
        return purchaseStatusState
    }

    /**
     * A null status, or the flag being off, publishes a default-constructed status instead.
     */
    override suspend fun updatePurchaseStatus(status: TimeLimitedPackPurchaseStatus?) {
        if (isTimeLimitedPackEnabled && status != null) {
            purchaseStatusFlow.emit(status)
        } else {
            purchaseStatusFlow.emit(TimeLimitedPackPurchaseStatus())
        }
    }
}
