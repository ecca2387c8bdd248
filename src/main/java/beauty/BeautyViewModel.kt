package beauty

import android.content.Context
import android.content.res.AssetManager
import analytics.AppLogger
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.beauty.effects.BeautyListState
import app.beauty.effects.EffectUiState
import app.beauty.effects.FilterListState
import app.effect.BeautyEffectIntensity
import app.effect.FilterEffectIntensity
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyGroup
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyListItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyProperty
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyReset
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterListItem
import jp.obtarel.showroom.pref.TEBeautyPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject

/**
 * Keeps the beauty and filter effect lists read from app assets, one Compose UI snapshot, and
 * saved intensities in TEBeautyPref; each user change updates the snapshot, writes prefs and
 * pushes an intensity event through LiveData for observers to apply.
 */
class BeautyViewModel constructor(
    private val prefs: TEBeautyPref,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Idle at start; loadBeautyList sets Success when parsing works and Loading when it fails;
     * applyBeautyPrefs and saveBeautyPrefs do nothing with the list unless it is Success.
     */
    var beautyListState: MutableState<BeautyListState> = mutableStateOf(BeautyListState.Idle)
        private set

    /**
     * loadFilterList resets this to Idle, then sets Success for a non-empty list and Loading for a
     * failed parse or an empty list.
     */
    var filterListState: MutableState<FilterListState> = mutableStateOf(FilterListState.Idle)
        private set

    /**
     * One immutable snapshot, always replaced whole through setUiState with a copy of the current
     * value.
     */
    private val _uiState = mutableStateOf(EffectUiState())

    /**
     * Each write emits an (effectName, integer intensity) pair; LiveData value assignment must
     * happen on the main thread.
     */
    private val beautyEffectIntensity = MutableLiveData<BeautyEffectIntensity>()
    val beautyChangeLiveData: LiveData<BeautyEffectIntensity> = beautyEffectIntensity

    /**
     * Carries (resourceUri, integer intensity); clearFilter emits an empty uri with 0.
     */
    private val filterEffectIntensity = MutableLiveData<FilterEffectIntensity>()
    val filterChangeLiveData: LiveData<FilterEffectIntensity> = filterEffectIntensity

    /**
     * Logs any throwable passed to it through AppLogger.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.logError(throwable)
    }

    /**
     * Read fresh on each access, so a copy made right after setUiState builds on the latest
     * fields.
     */
    val uiState: EffectUiState get() = _uiState.value

    fun setPage(pageIndex: Int) {
        setUiState(uiState.copy(lastTabSelected = pageIndex))
    }

    /**
     * The stored intensity is read with the item's default as the fallback and compared to that
     * default; for example, default 50 and stored 70 gives true. A group counts as changed if any
     * one of its properties differs; reset and other kinds always give false.
     */
    fun hasBeautyChanged(effect: XmagicBeautyItem): Boolean {
        return when (effect) {
            is XmagicBeautyProperty -> prefs.getBeautyIntensity(
                effect.effectName,
                effect.effectValue
            ) != effect.effectValue
            is XmagicBeautyGroup -> {
                effect.run {
                    properties.any {
                        prefs.getBeautyIntensity(it.effectName, it.effectValue) != it.effectValue
                    }
                }
            }

            else -> false
        }
    }

    /**
     * Only the selected filter can count as changed, because every filter shares one intensity
     * key; with filter A selected at 30 and default 60, A gives true and every other filter gives
     * false.
     */
    fun isFilterChanged(filterItem: XmagicFilterItem): Boolean {
        return prefs.getFilterSelection() == filterItem.resourceUri &&
            prefs.getFilterIntensity(filterItem.effectValue) != filterItem.effectValue
    }

    /**
     * The asset text goes through JSONObject and back to a string before Jackson binds it;
     * Jackson's parse errors are IOExceptions, so they are logged and the state becomes Loading.
     */
    fun loadBeautyList(context: Context) {
        val assets = context.assets
        val beautyJson = JSONObject(assets.readAssetText("makeup.json"))
        val okJson: XmagicBeautyListItem? = try {
            mapper.readerFor(XmagicBeautyListItem::class.java).readValue(beautyJson.toString())
        } catch (e: IOException) {
            AppLogger.logError(e)
            null
        }

        if (okJson == null) {
            beautyListState.value = BeautyListState.Loading
        } else {
            beautyListState.value = BeautyListState.Success(okJson)
        }
    }

    /**
     * On success, lastFilterSelected is restored by matching the saved resourceUri; it becomes
     * null when no item matches.
     */
    fun loadFilterList(context: Context) {
        filterListState.value = FilterListState.Idle
        val assets = context.assets
        val filterJsonString = assets.readAssetText("lut.json")
        val filterJson = JSONObject(filterJsonString)
        val okJsonAsset: XmagicFilterListItem? = try {
            mapper.readerFor(XmagicFilterListItem::class.java).readValue(filterJson.toString())
        } catch (e: IOException) {
            AppLogger.logError(e)
            null
        }
        // Covers both a failed parse (null) and an empty items list, which is what keeps the !!
        // below from failing.
        if (okJsonAsset?.items.isNullOrEmpty()) {
            filterListState.value = FilterListState.Loading
        } else {
            val state = FilterListState.Success(okJsonAsset!!.items)
            filterListState.value = state
            val selectedFilter =
                state.filterList.find { it.resourceUri == prefs.getFilterSelection() }

            setUiState(uiState.copy(lastFilterSelected = selectedFilter))
        }
    }

    /**
     * use closes the reader whether or not readText throws.
     */
    fun AssetManager.readAssetText(fileName: String): String {
        return open(fileName).bufferedReader().use { it.readText() }
    }

    /**
     * The UI keeps the raw float, while prefs and the event get the truncated int; for example,
     * 42.9 becomes 42. The value goes to the shared filter intensity key, whichever filterItem is
     * given.
     */
    fun applyFilterIntensity(intensity: Float, filterItem: XmagicFilterItem) {
        setUiState(uiState.copy(lastFilterIntensity = intensity))
        val newIntensity = intensity.toInt()
        prefs.putFilterIntensity(newIntensity)
        filterEffectIntensity.value =
            FilterEffectIntensity(filterItem.resourceUri, newIntensity)
    }

    /**
     * If no item matches the saved selection, nothing is written or emitted, and the UI shows
     * whatever intensity is already stored, falling back to 0.
     */
    fun applyFilterPrefs() {
        val state = filterListState.value
        if (state is FilterListState.Success) {
            // Only the selected filter's default goes to the intensity key and is emitted.
            state.filterList.filter { it.resourceUri == prefs.getFilterSelection() }.forEach { item ->
                filterEffectIntensity.value =
                    FilterEffectIntensity(item.resourceUri, item.effectValue)

                prefs.putFilterIntensity(item.effectValue)
            }
            setUiState(
                uiState.copy(
                    lastFilterIntensity = prefs.getFilterIntensity(0).toFloat()
                )
            )
        }
    }

    /**
     * Writes every property's default intensity and emits one event for each. For groups, it also
     * saves the property at index selected as the group's choice, or an empty string when that
     * index is out of range.
     */
    fun applyBeautyPrefs() {
        val beautyState = beautyListState.value
        if (beautyState is BeautyListState.Success) {
            beautyState.beautyList.items.forEach { item ->
                when (item) {
                    is XmagicBeautyGroup -> {
                        item.properties.forEach { property ->
                            val newIntensity = property.effectValue
                            beautyEffectIntensity.value =
                                BeautyEffectIntensity(property.effectName, newIntensity)

                            prefs.putBeautyIntensity(property.effectName, newIntensity)
                        }

                        val selectedProperty = item.properties.getOrNull(item.selected)

                        prefs.putBeautyGroupSelection(
                            groupName = item.displayName,
                            select = selectedProperty?.effectName ?: ""
                        )
                    }
                    is XmagicBeautyProperty -> {
                        val newIntensity = item.effectValue
                        beautyEffectIntensity.value =
                            BeautyEffectIntensity(item.effectName, newIntensity)

                        prefs.putBeautyIntensity(item.effectName, newIntensity)
                    }
                }
            }
        }
    }

    /**
     * The intensity is read before the new selection is saved, with this filter's default as the
     * fallback. Because the key is shared, a value stored under a previous filter carries over:
     * stored 30 with default 80 shows 30.
     */
    fun selectFilter(filterItem: XmagicFilterItem) {
        val filterIntensity = prefs.getFilterIntensity(filterItem.effectValue)
        prefs.putFilterSelection(filterItem.resourceUri)
        setUiState(
            uiState.copy(
                lastFilterSelected = filterItem,
                lastFilterIntensity = filterIntensity.toFloat()
            )
        )
        filterEffectIntensity.value = FilterEffectIntensity(filterItem.resourceUri, filterIntensity)
    }

    /** No filter: the applied one is removed and its intensity goes to 0. */
    fun clearFilter() {
        // The saved selection and lastFilterSelected stay as they are; only the intensity and the
        // emitted event change.
        setUiState(uiState.copy(lastFilterIntensity = 0f))
        filterEffectIntensity.value = FilterEffectIntensity("", 0)
    }

    fun selectBeautyItem(beautyItem: XmagicBeautyItem) {
        when (beautyItem) {
            is XmagicBeautyProperty -> {
                val property = beautyItem
                // Only keep the current group if it owns the selected property
                val group = uiState.lastBeautyGroupSelected.takeIf { group ->
                    group?.properties?.contains(property) == true
                }

                // A standalone property leaves group null, so no group choice is saved and the
                // group is cleared from the UI state.
                if (group != null) {
                    prefs.putBeautyGroupSelection(
                        groupName = group.displayName,
                        select = property.effectName
                    )
                }

                val intensityValue = prefs.getBeautyIntensity(
                    property.effectName,
                    property.effectValue
                )

                setUiState(
                    uiState.copy(
                        lastBeautyGroupSelected = group,
                        lastBeautyPropertySelected = property,
                        lastEffectIntensity = intensityValue.toFloat()
                    )
                )
                beautyEffectIntensity.value = BeautyEffectIntensity(
                    property.effectName,
                    intensityValue
                )
            }
            is XmagicBeautyGroup -> {
                // The group's saved choice falls back to the property at index selected.
                // getBeautyGroupSelection is called again for each property tested. If no property
                // has the chosen name, including "", the target is null.
                val targetProperty = beautyItem.properties.find { property ->
                    property.effectName == prefs.getBeautyGroupSelection(
                        groupName = beautyItem.displayName,
                        defaultValue = beautyItem.properties.getOrNull(beautyItem.selected)?.effectName ?: ""
                    )
                }

                // With no target property, the intensity is 0 and no event is emitted.
                val intensity = targetProperty?.effectValue?.let {
                    prefs.getBeautyIntensity(targetProperty.effectName, it)
                } ?: 0

                setUiState(
                    uiState.copy(
                        lastBeautyGroupSelected = beautyItem,
                        lastBeautyPropertySelected = targetProperty,
                        lastEffectIntensity = intensity.toFloat()
                    )
                )
                targetProperty?.let { property: XmagicBeautyProperty ->
                    beautyEffectIntensity.value =
                        BeautyEffectIntensity(property.effectName, intensity)
                }
            }
            is XmagicBeautyReset -> {
                // Beauty defaults are restored first, then the filter defaults, then the UI flags;
                // resetClicked is set here and is never cleared in this class.
                applyBeautyPrefs()
                applyFilterPrefs()

                setUiState(uiState.copy(resetClicked = true, lastBeautyPropertySelected = null))
            }
        }
    }

    /**
     * Callers pass a copy of uiState so that fields they do not touch survive.
     */
    fun setUiState(state: EffectUiState) {
        _uiState.value = state
    }

    fun applyBeautyIntensity(
        intensity: Float,
        beautyItem: XmagicBeautyItem
    ) {
        // Groups and reset items are ignored; the float is truncated to an int for both prefs and
        // the event.
        if (beautyItem is XmagicBeautyProperty) {
            setUiState(uiState.copy(lastEffectIntensity = intensity))
            prefs.putBeautyIntensity(beautyItem.effectName, intensity.toInt())
            beautyEffectIntensity.value = BeautyEffectIntensity(beautyItem.effectName, intensity.toInt())
        }
    }

    /**
     * Saves the names of top-level properties and the displayName of each group; property names
     * inside groups never go into the property list. If the list is not Success, empty sets are
     * written.
     */
    fun saveBeautyPrefs() {
        // Default intensities are written unless both lists were already saved
        val shouldPutBeautyIntensity =
            !(prefs.hasBeautyPropertyList() && prefs.hasBeautyGroupList())

        val beautyPropertyList: MutableSet<String> = mutableSetOf()
        val beautyGroupList: MutableSet<String> = mutableSetOf()
        val beautyState = beautyListState.value
        if (beautyState is BeautyListState.Success) {
            beautyState.beautyList.items.forEach { item ->
                when (item) {
                    is XmagicBeautyProperty -> {
                        beautyPropertyList.add(item.effectName)

                        if (shouldPutBeautyIntensity) {
                            prefs.putBeautyIntensity(item.effectName, item.effectValue)
                        }
                    }
                    is XmagicBeautyGroup -> {
                        beautyGroupList.add(item.displayName)

                        if (shouldPutBeautyIntensity) {
                            item.properties.forEach { property ->
                                prefs.putBeautyIntensity(property.effectName, property.effectValue)
                            }
                        }
                    }
                }
            }
        }
        prefs.putBeautyPropertyList(beautyPropertyList.toSet())
        prefs.putBeautyGroupList(beautyGroupList.toSet())
    }

    fun resetUiState() {
        // Clears only the group and property selection; the filter fields, intensities and
        // resetClicked are kept.
        setUiState(uiState.copy(lastBeautyGroupSelected = null, lastBeautyPropertySelected = null))
    }
}
