/*
 * Keeps composable lambdas as object fields, so every read of a field returns the same lambda
 * instance. buttonsLambda renders FloatingButtonsHost, which wraps floatingButtonsLambda in Theme.
 * floatingButtonsLambda renders FloatingButtonsLayout with a default FloatingButtonsUiState.
 */
package app.room.menu

import androidx.compose.runtime.Composable
import app.theme.Theme

/**
 * [FloatingButtonsSingletons] は FloatingButtons 用のコンポーザブルラムダを保持する。
 */
internal object FloatingButtonsSingletons {
    /** FloatingButtonsを表示するコンポーザブルラムダ */
    val floatingButtonsLambda: @Composable (() -> Unit) = {
        FloatingButtonsContent.render()
    }

    /** テーマを適用して [floatingButtonsLambda] を表示するコンポーザブルラムダ */
    val buttonsLambda: @Composable (() -> Unit) = {
        FloatingButtonsHost.render()
    }

    private object FloatingButtonsContent {
        @Composable
        internal fun render() {
            // A fresh default FloatingButtonsUiState is built on each composition, so this object
            // keeps no state of its own.
            FloatingButtonsLayout(uiState = FloatingButtonsUiState())
        }
    }

    private object FloatingButtonsHost {
        @Composable
        internal fun render() {
            // floatingButtonsLambda is read only when this runs, not while the object initializes,
            // so field declaration order does not matter here.
            Theme(content = floatingButtonsLambda)
        }
    }
}
