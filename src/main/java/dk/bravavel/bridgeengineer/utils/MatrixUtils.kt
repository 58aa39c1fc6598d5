package dk.bravavel.bridgeengineer.utils

import Jama.Matrix

/**
 * Float helpers on Jama's Matrix, which holds doubles.
 */
operator fun Matrix.set(row: Int, col: Int, value: Float) = set(row, col, value.toDouble())

fun Matrix.plusValue(row: Int, col: Int, value: Float) = set(row, col, get(row, col) + value)

/**
 * Adds m into the block of this matrix that starts at row, col.
 */
fun Matrix.plusMatrix(row: Int, col: Int, m: Matrix) {
    for (r in 0 until m.rowDimension) {
        for (c in 0 until m.columnDimension) {
            set(r + row, c + col, get(r + row, c + col) + m.get(r, c))
        }
    }
}
