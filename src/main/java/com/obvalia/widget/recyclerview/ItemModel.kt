/*
 * Pairs untyped, nullable data with a nullable class.
 */
package com.obvalia.widget.recyclerview

interface ItemModel {
    val data: Any?
    val viewClass: Class<*>?
}
