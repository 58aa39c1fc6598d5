/*
 * Builds the game's eighteen Level objects. Each one is either restored from a serialized file in
 * dir or, when that fails, assembled from the default values written here. createLevels calls the
 * per-level builders in a fixed order. Each builder first asks loadLevel for the file named after
 * its zero-based index, so a readable saved level always wins over the hard-coded values. The
 * defaults set a ScoreBoard, a Train, a background drawable, two fixed canvas supports, the
 * allowed element and support types, support zones, a water level and, for some levels, a
 * description text. Only the first level's defaults leave it unlocked.
 */
package dk.bravavel.bridgeengineer.model.level

import android.util.Log
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

/**
 * dir is the directory searched for the level<index>.dat files; it is a var, so assigning a new
 * directory after construction changes where later loads look.
 */
class LevelFactory(var dir: File) {


    /**
     * Position i of the returned list holds the level whose builder called loadLevel(i). Nothing
     * is cached, so every call tries all eighteen files again and returns new Level instances.
     */
    fun createLevels(): List<Level> {
        val list = mutableListOf<Level>()
        list.add(createLevel1())
        list.add(createLevel2())
        list.add(createLevel3())
        list.add(createLevel4())
        list.add(createLevel5())
        list.add(createLevel6())
        list.add(createLevel7())
        list.add(createLevel8())
        list.add(createLevel9())
        list.add(createLevel10())
        list.add(createLevel11())
        list.add(createLevel12())
        list.add(createLevel13())
        list.add(createLevel14())
        list.add(createLevel15())
        list.add(createLevel16())
        list.add(createLevel17())
        list.add(createLevel18())
        return list
    }

    private fun createLevel1(): Level {
        // A level that deserializes is returned as saved, apart from its fresh ModelSpace, so none
        // of the defaults below apply to it, including locked.
        var level: Level? = loadLevel(0)
        if (level == null) {
            // The ScoreBoard text is the level index as a string, the same number passed to Level
            // and loadLevel; its three numbers rise from 6450 to 9000, and every level here passes
            // three rising numbers.
            val scoreBoard = ScoreBoard("0", 6450, 6800, 9000)
            // Both track points lie at y 640, the height of the two fixed supports below, and span
            // x 0 to 1536, reaching past the supports at 512 and 1024.
            val train = Train(
                DPoint(160f, 160f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 3, 60000
            )
            // The level1_2_3 drawable is shared with the next two levels, which keep this same
            // support layout.
            level = Level(0, R.drawable.level1_2_3, 0.125f, train, scoreBoard)
            // 20 is the largest numberOfCalcParts in the file; later levels use values from 10
            // down to 2.
            level.numberOfCalcParts = 20
            level.drawSpace.waterLevel = 708
            // The fixed supports here are 512 apart (512 to 1024); later levels widen this gap to
            // 1024, 1152 and finally 1408.
            level.drawSpace.canvasSupportList.add(Support(DPoint(512f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1024f, 640f), SupportEnum.FIXED_SUPPORT))
            // Only the large steel element is offered; levels 2 and 3 add the medium and then the
            // small size.
            level.types.addSteelEnums(ElementEnum.STEEL_L)
            // This is the one builder that sets locked to false; every other builder sets it to
            // true.
            level.locked = false
            // A support zone is a list of four corner points; this one is a rectangle from x 256
            // to 1024 and y 704 to 768, with corners listed (256,704), (1024,704), (1024,768),
            // (256,768) going round its edge.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(256f, 704f), DPoint(1024f, 704f), DPoint(1024f, 768f), DPoint(256f, 768f)))
            // Double line breaks split the text into separate paragraphs.
            level.decription = "Let's get started!\n\nDraw a line that connects the two yellow dots.\n\nThen hit the Loco button to test Your bridge"
        }
        return level
    }

    /**
     * Reuses level 1's drawable, supports and water level. It changes the ScoreBoard, the train's
     * fourth number to 20 and sixth to 70000, numberOfCalcParts to 10, and adds medium steel. It
     * defines no land zone.
     */
    fun createLevel2(): Level {
        var level: Level? = loadLevel(1)
        if (level == null) {
            val scoreBoard = ScoreBoard("1", 3500, 4000, 5000)
            val train = Train(
                DPoint(160f, 160f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 20, 3, 70000
            )
            level = Level(1, R.drawable.level1_2_3, 0.125f, train, scoreBoard)
            level.numberOfCalcParts = 10
            level.drawSpace.waterLevel = 708
            level.drawSpace.canvasSupportList.add(Support(DPoint(512f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1024f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.locked = true
            level.decription = "Now you have two element types to choose from at the topRight of the Screen\n\nTry to make a cheaper bridge.\n\nHint : triangles are effective"
        }
        return level
    }

    /**
     * Differs from level 2 only in its ScoreBoard, its train numbers (back to 16 and 60000), the
     * added small steel type and its description.
     */
    private fun createLevel3(): Level {
        var level: Level? = loadLevel(2)
        if (level == null) {
            val scoreBoard = ScoreBoard("2", 2500, 2700, 4000)
            val train = Train(
                DPoint(160f, 160f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 3, 60000
            )
            level = Level(
                2,
                R.drawable.level1_2_3, 0.125f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 10
            level.drawSpace.waterLevel = 708
            level.drawSpace.canvasSupportList.add(Support(DPoint(512f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1024f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M, ElementEnum.STEEL_S)
            level.locked = true
            level.decription = "Now You got even smaller elements\n\nYou can draw more precisely if You Zoom\n\nZoom and Drag with 2 fingers.\nDouble tap to get back to full screen"
        }
        return level
    }

    /**
     * Moves the fixed supports out to x 256 and 1280, doubling the gap from 512 to 1024. It
     * switches to the level4_7 drawable and raises the water level value to 775. The small steel
     * type is dropped again and no support zone is defined.
     */
    private fun createLevel4(): Level {
        var level: Level? = loadLevel(3)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "3",
                9300, 9800, 12000
            )
            val train = Train(
                DPoint(160f, 160f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 3, 70000
            )
            level = Level(
                3,
                R.drawable.level4_7, 0.125f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 10
            level.drawSpace.waterLevel = 775
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1280f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.locked = true
            level.decription = "Let's increase the span!\n\nYou now have more delete actions down to the right"
        }
        return level
    }

    /**
     * The third Level argument doubles to 0.25f, the first train point shrinks to (100,100), the
     * train's fifth number rises to 7 and its sixth to 100000, and the right support moves to
     * 1408, giving a 1152 gap.
     */
    fun createLevel5(): Level {
        var level: Level? = loadLevel(4)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "4", 28000, 32000, 38000
            )
            val train = Train(
                DPoint(100f, 100f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 7, 100000
            )
            level = Level(
                4,
                R.drawable.level5, 0.25f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 8
            level.drawSpace.waterLevel = 775
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1408f, 640f), SupportEnum.FIXED_SUPPORT))
            level.locked = true


            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M, ElementEnum.STEEL_S)
            // A rectangle from x 650 to 850 and y 700 to 850, lying between the two fixed
            // supports; level 8 reuses exactly these corners.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(650f, 700f), DPoint(850f, 700f), DPoint(850f, 850f), DPoint(650f, 850f)))
            level.decription = "Lets increase the span even more!\n\nNotice the scale of the level is changed"
        }
        return level
    }

    /**
     * Has no description; the third Level argument is now 0.5f and the first train point (80,80).
     */
    fun createLevel6(): Level {
        var level: Level? = loadLevel(5)
        if (level == null) {
            // The top ScoreBoard number, 195000, is the largest of any level in the file.
            val scoreBoard = ScoreBoard("5", 126000, 140000, 195000)
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 3, 70000
            )
            level = Level(
                5,
                R.drawable.level6, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 6
            level.drawSpace.waterLevel = 775
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1408f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.locked = true
        }
        return level
    }

    /**
     * Offers concrete elements only, in all three sizes, and no steel, while keeping level 4's
     * drawable and support positions.
     */
    fun createLevel7(): Level {
        var level: Level? = loadLevel(6)
        if (level == null) {
            val scoreBoard = ScoreBoard("6", 8000, 10000, 12000)
            val train = Train(
                DPoint(100f, 100f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 4, 70000
            )
            level = Level(
                6,
                R.drawable.level4_7, 0.25f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 8
            level.drawSpace.waterLevel = 775
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1280f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addConcreteEnums(ElementEnum.CONCRETE_L, ElementEnum.CONCRETE_M, ElementEnum.CONCRETE_S)
            level.decription = "Let's try som concrete!\n\nConcrete is cheap but it's heavy and more fragile than steel\n\nIt's not very good for tensile"
            level.locked = true
        }
        return level
    }

    /**
     * The first builder to add a support type, STEEL_SUPPORT, together with the same land zone
     * rectangle as level 5. The train's fourth number is 15 and its sixth 100000.
     */
    fun createLevel8(): Level {
        var level: Level? = loadLevel(7)
        if (level == null) {
            val scoreBoard = ScoreBoard("7", 20000, 25000, 32000)
            val train = Train(
                DPoint(100f, 100f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 15, 5, 100000
            )
            level = Level(
                7,
                R.drawable.level8, 0.25f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 6
            // 850 is above every earlier water level value; across the file the values range from
            // 640 to 896.
            level.drawSpace.waterLevel = 850
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1280f, 640f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(650f, 700f), DPoint(850f, 700f), DPoint(850f, 850f), DPoint(650f, 850f)))
            level.decription = "Supports are now available\n\nSupports drastically reduces the cost of the bridge\n\nYou can place then in the zones that appear when You choose it"
        }
        return level
    }

    /**
     * Widens the land zone to x 350–1200, which covers most of the 256–1280 gap between the fixed
     * supports, and offers all three steel sizes again.
     */
    fun createLevel9(): Level {
        var level: Level? = loadLevel(8)
        if (level == null) {
            val scoreBoard = ScoreBoard("8", 19000, 25000, 30000)
            val train = Train(
                DPoint(100f, 100f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 4, 70000
            )
            level = Level(
                8,
                R.drawable.level9, 0.25f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 6
            level.drawSpace.waterLevel = 835
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1280f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M, ElementEnum.STEEL_S)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            level.locked = true
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(350f, 700f), DPoint(1200f, 700f), DPoint(1200f, 850f), DPoint(350f, 850f)))
        }
        return level
    }

    /**
     * The only level with a water support zone: x 350 to 1200 and y 850 to 950, all y values
     * greater than its waterLevel of 769. Its support type is CONCRETE_SUPPORT. It mixes medium
     * and small concrete with large and medium steel.
     */
    private fun createLevel10(): Level {
        var level: Level? = loadLevel(9)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "9",
                50500, 60000, 70000
            )
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 16, 5, 70000
            )
            level = Level(
                9,
                R.drawable.level10, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 6
            level.drawSpace.waterLevel = 769
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1280f, 640f), SupportEnum.FIXED_SUPPORT))
            level.types.addConcreteEnums(ElementEnum.CONCRETE_M, ElementEnum.CONCRETE_S)
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addSupportEnums(SupportEnum.CONCRETE_SUPPORT)
            level.drawSpace.waterSupportZones.add(mutableListOf(DPoint(350f, 850f), DPoint(1200f, 850f), DPoint(1200f, 950f), DPoint(350f, 950f)))
            level.locked = true
            level.decription = "You can use concrete supports under water level"
        }
        return level
    }

    /**
     * Moves the track, the train points and both fixed supports to y 256 and uses the level11_13
     * drawable, which level 13 shares.
     */
    private fun createLevel11(): Level {
        var level: Level? = loadLevel(10)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "10", 79000, 90000, 100000
            )
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 256f), DPoint(1536f, 256f), 15, 4, 70000
            )
            level = Level(
                10,
                R.drawable.level11_13, 0.5f, train, scoreBoard
            )
            level.numberOfCalcParts = 6
            level.drawSpace.waterLevel = 768
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 256f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1408f, 256f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            // These zones are parallelograms, not rectangles. Each is 100 wide at every height:
            // the left one shifts from x 250–350 at y 300 to x 550–650 at y 600. The right one
            // mirrors it about x 835, going from x 1320–1420 to 1020–1120, so the two lean toward
            // each other.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(250f, 300f), DPoint(350f, 300f), DPoint(650f, 600f), DPoint(550f, 600f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(1320f, 300f), DPoint(1420f, 300f), DPoint(1120f, 600f), DPoint(1020f, 600f)))
        }
        return level
    }

    /**
     * The first level to offer cable types (large and small); numberOfCalcParts drops to 4.
     */
    private fun createLevel12(): Level {
        var level: Level? = loadLevel(11)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "11",
                37000, 50000, 75000
            )
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 640f), DPoint(1536f, 640f), 15, 5, 70000
            )
            level = Level(
                11,
                R.drawable.level12, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 4
            level.drawSpace.waterLevel = 768
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1408f, 640f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M, ElementEnum.STEEL_S)
            level.types.addCableEnums(ElementEnum.CABLE_L, ElementEnum.CABLE_S)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            // Both zones lie outside the support gap, each at y 360–410: x 100–220 left of the
            // support at 256, and x 1450–1570 right of the one at 1408.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(100f, 360f), DPoint(220f, 360f), DPoint(220f, 410f), DPoint(100f, 410f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(1450f, 360f), DPoint(1570f, 360f), DPoint(1570f, 410f), DPoint(1450f, 410f)))
        }
        return level
    }


    /**
     * Reuses level 11's raised layout, with track and supports at y 256 and supports at 256 and
     * 1408. It sets numberOfCalcParts to 2 and defines one land zone at x 750–910, y 750–790.
     */
    fun createLevel13(): Level {
        var level: Level? = loadLevel(12)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "12",
                90000, 110000, 130000
            )
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 256f), DPoint(1536f, 256f), 15, 5, 70000
            )
            level = Level(
                12,
                R.drawable.level11_13, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 2
            level.drawSpace.waterLevel = 768
            level.drawSpace.canvasSupportList.add(Support(DPoint(256f, 256f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1408f, 256f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addConcreteEnums(ElementEnum.STEEL_M)
            level.types.addConcreteEnums(ElementEnum.CONCRETE_L)
            level.types.addSupportEnums(SupportEnum.CONCRETE_SUPPORT)
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(750f, 750f), DPoint(910f, 750f), DPoint(910f, 790f), DPoint(750f, 790f)))
        }
        return level
    }

    /**
     * From here on the track runs from x 0 to 1600. Levels 14 to 17 place it at y 384, and their
     * fixed supports sit at 128 and 1536, a 1408 gap that level 18 also uses.
     */
    fun createLevel14(): Level {
        var level: Level? = loadLevel(13)
        if (level == null) {
            val scoreBoard = ScoreBoard("13", 109000, 130000, 150000)
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 384f), DPoint(1600f, 384f), 15, 5, 70000
            )
            level = Level(
                13,
                R.drawable.level14, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 2
            level.drawSpace.waterLevel = 780
            level.drawSpace.canvasSupportList.add(Support(DPoint(128f, 384f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1536f, 384f), SupportEnum.FIXED_SUPPORT))
            level.types.addConcreteEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M, ElementEnum.STEEL_S)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            // Four rectangular zones listed left to right: two at y 480–600 near the ends, and two
            // at y 730–800 between them.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(200f, 480f), DPoint(400f, 480f), DPoint(400f, 600f), DPoint(200f, 600f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(500f, 730f), DPoint(750f, 730f), DPoint(750f, 800f), DPoint(500f, 800f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(900f, 730f), DPoint(1040f, 730f), DPoint(1040f, 800f), DPoint(900f, 800f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(1170f, 480f), DPoint(1420f, 480f), DPoint(1420f, 600f), DPoint(1170f, 600f)))
            level.locked = true
        }
        return level
    }

    /**
     * Declared internal rather than private. Its waterLevel of 640 is the lowest value in the
     * file, and the first train point is (60,60).
     */
    internal fun createLevel15(): Level {
        var level: Level? = loadLevel(14)
        if (level == null) {
            val scoreBoard = ScoreBoard(
                "14",
                130000, 150000, 170000
            )
            val train = Train(
                DPoint(60f, 60f),
                DPoint(0f, 384f), DPoint(1600f, 384f), 15, 5, 70000
            )
            level = Level(
                14,
                R.drawable.level15, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 2
            level.drawSpace.waterLevel = 640
            level.drawSpace.canvasSupportList.add(Support(DPoint(128f, 384f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1536f, 384f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addCableEnums(ElementEnum.CABLE_L, ElementEnum.CABLE_S)
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT)
            // A single zone, x 720–860 and y 490–550, near the middle of the 128–1536 support gap.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(720f, 490f), DPoint(860f, 490f), DPoint(860f, 550f), DPoint(720f, 550f)))
        }
        return level
    }

    /**
     * Keeps level 14's arrangement of two zones near the ends and two lower ones in the middle,
     * with different widths. It pairs large and medium concrete with large and medium steel and
     * uses CONCRETE_SUPPORT.
     */
    fun createLevel16(): Level {
        var level: Level? = loadLevel(15)
        if (level == null) {
            val scoreBoard = ScoreBoard("15", 95000, 110000, 125000)
            val train = Train(
                DPoint(60f, 60f),
                DPoint(0f, 384f), DPoint(1600f, 384f), 15, 5, 70000
            )

            level = Level(
                15,
                R.drawable.level16, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 4
            level.locked = true
            level.drawSpace.waterLevel = 780
            level.drawSpace.canvasSupportList.add(Support(DPoint(128f, 384f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1536f, 384f), SupportEnum.FIXED_SUPPORT))
            level.types.addConcreteEnums(ElementEnum.CONCRETE_L, ElementEnum.CONCRETE_M)
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addSupportEnums(SupportEnum.CONCRETE_SUPPORT)
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(260f, 490f), DPoint(540f, 490f), DPoint(540f, 550f), DPoint(260f, 550f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(640f, 750f), DPoint(770f, 750f), DPoint(770f, 820f), DPoint(640f, 820f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(900f, 750f), DPoint(1180f, 750f), DPoint(1180f, 820f), DPoint(900f, 820f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(1284f, 490f), DPoint(1420f, 490f), DPoint(1420f, 550f), DPoint(1284f, 550f)))
        }
        return level
    }

    /**
     * Keeps its index in levelNr, so the ScoreBoard text and the Level index come from one value.
     * The loadLevel argument above is a separate literal, so editing levelNr alone does not change
     * which file is read.
     */
    fun createLevel17(): Level {
        var level: Level? = loadLevel(16)
        if (level == null) {
            val levelNr = 16
            val scoreBoard = ScoreBoard(
                (levelNr).toString(),
                108000, 120000, 140000
            )
            // The first train point is (40,40), the smallest in the file, and the fifth number, 8,
            // is the largest.
            val train = Train(
                DPoint(40f, 40f),
                DPoint(0f, 384f), DPoint(1600f, 384f), 16, 8, 70000
            )
            level = Level(
                levelNr,
                R.drawable.level17, 0.5f, train,
                scoreBoard
            )
            level.numberOfCalcParts = 2
            level.drawSpace.waterLevel = 896
            level.drawSpace.canvasSupportList.add(Support(DPoint(128f, 384f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1536f, 384f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addConcreteEnums(ElementEnum.CONCRETE_L)
            // The only level that offers both support types at once.
            level.types.addSupportEnums(SupportEnum.STEEL_SUPPORT, SupportEnum.CONCRETE_SUPPORT)
            // A slanted strip rather than a rectangle. Its top edge runs from (140,820) to
            // (1400,400) and its bottom edge from (140,870) to (1400,450), so it is 50 high at
            // both ends and rises across the whole support gap.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(140f, 820f), DPoint(1400f, 400f), DPoint(1400f, 450f), DPoint(140f, 870f)))
        }
        return level
    }

    /**
     * Returns the track to y 640 over x 0–1600, and is the only level offering steel, concrete and
     * cable elements together.
     */
    fun createLevel18(): Level {
        var level: Level? = loadLevel(17)
        if (level == null) {
            val levelNr = 17
            val scoreBoard = ScoreBoard(
                (levelNr).toString(), 108000, 120000, 140000
            )
            val train = Train(
                DPoint(80f, 80f),
                DPoint(0f, 640f), DPoint(1600f, 640f), 10, 5, 7000
            )
            level = Level(levelNr, R.drawable.level18, 0.5f, train, scoreBoard)
            level.numberOfCalcParts = 2
            level.drawSpace.waterLevel = 832
            level.drawSpace.canvasSupportList.add(Support(DPoint(128f, 640f), SupportEnum.FIXED_SUPPORT))
            level.drawSpace.canvasSupportList.add(Support(DPoint(1536f, 640f), SupportEnum.FIXED_SUPPORT))
            level.locked = true
            level.types.addSteelEnums(ElementEnum.STEEL_L, ElementEnum.STEEL_M)
            level.types.addConcreteEnums(ElementEnum.CONCRETE_L)
            level.types.addSupportEnums(SupportEnum.CONCRETE_SUPPORT)
            level.types.addCableEnums(ElementEnum.CABLE_L, ElementEnum.CABLE_S)
            // Two small zones at x 450–530 and x 1100–1200, both at y 760–810.
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(450f, 760f), DPoint(530f, 760f), DPoint(530f, 810f), DPoint(450f, 810f)))
            level.drawSpace.landSupportZones.add(mutableListOf(DPoint(1100f, 760f), DPoint(1200f, 760f), DPoint(1200f, 810f), DPoint(1100f, 810f)))


        }
        return level
    }

    /**
     * Reads level<levelNr>.dat from dir with Java object serialization and casts the result to
     * Level; every builder treats a null result as the signal to use its defaults.
     */
    private fun loadLevel(levelNr: Int): Level? {
        // Writes to standard output, separately from the Log call in the catch block.
        println("LOADING LEVEL " + levelNr)
        val file = File(dir, "level$levelNr.dat")
        var level: Level?
        try {
            // use closes the stream even when readObject or the cast throws.
            level = ObjectInputStream(FileInputStream(file)).use { stream -> stream.readObject() as Level }
            // The restored level always gets a new ModelSpace, so any model space that came out of
            // readObject is replaced before the level is returned.
            level.modelSpace = ModelSpace()
        } catch (e: Exception) {
            // message may be null; calling toString on the nullable value yields the text "null"
            // rather than throwing.
            Log.i("LEVELFACTORY", e.message.toString())
            // A file that exists but could not be read is deleted, so this and every later load
            // fall back to defaults until a new file appears. For a missing file exists() is false
            // and nothing is deleted. The result of delete is ignored.
            if (file.exists())
                file.delete()
            // A level that was read but failed at the ModelSpace assignment is also discarded
            // here, so callers get either a complete restored level or null.
            level = null
        }
        return level

    }
}
