/*
 * Six palette color kinds: vibrant and muted, each plain, light or dark.
 */
package com.zalteno.cafe.ba.gallery.enums;

public enum PaletteColorType {
    VIBRANT,
    LIGHT_VIBRANT,
    DARK_VIBRANT,
    MUTED,
    LIGHT_MUTED,
    DARK_MUTED
}
