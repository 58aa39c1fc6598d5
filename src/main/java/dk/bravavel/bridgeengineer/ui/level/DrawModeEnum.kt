/*
 * Canvas tool modes; the touch handling in LevelCanvas acts only on BEAM, SUPPORT and DELETE.
 */
package dk.bravavel.bridgeengineer.ui.level

enum class DrawModeEnum {
    SELECT,
    BEAM,
    DELETE,
    PAN,
    SUPPORT

}
