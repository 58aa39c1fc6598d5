package dk.bravavel.bridgeengineer.model.bridgeparts

import android.graphics.Color

import java.io.Serializable

/**
 * Strength and elasticitetsModule share a unit, so utilization is a plain ratio.
 */
enum class ElementEnum(var icon:String, var color:Int, var thick:Float, var inertimoment:Float,
                       /**
                        * Elasticitetsmodul
                        */
                       var elasticitetsModule:Double, var ownLoad:Float, var area:Float, var height:Float, var strength:Float, var price:Int, var eName:String) : Serializable {
  /**
   * Concrete L, M and S all have strength 30000000, but inertimoment and height differ, so bending
   * capacity grows with size.
   */
  CONCRETE_L("icon_concrete_large_32", Color.BLUE, 4.toFloat(), 20.toFloat(), 30000000000.0, 125000.toFloat(), 25.toFloat(), 4.toFloat(), 30000000.toFloat(), 50,"Concrete/Large"),
  CONCRETE_M("icon_concrete_medium_32", Color.BLUE, 2.toFloat(), 1.toFloat(), 30000000000.0, 20000.toFloat(), 4.toFloat(), 1.8.toFloat(), 30000000.toFloat(), 10,"Concrete/Medium"),
  CONCRETE_S("icon_concrete_small_32", Color.BLUE, 1.toFloat(), 0.05.toFloat(), 30000000000.0, 5000.toFloat(), 1.toFloat(), 0.7.toFloat(), 30000000.toFloat(), 5,"Concrete/Small"),


  STEEL_L("icon_steel_large_32", Color.RED, 3.toFloat(), 0.75.toFloat(), 210000000000.0, 50000.toFloat(), 1.toFloat(), 4.toFloat(), 210000000.toFloat(), 100,"Steel/Large"),
  STEEL_M("icon_steel_medium_32", Color.RED, 1.5.toFloat(), 0.05.toFloat(), 210000000000.0, 7000.toFloat(), 0.1.toFloat(), 2.toFloat(), 210000000.toFloat(), 25,"Steel/Medium"),
  STEEL_S("icon_steel_small_32", Color.RED, 0.8.toFloat(), 0.00660.toFloat(), 210000000000.0, 3000.toFloat(), 0.04.toFloat(), 1.toFloat(), 210000000.toFloat(), 12,"Steel/Small"),

  /**
   * Cable height is 0.001, so M * height / 2 stays tiny and bending hardly ever fails a cable;
   * axial force dominates.
   */
  CABLE_S("icon_cable_small_32", Color.GRAY, 1.toFloat(), 0.000066.toFloat(), 210000000000000.0, 10.toFloat(), 0.001.toFloat(), 0.001.toFloat(), 21000000.toFloat(), 5,"Cable/Small"),
  CABLE_L("icon_cable_large_32", Color.GRAY, 2.toFloat(), 0.060.toFloat(), 210000000000000.0, 500.toFloat(), 0.25.toFloat(), 0.001.toFloat(), 21000000.toFloat(), 25,"Cable/Large");

}
