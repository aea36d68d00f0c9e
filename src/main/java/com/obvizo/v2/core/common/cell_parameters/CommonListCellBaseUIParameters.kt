/*
 * Cell parameters that carry the section id; generateParameters stores the id and returns the same
 * object for chaining.
 */
package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.recyclerindicator.BaseUIParameters

open class CommonListCellBaseUIParameters : BaseUIParameters() {
    var mSectionId: String? = null

    fun generateParameters(modelKey: String?) = apply { mSectionId = modelKey }
}
