package com.mivivel.nngtest.ui.about

/** An open-source library and its license. */
internal data class OssLibrary(val name: String, val license: String)
