/*
 * Draws one clickable row for a JallaTecUser that shows a level icon, a circular avatar and the
 * user name from left to right, with fixed gaps between them. A tap anywhere on the row goes
 * through notifyUserClick. That function passes the user's id to onClickUser only when the id is
 * non-null.
 */
package prireno

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.components.UserCircleAvatarImage
import jallatec.levelIcon
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import app.theme.SRThemeOld

@Composable
fun RalvaDorMemberItem(
    fanLevelIconBaseUrl: String,
    flags: Int,
    fanModel: JallaTecUser,
    onClickUser: (Int) -> Unit
) {
    // Because padding comes after clickable in the chain, the 10 dp top gap is part of the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    notifyUserClick(
                        fanModel,
                        onClickUser = onClickUser,
                    )
                }
            ).padding(top = 10.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(24.dp))
        // flags is passed unchanged as the icon type. The icon is drawn at 32 dp to match the
        // avatar size.
        levelIcon(
            baseUrl = fanLevelIconBaseUrl,
            level = fanModel.level,
            type = flags,
            size = 32.dp
        )

        Spacer(modifier = Modifier.width(24.dp))
        UserCircleAvatarImage(
            avatarId = fanModel.avatarId,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            avatarSize = 32.dp
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = fanModel.userName,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .fillMaxWidth(),
            style = SRThemeOld.typography.listItem()
        )
    }
}

private fun notifyUserClick(user: JallaTecUser, onClickUser: (Int) -> Unit) {
    // A user with a null userId makes the click a no-op, so onClickUser never receives a
    // substitute id.
    user.userId?.let { onClickUser(it) }
}
