/*
 * Asset type whose parseArray returns an empty list for any input.
 */
package com.renrovan.format

import org.json.JSONArray

class Asset() {

    companion object {
        fun parseArray(json: JSONArray?): List<Asset> {
            return listOf()
        }
    }
}
