/*
 * Lists the selectable beam materials and sizes. Each entry carries an icon name, draw color,
 * thickness, section values (inertia moment, elasticity, own load, area, height, strength), price
 * and display name, which other code reads from it.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import android.graphics.Color

import java.io.Serializable

enum class ElementEnum(var icon:String, var color:Int, var thick:Float, var inertimoment:Float,
                       /**
                        * Elasticitetsmodul
                        */
                       var elasticitetsModule:Double, var ownLoad:Float, var area:Float, var height:Float, var strength:Float, var price:Int, var eName:String) : Serializable {
  CONCRETE_L("icon_concrete_large_32", Color.BLUE, 4f, 20f, 30000000000.0, 125000f, 25f, 4f, 30000000f, 50,"Concrete/Large"),
  CONCRETE_M("icon_concrete_medium_32", Color.BLUE, 2f, 1f, 30000000000.0, 20000f, 4f, 1.8f, 30000000f, 10,"Concrete/Medium"),
  CONCRETE_S("icon_concrete_small_32", Color.BLUE, 1f, 0.05f, 30000000000.0, 5000f, 1f, 0.7f, 30000000f, 5,"Concrete/Small"),


  STEEL_L("icon_steel_large_32", Color.RED, 3f, 0.75f, 210000000000.0, 50000f, 1f, 4f, 210000000f, 100,"Steel/Large"),
  STEEL_M("icon_steel_medium_32", Color.RED, 1.5f, 0.05f, 210000000000.0, 7000f, 0.1f, 2f, 210000000f, 25,"Steel/Medium"),
  STEEL_S("icon_steel_small_32", Color.RED, 0.8f, 0.00660f, 210000000000.0, 3000f, 0.04f, 1f, 210000000f, 12,"Steel/Small"),

  /**
   * Cable entries share a height of 0.001 and an elasticity a thousand times that of steel. Their
   * strength is a tenth of the steel entries' strength.
   */
  CABLE_S("icon_cable_small_32", Color.GRAY, 1f, 0.000066f, 210000000000000.0, 10f, 0.001f, 0.001f, 21000000f, 5,"Cable/Small"),
  CABLE_L("icon_cable_large_32", Color.GRAY, 2f, 0.060f, 210000000000000.0, 500f, 0.25f, 0.001f, 21000000f, 25,"Cable/Large");

}
