/*
 * Holds an immutable pair of float x and y coordinates.
 */
package dk.bravavel.gamelib

data class FloatPoint(val x: Float, val y: Float)
