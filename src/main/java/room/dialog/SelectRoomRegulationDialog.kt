package room.dialog

import a5.h_2
import b2.d3_2
import b2.g6_2
import b2.q_2
import b2.r5_2
import b2.s_2
import app.clickable.d_2
import app.theme.SRTheme
import graphics.k1_2
import graphics.u1_2
import g3.f_2
import h4.z3_2
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import q0.h3_2
import q0.p_2
import q0.w2_2
import s1.ad_2
import s1.s7_2
import s1.v7_2
import w0.c4_2
import w0.f4_2
import w0.g0_2
import w0.j0_2
import w0.j3_2
import w0.k0_2
import w0.k_2
import w0.t_2
import w0.v3_2
import w0.y3_2
import w2.c_2
import w2.j_2

/**
 * Shows two viewing-limit rows with a confirm button and a select button. In defaults, bit 0 marks
 * onConfirm as defaulted and bit 1 marks onRegulationSelected. In changed and dirty, bits 1–2
 * (mask 6) belong to onConfirm and bits 4–5 (mask 0x30) to onRegulationSelected.
 */
fun SelectRoomRegulationDialog(
    onConfirm: (() -> Unit)?,
    onRegulationSelected: ((RoomRegulation) -> Unit)?,
    composer: q_2,
    changed: Int,
    defaults: Int
) {
    val composerStartRestartGroup = composer.C(219422324)
    val confirmDefaulted = defaults and 1
    var dirty: Int
    var onConfirmToUse: (() -> Unit)?
    if (confirmDefaulted != 0) {
        // A defaulted onConfirm gets slot value 6 outright. The stored no-op replaces the argument
        // further down.
        dirty = changed or 6
        onConfirmToUse = onConfirm
    } else if ((changed and 6) == 0) {
        onConfirmToUse = onConfirm
        // The slot gets 4 when Q(onConfirm) is true and 2 otherwise.
        dirty = changed or (if (composerStartRestartGroup.Q(onConfirm)) 4 else 2)
    } else {
        onConfirmToUse = onConfirm
        dirty = changed
    }
    val regulationDefaulted = defaults and 2
    var onRegulationSelectedToUse: ((RoomRegulation) -> Unit)?
    if (regulationDefaulted != 0) {
        dirty = dirty or 0x30
        onRegulationSelectedToUse = onRegulationSelected
    } else if ((changed and 0x30) == 0) {
        onRegulationSelectedToUse = onRegulationSelected
        // Same scheme one slot higher: 32 when Q is true, otherwise 16.
        dirty = dirty or (if (composerStartRestartGroup.Q(onRegulationSelected)) 32 else 16)
    } else {
        onRegulationSelectedToUse = onRegulationSelected
    }

    // Mask 0x13 covers bit 0 plus bits 1 and 4. The result 18 needs bit 0 clear, the onConfirm
    // slot at 2 or 6 and the onRegulationSelected slot at 16 or 48. Any 4 or 32, or a set bit 0,
    // forces the full pass below.
    if ((dirty and 0x13) == 18 && composerStartRestartGroup.d()) {
        composerStartRestartGroup.o()
    } else {
        // When a defaults bit is set, the missing callback becomes a stored no-op. Both buttons
        // then receive a non-null lambda even if null was passed.
        if (confirmDefaulted != 0) {
            composerStartRestartGroup.u(1849434622)
            var rememberedConfirm = composerStartRestartGroup.O()
            if (rememberedConfirm === q_2.a.a()) {
                rememberedConfirm = { doNothing() }
                composerStartRestartGroup.H(rememberedConfirm)
            }
            onConfirmToUse = rememberedConfirm as () -> Unit
            composerStartRestartGroup.r()
        }
        if (regulationDefaulted != 0) {
            composerStartRestartGroup.u(1849434622)
            var rememberedSelected = composerStartRestartGroup.O()
            if (rememberedSelected === q_2.a.a()) {
                rememberedSelected = { selected: RoomRegulation -> ignoreRegulation(selected) }
                composerStartRestartGroup.H(rememberedSelected)
            }
            onRegulationSelectedToUse = rememberedSelected as (RoomRegulation) -> Unit
            composerStartRestartGroup.r()
        }
        if (s_2.k()) {
            s_2.o(219422324, dirty, -1, "jp.obtarel.showroom.feature.room.broadcasting.menu.dialog.SelectRoomRegulationDialog (SelectRoomRegulationDialog.kt:45)")
        }
        composerStartRestartGroup.u(1849434622)
        var rememberedState = composerStartRestartGroup.O()
        val composerCompanion = q_2.a
        if (rememberedState === composerCompanion.a()) {
            // Starts at NONE, so the select button stays disabled until a row is picked. It is
            // built only while O() yields q_2.a.a(). Afterwards the same holder is reused, which
            // keeps the user's pick.
            rememberedState = r5_2.j(RoomRegulation.NONE, null, 2, null)
            composerStartRestartGroup.H(rememberedState)
        }
        val selectedState = rememberedState as d3_2<RoomRegulation>
        composerStartRestartGroup.r()
        val scrollState = w2_2.d(0, composerStartRestartGroup, 0, 1)
        val modifierCompanion = w2.o_2.a_5
        val topPadding = h_2.j(34f)
        val bottomPadding = h_2.j(39f)
        val rootModifier = c4_2.h(j3_2.q(modifierCompanion, h_2.j(24f), topPadding, h_2.j(25f), bottomPadding), 0.0f, 1, null)
        val arrangement = k_2.a
        val topArrangement = arrangement.k()
        val alignment = c_2.a
        val rootMeasurePolicy = g0_2.a(topArrangement, alignment.k(), composerStartRestartGroup, 0)
        val rootHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val rootLocals = composerStartRestartGroup.h()
        val rootMaterialized = j_2.f(composerStartRestartGroup, rootModifier)
        val nodeCompanion = w3.g_2.V8
        val rootFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(rootFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val rootUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(rootUpdater, rootMeasurePolicy, nodeCompanion.f())
        g6_2.i(rootUpdater, rootLocals, nodeCompanion.h())
        g6_2.e(rootUpdater, rootHash, nodeCompanion.c())
        g6_2.g(rootUpdater, nodeCompanion.a())
        g6_2.i(rootUpdater, rootMaterialized, nodeCompanion.g())

        // Scrollable content takes the remaining height above the buttons
        val columnScope: j0_2 = k0_2.a
        val boxModifier = columnScope.a(modifierCompanion, 1.0f, false)
        val boxMeasurePolicy = t_2.i(alignment.o(), false)
        val boxHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val boxLocals = composerStartRestartGroup.h()
        val boxMaterialized = j_2.f(composerStartRestartGroup, boxModifier)
        val boxFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(boxFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val boxUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(boxUpdater, boxMeasurePolicy, nodeCompanion.f())
        g6_2.i(boxUpdater, boxLocals, nodeCompanion.h())
        g6_2.e(boxUpdater, boxHash, nodeCompanion.c())
        g6_2.g(boxUpdater, nodeCompanion.a())
        g6_2.i(boxUpdater, boxMaterialized, nodeCompanion.g())
        val boxScope = w0.z_2.a
        val scrollModifier = w2_2.i(modifierCompanion, scrollState, false, null, false, 14, null)
        composerStartRestartGroup.u(5004770)
        val scrollChanged = composerStartRestartGroup.t(scrollState)
        var rememberedDraw = composerStartRestartGroup.O()
        // The draw lambda captures scrollState, so it is rebuilt when t(scrollState) is true and
        // reused otherwise.
        if (scrollChanged || rememberedDraw === composerCompanion.a()) {
            rememberedDraw = { drawScope: g3.c_2 -> drawScrollIndicator(scrollState, drawScope) }
            composerStartRestartGroup.H(rememberedDraw)
        }
        val drawIndicator = rememberedDraw as (g3.c_2) -> Unit
        composerStartRestartGroup.r()
        val scrollColumnModifier = b3.k_2.d(scrollModifier, drawIndicator)
        val scrollMeasurePolicy = g0_2.a(arrangement.k(), alignment.k(), composerStartRestartGroup, 0)
        val scrollHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val scrollLocals = composerStartRestartGroup.h()
        val scrollMaterialized = j_2.f(composerStartRestartGroup, scrollColumnModifier)
        val scrollFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(scrollFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val scrollUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(scrollUpdater, scrollMeasurePolicy, nodeCompanion.f())
        g6_2.i(scrollUpdater, scrollLocals, nodeCompanion.h())
        g6_2.e(scrollUpdater, scrollHash, nodeCompanion.c())
        g6_2.g(scrollUpdater, nodeCompanion.a())
        g6_2.i(scrollUpdater, scrollMaterialized, nodeCompanion.g())
        val title = c4.g_2.a(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_TITLE, composerStartRestartGroup, 6)
        val titleModifier = columnScope.b(modifierCompanion, alignment.g())
        val theme = SRTheme
        val themeChanged = SRTheme.VERSION
        ad_2.j(
            title, titleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            z3_2.e(
                theme.getTypography(composerStartRestartGroup, themeChanged).title, 0L, 0L, l4.a0_2.b.k(), null, null, null, null, 0L,
                null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null
            ),
            composerStartRestartGroup, 0, 0, 65532
        )
        f4_2.a(c4_2.i(modifierCompanion, h_2.j(21f)), composerStartRestartGroup, 6)
        val optionsModifier = columnScope.b(modifierCompanion, alignment.g())
        val optionsMeasurePolicy = g0_2.a(arrangement.k(), alignment.k(), composerStartRestartGroup, 0)
        val optionsHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val optionsLocals = composerStartRestartGroup.h()
        val optionsMaterialized = j_2.f(composerStartRestartGroup, optionsModifier)
        val optionsFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(optionsFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val optionsUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(optionsUpdater, optionsMeasurePolicy, nodeCompanion.f())
        g6_2.i(optionsUpdater, optionsLocals, nodeCompanion.h())
        g6_2.e(optionsUpdater, optionsHash, nodeCompanion.c())
        g6_2.g(optionsUpdater, nodeCompanion.a())
        g6_2.i(optionsUpdater, optionsMaterialized, nodeCompanion.g())

        val currentRegulation = regulation(selectedState)
        val restricted = RoomRegulation.RESTRICTED
        val restrictedSelected = currentRegulation == restricted
        composerStartRestartGroup.u(5004770)
        var rememberedRestricted = composerStartRestartGroup.O()
        if (rememberedRestricted === composerCompanion.a()) {
            // Only selectedState is captured, and that holder is itself reused, so this lambda is
            // stored once with no change check.
            rememberedRestricted = { selectRestricted(selectedState) }
            composerStartRestartGroup.H(rememberedRestricted)
        }
        val onRestrictedClick = rememberedRestricted as () -> Unit
        composerStartRestartGroup.r()
        val restrictedRowModifier = d_2.c(modifierCompanion, restrictedSelected, false, null, null, onRestrictedClick, 14, null)
        val restrictedVertical = alignment.i()
        val restrictedMeasurePolicy = v3_2.b(arrangement.j(), restrictedVertical, composerStartRestartGroup, 48)
        val restrictedHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val restrictedLocals = composerStartRestartGroup.h()
        val restrictedMaterialized = j_2.f(composerStartRestartGroup, restrictedRowModifier)
        val restrictedFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(restrictedFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val restrictedUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(restrictedUpdater, restrictedMeasurePolicy, nodeCompanion.f())
        g6_2.i(restrictedUpdater, restrictedLocals, nodeCompanion.h())
        g6_2.e(restrictedUpdater, restrictedHash, nodeCompanion.c())
        g6_2.g(restrictedUpdater, nodeCompanion.a())
        g6_2.i(restrictedUpdater, restrictedMaterialized, nodeCompanion.g())
        val rowScope = w0.z3_2.a
        // Reads the same state as restrictedSelected, so the radio mark and the row's selected
        // flag always agree.
        val restrictedChecked = regulation(selectedState) == restricted
        val radioDefaults = s7_2.a
        val selectedColor = theme.getColors(composerStartRestartGroup, themeChanged).primary.main
        val radioChanged = s7_2.b
        v7_2.c(restrictedChecked, null, null, false, null, radioDefaults.a(selectedColor, 0L, 0L, composerStartRestartGroup, radioChanged shl 9, 6), composerStartRestartGroup, 48, 28)
        val text = c4.g_2.a(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_1, composerStartRestartGroup, 6)
        val textPadding = 2f
        ad_2.j(
            text, j3_2.r(modifierCompanion, h_2.j(textPadding), 0.0f, 0.0f, 0.0f, 14, null), 0L, 0L, null, null, null, 0L, null, null, 0L,
            0, false, 0, 0, null, theme.getTypography(composerStartRestartGroup, themeChanged).body, composerStartRestartGroup, 48, 0, 65532
        )
        composerStartRestartGroup.l()

        val allowedBaseModifier = c4_2.h(modifierCompanion, 0.0f, 1, null)
        val regulationForAllowed = regulation(selectedState)
        val allowed = RoomRegulation.ALLOWED
        val allowedSelected = regulationForAllowed == allowed
        composerStartRestartGroup.u(5004770)
        var rememberedAllowed = composerStartRestartGroup.O()
        if (rememberedAllowed === composerCompanion.a()) {
            rememberedAllowed = { selectAllowed(selectedState) }
            composerStartRestartGroup.H(rememberedAllowed)
        }
        val onAllowedClick = rememberedAllowed as () -> Unit
        composerStartRestartGroup.r()
        // Unlike the restricted row, this row fills the width and adds 8 vertical padding before
        // its click handling.
        val allowedRowModifier = j3_2.p(d_2.c(allowedBaseModifier, allowedSelected, false, null, null, onAllowedClick, 14, null), 0.0f, h_2.j(8f), 1, null)
        val allowedVertical = alignment.i()
        val allowedMeasurePolicy = v3_2.b(arrangement.j(), allowedVertical, composerStartRestartGroup, 48)
        val allowedHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val allowedLocals = composerStartRestartGroup.h()
        val allowedMaterialized = j_2.f(composerStartRestartGroup, allowedRowModifier)
        val allowedFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(allowedFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val allowedUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(allowedUpdater, allowedMeasurePolicy, nodeCompanion.f())
        g6_2.i(allowedUpdater, allowedLocals, nodeCompanion.h())
        g6_2.e(allowedUpdater, allowedHash, nodeCompanion.c())
        g6_2.g(allowedUpdater, nodeCompanion.a())
        g6_2.i(allowedUpdater, allowedMaterialized, nodeCompanion.g())
        v7_2.c(
            regulation(selectedState) == allowed, null, null, false, null,
            radioDefaults.a(theme.getColors(composerStartRestartGroup, themeChanged).primary.main, 0L, 0L, composerStartRestartGroup, radioChanged shl 9, 6),
            composerStartRestartGroup, 48, 28
        )
        val text2 = c4.g_2.a(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_2, composerStartRestartGroup, 6)
        val trailing = theme.getTypography(composerStartRestartGroup, themeChanged).body
        ad_2.j(
            text2, j3_2.r(modifierCompanion, h_2.j(textPadding), 0.0f, 0.0f, 0.0f, 14, null), 0L, 0L, null, null, null, 0L, null, null, 0L,
            0, false, 0, 0, null, trailing, composerStartRestartGroup, 48, 0, 65532
        )
        // Each l() closes one m() opened above, innermost first: allowed row, options column,
        // scrollable column, then the weighted box. The count must stay balanced with those m()
        // calls.
        composerStartRestartGroup.l()
        composerStartRestartGroup.l()
        composerStartRestartGroup.l()
        composerStartRestartGroup.l()

        f4_2.a(c4_2.i(modifierCompanion, h_2.j(23f)), composerStartRestartGroup, 6)
        val buttonsModifier = c4_2.h(modifierCompanion, 0.0f, 1, null)
        val buttonsVertical = alignment.i()
        val buttonsMeasurePolicy = v3_2.b(arrangement.j(), buttonsVertical, composerStartRestartGroup, 48)
        val buttonsHash = java.lang.Long.hashCode(b2.m_2.b(composerStartRestartGroup, 0))
        val buttonsLocals = composerStartRestartGroup.h()
        val buttonsMaterialized = j_2.f(composerStartRestartGroup, buttonsModifier)
        val buttonsFactory = nodeCompanion.b()
        if (composerStartRestartGroup.D() == null) {
            b2.m_2.d()
        }
        composerStartRestartGroup.m()
        if (composerStartRestartGroup.B()) {
            composerStartRestartGroup.T(buttonsFactory)
        } else {
            composerStartRestartGroup.i()
        }
        val buttonsUpdater = g6_2.c(composerStartRestartGroup)
        g6_2.i(buttonsUpdater, buttonsMeasurePolicy, nodeCompanion.f())
        g6_2.i(buttonsUpdater, buttonsLocals, nodeCompanion.h())
        g6_2.e(buttonsUpdater, buttonsHash, nodeCompanion.c())
        g6_2.g(buttonsUpdater, nodeCompanion.a())
        g6_2.i(buttonsUpdater, buttonsMaterialized, nodeCompanion.g())
        val confirmModifier = p_2.i(
            y3_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null), h_2.j(1f),
            theme.getColors(composerStartRestartGroup, themeChanged).primary.main, null, 4, null
        )
        val buttonContents = SelectRoomRegulationDialogComposables
        // Only the onConfirm slot bits (mask 0xe) are forwarded, ORed with 0x30000000.
        s1.z0_2.n(onConfirmToUse, confirmModifier, false, null, null, null, null, null, null, buttonContents.getConfirmButtonLambda(), composerStartRestartGroup, (dirty and 0xe) or 0x30000000, 508)
        f4_2.a(c4_2.u(modifierCompanion, h_2.j(6f)), composerStartRestartGroup, 6)
        val regulationForButton = regulation(selectedState)
        val none = RoomRegulation.NONE
        // Enabled state and background below use the same NONE test, so a disabled select button
        // always shows the inactive color.
        val selectEnabled = regulationForButton != none
        val selectWeightModifier = y3_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null)
        val selectBackground: Long
        if (regulation(selectedState) != none) {
            composerStartRestartGroup.u(-1146161154)
            selectBackground = theme.getColors(composerStartRestartGroup, themeChanged).primary.main
            composerStartRestartGroup.r()
        } else {
            composerStartRestartGroup.u(-1146069983)
            selectBackground = theme.getColors(composerStartRestartGroup, themeChanged).inactive.main
            composerStartRestartGroup.r()
        }
        val selectModifier = q0.j_2.d(selectWeightModifier, selectBackground, null, 2, null)
        composerStartRestartGroup.u(-1633490746)
        // True only when the slot is exactly 32. A defaulted callback gives 48 and 0x70 = 48, so
        // the stored lambda is built once and keeps the no-op.
        val callbackChanged = (dirty and 0x70) == 32
        var rememberedSelect = composerStartRestartGroup.O()
        if (callbackChanged || rememberedSelect === composerCompanion.a()) {
            val callback = onRegulationSelectedToUse
            // The state is read at click time, so the latest row choice is sent, not the one
            // present when the lambda was built.
            rememberedSelect = { notifySelected(callback, selectedState) }
            composerStartRestartGroup.H(rememberedSelect)
        }
        val onSelectClick = rememberedSelect as () -> Unit
        composerStartRestartGroup.r()
        s1.z0_2.n(onSelectClick, selectModifier, selectEnabled, null, null, null, null, null, null, buttonContents.getSelectButtonLambda(), composerStartRestartGroup, 805306368, 504)
        composerStartRestartGroup.l()
        // Closes the buttons row, then the root column opened first.
        composerStartRestartGroup.l()
        if (s_2.k()) {
            s_2.n()
        }
    }

    // The restart passes the callbacks after defaults were resolved, together with the original
    // changed and defaults. The defaulted branches therefore run again and pick up the stored
    // no-ops.
    val compositionEnded = composerStartRestartGroup.E()
    if (compositionEnded != null) {
        val restartOnConfirm = onConfirmToUse
        val restartOnRegulationSelected = onRegulationSelectedToUse
        compositionEnded.a { nextComposer: q_2, nextChanged: Int ->
            updateSelectRoomRegulationDialog2(restartOnConfirm, restartOnRegulationSelected, changed, defaults, nextComposer, nextChanged)
        }
    }
}

/**
 * Default for onConfirm: clicking confirm then has no effect.
 */
fun doNothing() {
}

fun selectRestricted(state: d3_2<RoomRegulation>) {
    regulation(state, RoomRegulation.RESTRICTED)
}

fun selectAllowed(state: d3_2<RoomRegulation>) {
    regulation(state, RoomRegulation.ALLOWED)
}

// Draws fading shadows at the top and bottom edges while more content can be scrolled
fun drawScrollIndicator(scrollState: h3_2, drawScope: g3.c_2) {
    drawScope.U0()
    if (scrollState.t() > 0) {
        val brushCompanion = k1_2.b
        val colorCompanion = u1_2.b
        val colors = listOf(
            u1_2.j(u1_2.n(colorCompanion.a(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null)),
            u1_2.j(colorCompanion.g())
        )
        val gradient = k1_2.a_2.i(brushCompanion, colors, 0.0f, 0.0f, 0, 14, null)
        val topLeft = d3.e_2.b.c()
        // Shifting a() right by 32 yields the width bits. Masking with 0xffffffff, as below,
        // yields the height.
        val width = java.lang.Float.intBitsToFloat((drawScope.a() shr 32).toInt())
        val height = drawScope.e2(h_2.j(20f))
        val widthBits = java.lang.Float.floatToRawIntBits(width).toLong()
        f_2.g2(
            drawScope, gradient, topLeft, d3.k_2.d((java.lang.Float.floatToRawIntBits(height).toLong() and 0xffffffffL) or (widthBits shl 32)), 0.0f,
            null, null, 0, 120, null
        )
    }
    if (scrollState.t() < scrollState.s()) {
        val brushCompanion = k1_2.b
        val colorCompanion = u1_2.b
        // The color order mirrors the top strip's, so each strip places the n(...) color at its
        // outer edge.
        val colors = listOf(
            u1_2.j(colorCompanion.g()),
            u1_2.j(u1_2.n(colorCompanion.a(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null))
        )
        val gradient = k1_2.a_2.i(brushCompanion, colors, 0.0f, 0.0f, 0, 14, null)
        val fullHeight = java.lang.Float.intBitsToFloat((drawScope.a() and 0xffffffffL).toInt())
        val indicatorHeight = 20f
        // Worked example: with an area 600 tall and e2 giving 40 for 20, the strip spans y 560 to
        // 600.
        val top = fullHeight - drawScope.e2(h_2.j(indicatorHeight))
        // x is fixed at 0 in the high bits, and top goes in the low bits.
        val topLeft = d3.e_2.e((java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL))
        val width = java.lang.Float.intBitsToFloat((drawScope.a() shr 32).toInt())
        val height = drawScope.e2(h_2.j(indicatorHeight))
        val widthBits = java.lang.Float.floatToRawIntBits(width).toLong()
        f_2.g2(
            drawScope, gradient, topLeft, d3.k_2.d((java.lang.Float.floatToRawIntBits(height).toLong() and 0xffffffffL) or (widthBits shl 32)), 0.0f,
            null, null, 0, 120, null
        )
    }
}

fun notifySelected(onRegulationSelected: ((RoomRegulation) -> Unit)?, state: d3_2<RoomRegulation>) {
    // The callback must be non-null when select is clicked. A null passed without defaults bit 1
    // throws NullPointerException here.
    onRegulationSelected!!.invoke(regulation(state))
}

fun updateSelectRoomRegulationDialog2(
    onConfirm: (() -> Unit)?,
    onRegulationSelected: ((RoomRegulation) -> Unit)?,
    changed: Int,
    defaults: Int,
    composer: q_2,
    changedFlags: Int
) {
    // ORs bit 0 into the original changed. If b2.f4_2.a keeps that bit, the 0x13 == 18 test fails
    // and the restarted call always does a full pass.
    SelectRoomRegulationDialog(onConfirm, onRegulationSelected, composer, b2.f4_2.a(changed or 1), defaults)
}

/**
 * Default for onRegulationSelected: the chosen value is dropped.
 */
fun ignoreRegulation(roomRegulation: RoomRegulation) {
}

/**
 * Single read path for the holder shared by both rows and the select button.
 */
fun regulation(state: d3_2<RoomRegulation>): RoomRegulation {
    return state.value
}

/**
 * Writing here is what moves the radio marks and enables the select button.
 */
fun regulation(state: d3_2<RoomRegulation>, roomRegulation: RoomRegulation) {
    state.value = roomRegulation
}
