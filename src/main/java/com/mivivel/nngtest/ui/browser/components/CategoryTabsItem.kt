package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class CategoryTabsItem(
    private val selectedTab: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionLabel("Device Library")
        // remember keyed on selectedTab keeps one SelectTabAction per state holder, so
        // recomposition does not hand CategoryTabs a new callback.
        CategoryTabs(selectedTab.intValue, remember(selectedTab) { SelectTabAction(selectedTab) })
    }
}
