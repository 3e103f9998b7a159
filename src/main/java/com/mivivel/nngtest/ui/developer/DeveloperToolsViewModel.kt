package com.mivivel.nngtest.ui.developer

import androidx.lifecycle.ViewModel
import com.mivivel.nngtest.engine.BrowserEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the developer screens the app's one engine. */
@HiltViewModel
class DeveloperToolsViewModel @Inject constructor(
    val engine: BrowserEngine,
) : ViewModel()
