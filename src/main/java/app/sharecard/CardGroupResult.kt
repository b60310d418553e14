/*
 * Carries one Group as a kind of CardShareResult.
 */
package app.sharecard

import cn.weldalor.im.base.Group

data class CardGroupResult(val group: Group):CardShareResult
