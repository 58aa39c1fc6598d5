/*
 * Holds a level's leaderboard id, the budget it used and its medal price limits, and it turns
 * finalPrice into a star count.
 */
package dk.bravavel.bridgeengineer.model.level

import java.io.Serializable

/**
 * Holder level scores
 */

class ScoreBoard(var leaderBoardId: String, private var goldlLimit: Int, private var silverLimit: Int, var bronceLimit: Int) : Serializable {
    var budgetUsed = 0
    private var rank = 0L
    var finalPrice = Int.MAX_VALUE


    /**
     * The limits are checked in the order gold, silver, bronze, so with limits 100, 150 and 200 a
     * price of 120 earns 2 stars.
     */
    fun numberOfStars(): Int {
        return when {
            finalPrice <= goldlLimit -> 3
            finalPrice <= silverLimit -> 2
            finalPrice <= bronceLimit -> 1
            else -> 0
        }
    }


    override fun toString(): String {
        return "ScoreBoard{" +
                "price=" + budgetUsed +
                ", rank=" + rank +
                ", leaderBoardId='" + leaderBoardId + '\'' +
                '}'
    }
}
