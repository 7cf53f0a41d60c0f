package com.renrovan.format

import org.json.JSONObject

/**
 * frameRate - fr, frames per second, DEFAULT = 60
 * inPoint - ip, animation start frame
 * outPoint - op (Int or float?)
 * width - w, width of the resource comps, DEFAULT = 512px
 * height - h, height of the resource comps, DEFAULT = 512px
 * tgs - tgs, format version, DEFAULT = 1
 * version - v, bodymovin version, DEFAULT = 5.5.2
 * name - nm, DEFAULT = ""
 * tridimensional - ddd, DEFAULT = 0
 * layers - layers
 * assets - assets
 */

data class Composition(
    val tgs: Int = DEFAULT_TGS_VERSION,
    val version: String = DEFAULT_BODYMOVIN_VERSION,
    val frameRate: Int = DEFAULT_FRAMERATE,
    val inPoint: Int = Common.DEFAULT_IN_POINT,
    val outPoint: Int = Common.DEFAULT_OUT_POINT,
    val width: Int = DEFAULT_STICKER_WIDTH,
    val height: Int = DEFAULT_STICKER_HEIGHT,
    val name: String = Common.DEFAULT_NAME,
    val tridimensional: Int = Common.DEFAULT_TRIDIMENSIONAL,
    val layers: List<Layer>,
    val assets: List<Asset>
) {
    companion object {
        const val DEFAULT_FRAMERATE = 60
        const val DEFAULT_STICKER_WIDTH = 512
        const val DEFAULT_STICKER_HEIGHT = 512
        const val DEFAULT_BODYMOVIN_VERSION = "5.5.2"
        const val DEFAULT_TGS_VERSION = 1

        private const val TGS_VERSION = "tgs"
        private const val BODYMOVIN_VERSION = "v"
        private const val FRAME_RATE = "fr"
        private const val WIDTH = "w"
        private const val HEIGHT = "h"
        private const val ASSETS = "assets"
        private const val LAYERS = "layers"

        /**
         * Never fails on missing keys: every scalar falls back to its default, and missing layers
         * or assets become empty lists.
         */
        fun parse(obj: JSONObject): Composition {
            // Unsupported layers are dropped inside Layer.parseArray, so the list may be shorter
            // than the JSON array and indices may have gaps.
            val layers = Layer.parseArray(obj.optJSONArray(LAYERS))
            val assets = Asset.parseArray(obj.optJSONArray(ASSETS))

            return Composition(
                tgs = obj.optInt(TGS_VERSION, DEFAULT_TGS_VERSION),
                version = obj.optString(BODYMOVIN_VERSION, DEFAULT_BODYMOVIN_VERSION),
                frameRate = obj.optInt(FRAME_RATE, DEFAULT_FRAMERATE),
                inPoint = obj.optInt(Common.IN_POINT, Common.DEFAULT_IN_POINT),
                outPoint = obj.optInt(Common.OUT_POINT, Common.DEFAULT_OUT_POINT),
                width = obj.optInt(WIDTH, DEFAULT_STICKER_WIDTH),
                height = obj.optInt(HEIGHT, DEFAULT_STICKER_HEIGHT),
                name = obj.optString(Common.NAME, Common.DEFAULT_NAME),
                tridimensional = obj.optInt(Common.TRIDIMENSIONAL, Common.DEFAULT_TRIDIMENSIONAL),
                layers = layers,
                assets = assets
            )
        }
    }
}
