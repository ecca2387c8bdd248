/*
 * Provides fixed in-memory sample data for the collaboration menu: searchable rooms, titled search
 * sections, received requests with their section, invite history entries and a battle ranking. The
 * room list mixes live and offline rooms, a null image, a very long name, and an entry that omits
 * the badge, label and animation arguments so their defaults apply. The sections pick rooms by
 * index 0 to 3, so shrinking or reordering mockCollaborationRooms changes their contents or throws
 * IndexOutOfBoundsException. The recommended section lists all four rooms twice, giving eight
 * entries in which each roomID appears two times.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import jp.obtarel.showroom.R

// モック用のルームリスト
 val mockCollaborationRooms: List<CollaborationSearchRoom> = listOf(

    CollaborationSearchRoom(
        roomID = 1001,
        userID = 0,
        imgUrl = "https://via.placeholder.com/150",
        name = "長いルーム名、長いルーム名、長いルーム名、長いルーム名、長いルーム名、長いルーム名、長いルーム名、長いルーム名、",
        isLive = true,
        rank = "SS",
        totalPt = 12500,
        genreName = "アイドル",
        styleType = 0,
        colorType = 1,
        liverBadge = LiverBadge.NONE,
        broadcastLabel = BroadcastLabelType.BATTLE_OK,
        broadcastLabelAnimation = false
    ),
    CollaborationSearchRoom(
        roomID = 1002,
        userID = 999,
        imgUrl = "https://via.placeholder.com/150",
        name = "歌の練習枠",
        isLive = false,
        rank = "C",
        totalPt = 120,
        genreName = "ミュージック",
        styleType = 0,
        colorType = 0,
        liverBadge = LiverBadge.SALON,
        broadcastLabel = BroadcastLabelType.SALON,
        broadcastLabelAnimation = false
    ),
    // バッジ/ラベル/ライブアイコン有り
    CollaborationSearchRoom(
        roomID = 1003,
        userID = 0,
        imgUrl = null, // 画像なしルーム
        name = "深夜のゲーム実況",
        isLive = true,
        rank = "A",
        totalPt = 3400,
        genreName = "ゲーム",
        styleType = 1,
        colorType = 0,
        liverBadge = LiverBadge.OFFICIAL,
        broadcastLabel = BroadcastLabelType.CLASSIC,
        broadcastLabelAnimation = true
    ),
    // バッジ/ラベルなし
    CollaborationSearchRoom(
        roomID = 1004,
        userID = 0,
        imgUrl = "https://via.placeholder.com/150",
        name = "まったりお話ししましょう",
        isLive = true,
        rank = "B",
        totalPt = 850,
        genreName = "タレント・モデル",
        styleType = 0,
        colorType = 0
    ),
)

// モック用のセクションリスト
 val mockCollaborationSearchSections: List<CollaborationSearchSection> = listOf(
    // セクション1: ルーム名で検索の結果
    CollaborationSearchSection(
        titleResId = R.string.L_Search_RESULT,
        rooms = listOf(mockCollaborationRooms[0], mockCollaborationRooms[2])
    ),
    // セクション2: おすすめコラボしたいルーム
    CollaborationSearchSection(
        titleResId = R.string.L_COLLAB_RECOMMENDED_ROOMS,
        rooms = listOf(
            mockCollaborationRooms[1],
            mockCollaborationRooms[3],
            mockCollaborationRooms[0],
            mockCollaborationRooms[2],
            mockCollaborationRooms[1],
            mockCollaborationRooms[3],
            mockCollaborationRooms[0],
            mockCollaborationRooms[2],
        )
    ),
)

// モック用のコラボレーションリクエストデータ
 val mockCollaborationReceivedRooms: List<CollaborationReceivedRoom> = listOf(
    // モック1: 配信中
    CollaborationReceivedRoom(
        collaborationId = 2001,
        imgUrl = "https://via.placeholder.com/150",
        name = "コラボありがとう！雑談しましょう,コラボありがとう！雑談しましょう,コラボありがとう！雑談しましょう",
        isLive = true,
        rank = "Bronze1",
        totalPt = 8800,
        genreName = "タレント・モデル",
        receivedAt = "2025.10.27 15:30",
        styleType = 1,
        colorType = 0,
        liverBadge = LiverBadge.NONE,
        broadcastLabel = BroadcastLabelType.BATTLE_OK,
        broadcastLabelAnimation = false,
        isChatJoined = true,
        roomId = 12345,
    ),
    // モック2: 配信なし
    CollaborationReceivedRoom(
        collaborationId = 2002,
        imgUrl = "https://via.placeholder.com/150",
        name = "昨日は配信ありがとうございました！",
        isLive = false,
        rank = "Bronze1",
        totalPt = 950,
        genreName = "ミュージック",
        receivedAt = "2025.10.26 22:00",
        styleType = 0,
        colorType = 1,
        roomId = 12346,
    ),
    // モック3: 配信なし (画像なし)
    CollaborationReceivedRoom(
        collaborationId = 2003,
        imgUrl = null,
        name = "ゲームコラボ楽しかったです",
        isLive = false,
        rank = "Bronze1",
        totalPt = 210,
        genreName = "ゲーム",
        receivedAt = "2025.10.25 18:10",
        styleType = 0,
        colorType = 0,
        roomId = 12347,
    ),
)

 /**
  * Wraps all three received requests under the requests-for-you title. It reads
  * mockCollaborationReceivedRooms while the file initializes, and top-level properties initialize
  * in declaration order, so that list must stay declared above it; the same holds for
  * mockCollaborationRooms and the sections, or the value read would still be null. The requests
  * cover a live room already joined to chat, an offline room, and an offline room with a null
  * image. The last two leave isChatJoined, badge and label at their defaults.
  */
 val mockCollaborationReceivedSection = CollaborationReceivedSection(
    titleResId = R.string.L_COLLAB_REQUESTS_FOR_YOU,
    rooms = mockCollaborationReceivedRooms
)

 /**
  * Supplies one history entry each for the PENDING, ACCEPTED, OUT_OF_DATE and NONE invite
  * statuses. The opponentRoomId values 2001 to 2004 are separate from the collaborationId values
  * 3001 to 3004. The date field is preformatted display text, not a parsed time. The third entry
  * has a null image, and the first and fourth have long names made by repeating a phrase.
  */
 val mockCollaborationHistoryRooms: List<CollaborationHistoryRoom> = listOf(
    // モック1: 申請中
    CollaborationHistoryRoom(
        collaborationId = 3001,
        imgUrl = "https://via.placeholder.com/150",
        name = "タレント田中太郎にタレント田中太郎にタレント田中太郎に",
        inviteStatus = CollaborationHistoryRoom.InviteStatus.PENDING,
        date = "2025.11.21 20:34",
        isLive = true,
        rank = "SS",
        totalPt = 25000,
        genreName = "アイドル",
        styleType = 0,
        opponentRoomId = 2001
    ),
    // モック2: 承認済み
    CollaborationHistoryRoom(
        collaborationId = 3002,
        imgUrl = "https://via.placeholder.com/150",
        name = "ゲーマーBの部屋",
        inviteStatus = CollaborationHistoryRoom.InviteStatus.ACCEPTED,
        date = "2025.10.11 11:00",
        isLive = false,
        rank = "A-",
        totalPt = 7800,
        genreName = "ゲーム",
        styleType = 0,
        opponentRoomId = 2002
    ),
    // モック3: 期限切れ
    CollaborationHistoryRoom(
        collaborationId = 3003,
        imgUrl = null,
        name = "新人Cの初見さん歓迎枠",
        inviteStatus = CollaborationHistoryRoom.InviteStatus.OUT_OF_DATE,
        date = "2025.11.21 20:34",
        isLive = false,
        rank = "C",
        totalPt = 150,
        genreName = "フリー",
        styleType = 0,
        opponentRoomId = 2003
    ),
    CollaborationHistoryRoom(
        collaborationId = 3004,
        imgUrl = "https://via.placeholder.com/150",
        name = "シンガーDのうたごえ喫茶シンガーDのうたごえ喫茶シンガーDのうたごえ喫茶",
        inviteStatus = CollaborationHistoryRoom.InviteStatus.NONE,
        date = "2025.11.21 20:34",
        isLive = true,
        rank = "B+",
        totalPt = 4200,
        genreName = "ミュージック",
        styleType = 0,
        opponentRoomId = 2004
    ),
)

 /**
  * Builds a ranking with three users per side whose ranks 1, 2 and 3 follow descending points of
  * 8000, 5500 and 3200. guestUsers repeats hostUsers entry for entry, including the same user IDs,
  * so both sides hold identical rankings. sessionId and roomId are Long literals.
  */
 val mockCollaborationBattleRanking_3Users = CollaborationBattleRanking(
    sessionId = 15000L,
    roomId = 12000L,
    hostUsers = listOf(
        UserRank(userId = 101, point = 8000, rank = 1, userImageUrl = "https://example.com/avatar/user1.png"),
        UserRank(userId = 102, point = 5500, rank = 2, userImageUrl = "https://example.com/avatar/user2.png"),
        UserRank(userId = 103, point = 3200, rank = 3, userImageUrl = "https://example.com/avatar/user3.png")
    ),
    guestUsers = listOf(
        UserRank(userId = 101, point = 8000, rank = 1, userImageUrl = "https://example.com/avatar/user1.png"),
        UserRank(userId = 102, point = 5500, rank = 2, userImageUrl = "https://example.com/avatar/user2.png"),
        UserRank(userId = 103, point = 3200, rank = 3, userImageUrl = "https://example.com/avatar/user3.png")
    )
)
