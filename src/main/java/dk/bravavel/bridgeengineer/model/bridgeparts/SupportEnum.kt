/*
 * Lists the support kinds, each with an icon name, a price from 0 to 1500, and display text.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

enum class SupportEnum(var icon:String, var price:Int, var text:String) {
    STEEL_SUPPORT("icon_support_steel_32", 1500, "Steel Support"),
    CONCRETE_SUPPORT("icon_support_concrete_32", 1000, "Concrete Support"),
    FIXED_SUPPORT("icon_undefined_32", 0, "");
}
