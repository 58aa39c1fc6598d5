/*
 * Describes a level's train and can make a copy scaled by a factor.
 */
package dk.bravavel.bridgeengineer.model.level

import dk.bravavel.bridgeengineer.model.DPoint

import java.io.Serializable

/**
 * Holder the TRAIN information
 */
class Train(val wagonSize: DPoint, var startPoint: DPoint, var stopPoint: DPoint, val speed: Int, val numberOfWagons: Int, val trainWeight: Int) : Serializable {

    /**
     * This is computed once at construction, so 4 wagons with wagonSize.xasInt 50 give 200.
     */
    val length: Int = numberOfWagons * wagonSize.xasInt
    val wagonColors: MutableList<Int> = ArrayList()

    /**
     * Speed is truncated after scaling, so 10 at factor 0.25 becomes 2, and the wagon count,
     * weight and colors carry over unscaled.
     */
    fun clonedScaleTrain(factor: Float): Train {
        val train = Train(
                wagonSize.scaledClone(factor),
                startPoint.scaledClone(factor),
                stopPoint.scaledClone(factor),
                (speed * factor).toInt(),
                numberOfWagons,
                trainWeight
        )
        train.wagonColors.addAll(wagonColors)
        return train
    }
}
