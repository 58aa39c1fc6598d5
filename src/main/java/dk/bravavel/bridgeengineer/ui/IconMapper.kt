/*
 * Maps an icon or sprite id string to a drawable resource id in two flavors: getIcon gives the
 * selected variant and getIconGray the plain one. Both methods use a fixed when table over the
 * same ids, so a new id must be added to both to show up in either state. Any id that is not
 * listed falls back to the undefined icon of the matching flavor instead of failing.
 */
package dk.bravavel.bridgeengineer.ui

import dk.bravavel.bridgeengineer.R

/**
 * Returns resId by icon path / id
 */
object IconMapper {

    /**
     * Returns the _selected drawable for icon ids, while sprite ids resolve to the same sprite
     * drawables here as in getIconGray, since sprites have no selected variant.
     */
    fun getIcon(id: String): Int {
        return when(id) {
            "icon_concrete_large_32" ->  R.drawable.icon_concrete_large_32_selected
            "sprite_steel_support" ->  R.drawable.sprite_concrete_support
            "icon_support_steel_32" ->  R.drawable.icon_support_steel_32_selected
            "icon_steel_large_32" ->  R.drawable.icon_steel_large_32_selected
            "icon_concrete_small_32" ->  R.drawable.icon_concrete_small_32_selected
            "icon_delete_element_32" ->  R.drawable.icon_delete_element_32_selected
            "icon_undo_32" ->  R.drawable.icon_undo_32_selected
            "icon_steel_small_32" ->  R.drawable.icon_steel_small_32_selected
            "icon_delete_all_32" ->  R.drawable.icon_delete_all_32_selected
            "icon_steel_medium_32" ->  R.drawable.icon_steel_medium_32_selected
            "sprite_loco" ->  R.drawable.sprite_loco
            "icon_support_concrete_32" ->  R.drawable.icon_support_concrete_32_selected
            "icon_calculate_32" ->  R.drawable.icon_calculate_32_selected
            "icon_cable_large_32" ->  R.drawable.icon_cable_large_32_selected
            "icon_cable_small_32" ->  R.drawable.icon_cable_small_32_selected
            "sprite_concrete_support" ->  R.drawable.sprite_steel_support
            "icon_concrete_medium_32" ->  R.drawable.icon_concrete_medium_32_selected
            else ->  R.drawable.icon_undefined_32_selected
        }

    }

    /**
     * Returns the unselected drawable for each id, matching the id string exactly, so any
     * difference in case or spelling lands in the undefined fallback.
     */
    fun getIconGray(id: String): Int {
        return when(id) {
            "icon_concrete_large_32" ->  R.drawable.icon_concrete_large_32
            "sprite_steel_support" ->  R.drawable.sprite_concrete_support
            "icon_support_steel_32" ->  R.drawable.icon_support_steel_32
            "icon_steel_large_32" ->  R.drawable.icon_steel_large_32
            "icon_concrete_small_32" ->  R.drawable.icon_concrete_small_32
            "icon_delete_element_32" ->  R.drawable.icon_delete_element_32
            "icon_undo_32" ->  R.drawable.icon_undo_32
            "icon_steel_small_32" ->  R.drawable.icon_steel_small_32
            "icon_delete_all_32" ->  R.drawable.icon_delete_all_32
            "icon_steel_medium_32" ->  R.drawable.icon_steel_medium_32
            "sprite_loco" ->  R.drawable.sprite_loco
            "icon_support_concrete_32" ->  R.drawable.icon_support_concrete_32
            "icon_calculate_32" ->  R.drawable.icon_calculate_32
            "icon_cable_large_32" ->  R.drawable.icon_cable_large_32
            "icon_cable_small_32" ->  R.drawable.icon_cable_small_32
            "sprite_concrete_support" ->  R.drawable.sprite_steel_support
            "icon_concrete_medium_32" ->  R.drawable.icon_concrete_medium_32
            else ->  R.drawable.icon_undefined_32
        }

    }
}
