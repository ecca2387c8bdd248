package jp.obtarel.showroom.common.view

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With its click event turned off, the expandable text takes no taps, so they reach the view around it. */
@RunWith(RobolectricTestRunner::class)
class ExpandableTextViewTest {
    @Test
    fun turnedOffItIsNotClickable() {
        val text = ExpandableTextView(ApplicationProvider.getApplicationContext()).apply { enableClickEvent = false }
        assertFalse(text.isClickable)
    }
}
