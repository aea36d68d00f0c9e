/*
 * Keeps one observable bottom-inset state per section id. The state is created on first use by
 * either a reader or the writer, so an observer registered before any inset arrives still gets
 * later values.
 */
package com.obvizo.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The window's bottom inset for each section, fed by GBNavbarActivity. */
object InsetsManager {
    class OnScreenState(val bottomInset: Int)

    private val states = HashMap<String, MutableLiveData<OnScreenState>>()

    fun getScreenState(sectionId: String): LiveData<OnScreenState> = states.getOrPut(sectionId) { MutableLiveData() }

    /**
     * Gives 0 until an inset has been set for the section.
     */
    fun getInsetValue(sectionId: String): Int = states[sectionId]?.value?.bottomInset ?: 0

    fun setInsetValue(sectionId: String, bottomInset: Int) {
        states.getOrPut(sectionId) { MutableLiveData() }.value = OnScreenState(bottomInset)
    }
}
