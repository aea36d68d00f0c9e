/*
 * Gives profile fragments the section id read from their arguments, or an empty string when there
 * is none.
 */
package com.obvizo.v2.commerce.core.users.profile.fragments

import androidx.fragment.app.Fragment

open class ProfileCustomerDetailBaseFragment : Fragment() {
    /** The section that the screen is styled for, from the "sectionId" argument. */
    protected val mSectionId: String get() = arguments?.getString("sectionId") ?: ""
}
