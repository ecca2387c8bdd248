/*
 * Holds reusable item lambdas for a lazy list and five screens built from fixed data. The item
 * lambdas draw two fixed-height spacers and the two texts for the empty state, using string
 * resources and theme typography. Each screen lambda builds a CurrentEventUiState with hard-coded
 * event data, then passes it to currentEventScreenDelegate along with callbacks that do nothing.
 * The screens share no state and can be called in any order, because each one builds all of its
 * data inside its own body. The same name strings and user IDs recur across the screens, so the
 * variants differ mainly in the event type and the fields they fill in.
 */
package currentevent2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import currentevent.CurrentEventUiState
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ContributionUser
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.QuestData
import jp.obtarel.showroom.data.source.remote.net.value.QuestState
import jp.obtarel.showroom.data.source.remote.net.value.Ranking
import jp.obtarel.showroom.data.source.remote.net.value.Support
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser

/**
 * Kotlin initializes an object once, on first access, so each val below is a single lambda
 * instance that every caller shares. Callers that pass these vals therefore hand Compose the same
 * function object on every recomposition, rather than a new lambda each time.
 */
object CurrentEventScreenSingletons {
    /**
     * The type has a LazyItemScope receiver, so this can be passed as the content of a lazy list
     * item. It adds 6 dp of vertical space and draws nothing else.
     */
    val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * This is the same kind of item as spacerItem but adds 34 dp of vertical space, more than five
     * times the 6 dp gap, for places that need a larger break between items.
     */
    val largeSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(34.dp))
    }

    /**
     * The text comes from a string resource, so it follows the device locale. Calling copy on the
     * theme's body style returns a new style with centered alignment, which leaves the shared
     * theme style unchanged for other callers.
     */
    val emptyDescriptionItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.L_EVENT_EMPTY_DESCRIPTION),
            style = SRTheme.typography.body().copy(
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * This builds on the theme's title style in the same way, and copy overrides both the weight
     * (bold) and the alignment (centered). Pairing this title with emptyDescriptionItem yields the
     * two centered texts of the empty state.
     */
    val emptyTitleItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.L_EVENT_EMPTY_TITLE),
            style = SRTheme.typography.title().copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * The state is built with CurrentEventUiState's default constructor, so no event is passed and
     * every field takes its declared default. The three callbacks ignore their input, and
     * onPairChange takes and discards two arguments, so user input on this screen has no effect.
     */
    val nullEventScreen: @Composable (() -> Unit) = {
        currentEventScreenDelegate(
            uiState = CurrentEventUiState(),
            onTextChange = {},
            onPairChange = { _, _ -> },
            onIndexChange = {},
        )
    }

    /**
     * The screen sets only the event, a NonCompetitionEvent that lists six contribution users.
     * Position runs from 1 to 6 with no gaps, while userId and rank repeat in a cycle of three.
     * For example, user 7123456 appears at position 1 and again at position 4, both times with
     * rank 1. Any code that consumes this list therefore sees duplicate IDs and ranks, but each
     * position is distinct. The list is built inside the lambda body, so it is created again each
     * time the lambda runs.
     */
    val nonCompetitionEventScreen : @Composable (() -> Unit) = {
        val uiState = CurrentEventUiState(
            event = Event.ExpectedEvent.NonCompetitionEvent(
                contributionUsers = listOf(
                    ContributionUser(
                        userId = 7123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 1,
                        position = 1,
                    ),
                    ContributionUser(
                        userId = 5123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 2,
                        position = 2
                    ),
                    ContributionUser(
                        userId = 123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 3,
                        position = 3
                    ),
                    ContributionUser(
                        userId = 7123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 1,
                        position = 4
                    ),
                    ContributionUser(
                        userId = 5123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 2,
                        position = 5
                    ),
                    ContributionUser(
                        userId = 123456,
                        name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                        rank = 3,
                        position = 6
                    ),
                )
            )
        )

        currentEventScreenDelegate(
            uiState = uiState,
            onTextChange = {},
            onPairChange = { _, _ -> },
            onIndexChange = {},
        )
    }

    /**
     * The quest state holds one QuestData entry (type 2, currentPoint 700000) and a Support whose
     * point is 674543, which falls 25457 short of its goalPoint of 700000. The supporterRanking
     * list has three SupportUser entries, ordered 1 to 3, and each entry's rank matches its order.
     * interimResultPublished is false and no myRanking is passed, so this screen leaves that field
     * at whatever default QuestEvent declares. There are three contribution users, which reuse the
     * first three entries of the non-competition list.
     */
    val questEventScreen : @Composable (() -> Unit) = {
        val contributionUsers = listOf<ContributionUser>(
            ContributionUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 1,
                position = 1,
            ),
            ContributionUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 2,
                position = 2
            ),
            ContributionUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 3,
                position = 3
            ),
        )

        val questDataList = listOf(
            QuestData(
                type = 2,
                questName = "オリジナルアバター制作権獲得獲得獲得獲得獲得獲得獲得獲得獲獲得獲得獲得獲得獲得獲得獲得獲得獲",
                currentPoint = 700000,
            ),
        )

        val velbeFen = listOf(
            SupportUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 1,
                rank = 1,
            ),
            SupportUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 2,
                rank = 2,
            ),
            SupportUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 3,
                rank = 3,
            ),
        )

        val support = Support(
            goalPoint = 700000,
            thanksComment = "オリジナルアバター制作権獲得獲得獲得獲得獲得獲得獲得獲得獲獲得獲得獲得獲得獲得獲得獲得獲得獲",
            point = 674543,
            supportersNumber = 2,
            supporterRanking = velbeFen
        )

        val state = QuestState(
            questData = questDataList,
            support = support,
        )

        val uiState = CurrentEventUiState(
            event = Event.ExpectedEvent.QuestEvent(
                state = state,
                interimResultPublished = false,
                contributionUsers = contributionUsers
            )
        )
        currentEventScreenDelegate(
            uiState = uiState,
            onTextChange = {},
            onPairChange = { _, _ -> },
            onIndexChange = {},
        )
    }

    /**
     * The quest data, support and three contribution users are the same as in questEventScreen.
     * The differences are that this screen adds a Ranking as myRanking and sets
     * interimResultPublished to true. In the Ranking, toNextRank is negative (-1457) while toFirst
     * is positive (122), and rankingNumber is 743573 against a previousRanking of 124. Rendering
     * therefore has to deal with a negative difference and with values of very different sizes in
     * the same record. Comparing this screen with questEventScreen shows how the ranking fields
     * and the published flag change the output when all other inputs stay the same.
     */
    val questRankingEventScreen : @Composable (() -> Unit) = {
        val ranking = Ranking(
            point = 2674543,
            rankingNumber = 743573,
            toNextRank = -1457,
            toFirst = 122,
            rankingStatus = 2,
            previousRanking = 124
        )

        val contributionUsers = listOf<ContributionUser>(
            ContributionUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 1,
                position = 1,
            ),
            ContributionUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 2,
                position = 2
            ),
            ContributionUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 3,
                position = 3
            ),
        )

        val questDataList = listOf(
            QuestData(
                type = 2,
                questName = "オリジナルアバター制作権獲得獲得獲得獲得獲得獲得獲得獲得獲獲得獲得獲得獲得獲得獲得獲得獲得獲",
                currentPoint = 700000,
            ),
        )

        val velbeFen = listOf(
            SupportUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 1,
                rank = 1,
            ),
            SupportUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 2,
                rank = 2,
            ),
            SupportUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                order = 3,
                rank = 3,
            ),
        )

        val support = Support(
            goalPoint = 700000,
            thanksComment = "オリジナルアバター制作権獲得獲得獲得獲得獲得獲得獲得獲得獲獲得獲得獲得獲得獲得獲得獲得獲得獲",
            point = 674543,
            supportersNumber = 2,
            supporterRanking = velbeFen
        )

        val state = QuestState(
            questData = questDataList,
            support = support,
        )

        val uiState = CurrentEventUiState(
            event = Event.ExpectedEvent.QuestEvent(
                contributionUsers = contributionUsers,
                state = state,
                myRanking = ranking,
                interimResultPublished = true,
            )
        )
        currentEventScreenDelegate(
            uiState = uiState,
            onTextChange = {},
            onPairChange = { _, _ -> },
            onIndexChange = {},
        )
    }

    /**
     * The Ranking here has the same values as the one in questEventScreenRanking's counterpart,
     * questRankingEventScreen, and the six contribution users match the non-competition list,
     * including its repeated userId and rank values. The event is a RankingEvent, which is given
     * only contributionUsers and myRanking, with no quest state or interimResultPublished flag.
     * The callbacks are empty, as on every other screen in this object, so the delegate receives
     * input handlers that do nothing.
     */
    val rankingEventScreen : @Composable (() -> Unit) = {
        val ranking = Ranking(
            point = 2674543,
            rankingNumber = 743573,
            toNextRank = -1457,
            toFirst = 122,
            rankingStatus = 2,
            previousRanking = 124
        )

        val contributionUsers = listOf<ContributionUser>(
            ContributionUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 1,
                position = 1,
            ),
            ContributionUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 2,
                position = 2
            ),
            ContributionUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 3,
                position = 3
            ),
            ContributionUser(
                userId = 7123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 1,
                position = 4
            ),
            ContributionUser(
                userId = 5123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 2,
                position = 5
            ),
            ContributionUser(
                userId = 123456,
                name = "リスナー名\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B\uD83C\uDF3B\uD83D\uDC9B",
                rank = 3,
                position = 6
            ),
        )

        val uiState = CurrentEventUiState(
            event = Event.ExpectedEvent.RankingEvent(
                contributionUsers = contributionUsers,
                myRanking = ranking,
            )
        )

        currentEventScreenDelegate(
            uiState = uiState,
            onTextChange = { },
            onPairChange = { _, _ -> },
            onIndexChange = {}
        )
    }
}
