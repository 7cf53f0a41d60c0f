package com.renrovan.palette

/**
 * Setted palette entries show their colour; Unset ones draw as an empty circle.
 */
enum class ColorStatus {
    Unset, Setted
}
