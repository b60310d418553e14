/*
 * Collects page, block and element ids in a fluent Builder and copies them into a BuriedParam; the
 * companion build runs a configuration lambda on a fresh Builder and returns the result, so
 * callers need no explicit build call.
 */
package app.spm

import tracking.BuriedParam

class SpmInfoDsl private constructor() {
    class Builder {
        /**
         * Ids left unset stay empty strings and are still passed to BuriedParam.
         */
        private var mSPMPageID: String = ""
        private var mSPMBlockID: String = ""
        private var mSPMElementID: String = ""

        fun build(): BuriedParam {
            val buriedParam = BuriedParam()
            buriedParam.setB(mSPMPageID)
            buriedParam.setC(mSPMBlockID)
            buriedParam.setD(mSPMElementID)
            return buriedParam
        }

        fun setSPMBlockID(blockId: String): Builder {
            mSPMBlockID = blockId
            return this
        }

        fun setSPMElementID(elementId: String): Builder {
            mSPMElementID = elementId
            return this
        }

        fun setSPMPageID(pageId: String): Builder {
            mSPMPageID = pageId
            return this
        }
    }

    companion object {
        inline fun build(block: Builder.() -> Unit): BuriedParam = Builder().apply(block).build()
    }
}
