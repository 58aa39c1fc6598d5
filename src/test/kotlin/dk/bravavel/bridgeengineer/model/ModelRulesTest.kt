package dk.bravavel.bridgeengineer.model

import Jama.Matrix
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElement
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.HistoryItem
import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.level.LevelFactory
import dk.bravavel.bridgeengineer.model.level.ScoreBoard
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame
import dk.bravavel.bridgeengineer.model.levelcommands.AddLoadsToLoadVectorCommand
import dk.bravavel.bridgeengineer.model.levelcommands.BeamSplitterCommand
import dk.bravavel.bridgeengineer.model.levelcommands.BeamUnderSeaLevel
import dk.bravavel.bridgeengineer.model.levelcommands.CalculateCommand
import dk.bravavel.bridgeengineer.model.levelcommands.CheckForRightBeamsCommand
import dk.bravavel.bridgeengineer.model.levelcommands.CheckForRightSupportCommand
import dk.bravavel.bridgeengineer.model.levelcommands.CreateBridgeModelSpaceCommand
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteLastCreatedPartCommand
import dk.bravavel.bridgeengineer.model.levelcommands.MergeColumnsCommand
import dk.bravavel.bridgeengineer.model.levelcommands.ValidateModelCommand
import dk.bravavel.bridgeengineer.utils.CoordUtils
import dk.bravavel.bridgeengineer.utils.GeometriUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules that drawing, checking and calculating a bridge rest on.
 */
@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    @get:Rule val dir = TemporaryFolder()

    private fun level(nr: Int = 0): Level = LevelFactory(dir.root).createLevels()[nr]

    private fun p(x: Float, y: Float) = DPoint(x, y)

    private fun beam(x1: Float, y1: Float, x2: Float, y2: Float, e: ElementEnum = ElementEnum.STEEL_L, nr: Int = 1) = Beam(p(x1, y1), p(x2, y2), e, nr)

    @Test
    fun starsFollowTheLowestLimitMet() {
        val s = ScoreBoard("0", 100, 200, 300)
        assertEquals(0, s.numberOfStars())
        s.finalPrice = 100; assertEquals(3, s.numberOfStars())
        s.finalPrice = 101; assertEquals(2, s.numberOfStars())
        s.finalPrice = 300; assertEquals(1, s.numberOfStars())
        s.finalPrice = 301; assertEquals(0, s.numberOfStars())
    }

    @Test
    fun overlapCountsSharedLengthButNotASharedJoint() {
        val b = beam(0f, 0f, 100f, 0f)
        assertTrue(GeometriUtil.isBeamOverlapping(b, beam(0f, 0f, 100f, 0f)))
        assertTrue(GeometriUtil.isBeamOverlapping(b, beam(50f, 0f, 150f, 0f)))
        assertFalse(GeometriUtil.isBeamOverlapping(b, beam(100f, 0f, 200f, 0f)))
        assertFalse(GeometriUtil.isBeamOverlapping(b, beam(50f, 0f, 50f, 100f)))
    }

    @Test
    fun splittingAndUndoUseTheHistoryCodes() {
        val level = level()
        val ds = level.drawSpace
        ds.canbasBeamList.add(beam(512f, 640f, 1024f, 640f, nr = 1))
        val history = ds.history.size

        val cross = beam(768f, 640f, 768f, 512f, nr = 2)
        val split = BeamSplitterCommand(level, cross, 3)
        split.execute()
        assertEquals(1, split.beamSplitted)
        assertEquals(setOf(p(512f, 640f) to p(768f, 640f), p(768f, 640f) to p(1024f, 640f)), ds.canbasBeamList.map { it.p1 to it.p2 }.toSet())
        assertEquals(setOf(1, 3), ds.canbasBeamList.map { it.number }.toSet())
        ds.canbasBeamList.add(cross)
        ds.history.add(HistoryItem(HistoryItem.BEAMSPLIT, null))

        DeleteLastCreatedPartCommand(level).execute()
        assertEquals(listOf(p(512f, 640f) to p(1024f, 640f)), ds.canbasBeamList.map { it.p1 to it.p2 })
        assertEquals(history, ds.history.size)

        // Undo stops at the level's own fixed supports.
        DeleteLastCreatedPartCommand(level).execute()
        DeleteLastCreatedPartCommand(level).execute()
        assertEquals(2, ds.canvasSupportList.size)
    }

    @Test
    fun steelStaysAboveWaterAndMaterialsMatchTheirSupport() {
        val level = level()
        assertEquals("You cannot use steel under water level", BeamUnderSeaLevel(level, beam(512f, 640f, 512f, 768f, ElementEnum.CABLE_S)).also { it.execute() }.message)
        assertEquals("", BeamUnderSeaLevel(level, beam(512f, 640f, 512f, 768f, ElementEnum.CONCRETE_M)).also { it.execute() }.message)
        assertEquals("", BeamUnderSeaLevel(level, beam(512f, 640f, 512f, 704f)).also { it.execute() }.message)

        level.drawSpace.canvasSupportList.add(Support(p(768f, 768f), SupportEnum.CONCRETE_SUPPORT))
        level.drawSpace.canvasSupportList.add(Support(p(256f, 768f), SupportEnum.STEEL_SUPPORT))
        assertEquals("You cannot add steel elements to a concrete support",
                CheckForRightSupportCommand(level, beam(768f, 768f, 768f, 640f)).also { it.execute() }.message)
        assertEquals("You cannot add concrete elements to a steel support",
                CheckForRightSupportCommand(level, beam(256f, 768f, 512f, 640f, ElementEnum.CONCRETE_S)).also { it.execute() }.message)
        assertEquals("", CheckForRightSupportCommand(level, beam(768f, 768f, 768f, 640f, ElementEnum.CONCRETE_S)).also { it.execute() }.message)

        level.drawSpace.canbasBeamList.add(beam(768f, 768f, 1024f, 640f, ElementEnum.STEEL_M))
        assertEquals("You cannot add steel elements to a concrete support",
                CheckForRightBeamsCommand(level, level.drawSpace.canvasSupportList[2]).also { it.execute() }.message)
        assertEquals("", CheckForRightBeamsCommand(level, level.drawSpace.canvasSupportList[3]).also { it.execute() }.message)
    }

    @Test
    fun supportZonesHoldTheirInsideOnly() {
        val zones = level(9).drawSpace
        assertTrue(zones.landSupportZones.isEmpty())
        assertTrue(GeometriUtil.pointInSomePolygon(p(768f, 896f), zones.allSupportZones()))
        assertFalse(GeometriUtil.pointInSomePolygon(p(768f, 800f), zones.allSupportZones()))
        assertFalse(GeometriUtil.pointInSomePolygon(p(768f, 896f), zones.landSupportZones))
    }

    @Test
    fun validationAndTrainPathMessages() {
        val level = level()
        val validate = { ValidateModelCommand(level).also { it.execute() }.errorMessage }
        assertEquals("You haven't build anything yet!", validate())
        level.drawSpace.canbasBeamList.add(beam(512f, 640f, 768f, 640f))
        assertEquals("Your bridge has to start and end at the Yellow dots!", validate())
        level.drawSpace.canbasBeamList.add(beam(768f, 640f, 1024f, 640f))
        assertNull(validate())

    }

    @Test
    fun aTrackShorterThanTheSpanCannotBeCrossed() {
        val level = level()
        val command = calculate(level, beam(512f, 640f, 640f, 640f), beam(640f, 640f, 768f, 512f),
                beam(768f, 512f, 896f, 640f), beam(896f, 640f, 1024f, 640f))
        assertEquals("The train cannot cross Your bridge. Improve it and try again", command.error)
        assertTrue(level.caput)
        assertEquals(0, level.modelSpace.frameRes.size())
    }

    @Test
    fun mergeJoinsStraightPairsOfOneTypeOnly() {
        val level = level()
        val list = level.drawSpace.canbasBeamList
        list.add(beam(512f, 640f, 768f, 640f))
        list.add(beam(768f, 640f, 1024f, 640f))
        MergeColumnsCommand(level).execute()
        assertEquals(listOf(p(512f, 640f) to p(1024f, 640f)), list.map { it.p1 to it.p2 })

        list.clear()
        list.add(beam(512f, 640f, 768f, 640f))
        list.add(beam(768f, 640f, 1024f, 640f, ElementEnum.STEEL_M))
        list.add(beam(1024f, 640f, 1024f, 512f))
        MergeColumnsCommand(level).execute()
        assertEquals(3, list.size)
    }

    private fun calculate(level: Level, vararg beams: Beam): CalculateCommand {
        beams.forEach { level.drawSpace.canbasBeamList.add(it) }
        CreateBridgeModelSpaceCommand(level).execute()
        return CalculateCommand(level).also { it.execute() }
    }

    @Test
    fun oneBeamHoldsWhenStrongAndCrashesWhenWeak() {
        val strong = level()
        assertNull(calculate(strong, beam(512f, 640f, 1024f, 640f)).error)
        assertFalse(strong.caput)
        assertEquals(strong.scoreBoard.budgetUsed, strong.scoreBoard.finalPrice)
        assertEquals(strong.numberOfFrames, strong.modelSpace.frameRes.size())

        val weak = level()
        calculate(weak, beam(512f, 640f, 1024f, 640f, ElementEnum.STEEL_M))
        assertTrue(weak.caput)
        assertEquals(Int.MAX_VALUE, weak.scoreBoard.finalPrice)
        assertEquals(weak.numberOfFrames + 60, weak.modelSpace.frameRes.size())
        assertEquals(Level.Mode.ANIMATION, weak.mode)
    }

    @Test
    fun aBridgeOffItsSupportsIsNotStiffEnough() {
        val level = level()
        val command = calculate(level, beam(384f, 640f, 1152f, 640f))
        assertEquals("Your Bridge is not stiff enough, add more elements and/or supports to it", command.error)
    }

    private fun part(e: ElementEnum, n: Double, m: Double): BeamElementPartResult {
        val b = beam(0f, 0f, 10f, 0f, e)
        val element = BeamElement(b, level(), 1, 2, b.p1, b.p2, 1, 0, 3, 0, 0)
        return BeamElementPartResult(dk.bravavel.bridgeengineer.model.Line(b.p1, b.p2), 0, BeamElementPartResult.Forces(n, m), element)
    }

    @Test
    fun utilizationChecksBucklingAndConcreteInTension() {
        // Euler-style: |N| / (E * 10 * I / L^2); STEEL_S: 2.1e11 * 10 * 0.0066 / 100 = 1.386e8
        assertEquals(0.5, part(ElementEnum.STEEL_S, -0.693e8, 0.0).getUtilization(), 1e-3)
        assertTrue(part(ElementEnum.STEEL_S, -2e8, 0.0).istCaput())
        // Concrete reports buckling only above 0.6; CONCRETE_S: 3e10 * 10 * 0.05 / 100 = 1.5e8
        assertEquals(0.0, part(ElementEnum.CONCRETE_S, -0.75e8, 0.0).getUtilization(), 1e-9)
        assertEquals(0.7, part(ElementEnum.CONCRETE_S, -1.05e8, 0.0).getUtilization(), 1e-3)

        // Bending: |M| * h / 2 / I / strength; concrete in tension keeps a quarter of its strength
        val m = 1e5
        val plain = part(ElementEnum.CONCRETE_S, 0.0, m).getUtilization()
        assertEquals(m * 0.5 * 0.7 / 0.05 / 3e7, plain, 1e-6)
        assertEquals(plain * 4, part(ElementEnum.CONCRETE_S, 101.0, m).getUtilization(), 1e-6)
        assertEquals(part(ElementEnum.STEEL_S, 0.0, m).getUtilization(), part(ElementEnum.STEEL_S, 101.0, m).getUtilization(), 1e-12)
    }

    @Test
    fun lineLoadIsLinearInsideAndZeroOutside() {
        val load = LineLoad(1, 2f, 0f, 6f, 10f, 90f)
        assertEquals(0f, load.getLoadValueAtPoint(1.9f))
        assertEquals(0f, load.getLoadValueAtPoint(6.1f))
        assertEquals(5f, load.getLoadValueAtPoint(4f))
        assertEquals(10f, load.getLoadValueAtPoint(6f))

        // a load rising from 0 to 10 over the second half of a beam adds its own total, 25
        val level = level()
        val b = beam(0f, 0f, 10f, 0f)
        b.beamElement = BeamElement(b, level, 1, 2, b.p1, b.p2, 1, 0, 3, 0, 0)
        level.modelSpace.modelBeamList.add(b)
        level.modelSpace.frameRes.put(0, LevelFrame(0))
        level.modelSpace.staticLoadList.add(LineLoad(1, 5f, 0f, 10f, 10f, 90f))
        val vector = Matrix(6, 1)
        AddLoadsToLoadVectorCommand(level, vector, 0).execute()
        assertEquals(25.0, vector.get(1, 0) + vector.get(4, 0), 1e-3)
    }

    @Test
    fun deformedShapeTakesEachEndsAxialDisplacement() {
        val b = beam(0f, 0f, 10f, 0f)
        val element = BeamElement(b, level(), 1, 2, b.p1, b.p2, 1, 0, 3, 0, 0)
        val v = Matrix(6, 1)
        v.set(0, 0, 1.0)
        assertEquals(1.0, element.getNele(0f).times(v).get(0, 0), 1e-6)
        assertEquals(0.0, element.getNele(10f).times(v).get(0, 0), 1e-6)
    }

    @Test
    fun coordUtilsDistanceAngleAndParallels() {
        assertEquals(5f, CoordUtils.getDistance(p(0f, 0f), p(3f, 4f)))
        assertEquals(0f, CoordUtils.getAncle(p(0f, 0f), p(1f, 0f)))
        assertEquals(Math.PI / 2, CoordUtils.getAncle(p(0f, 0f), p(0f, 1f)).toDouble(), 1e-6)
        assertEquals(Math.PI, CoordUtils.getAncle(p(0f, 0f), p(-1f, 0f)).toDouble(), 1e-6)
        assertEquals(Math.atan(1.0) + Math.PI, CoordUtils.getAncle(p(0f, 0f), p(-1f, -1f)).toDouble(), 1e-6)
        assertEquals(7 * Math.PI / 4, CoordUtils.getAncle(p(0f, 0f), p(1f, -1f)).toDouble(), 1e-6)
        assertEquals(p(2f, 3f), CoordUtils.getCoordsBetween2Points(p(0f, 0f), p(4f, 6f), 0.5f))
        assertTrue(CoordUtils.isBeamsParalel(beam(0f, 0f, 10f, 10f), beam(5f, 0f, 25f, 20f)))
        assertFalse(CoordUtils.isBeamsParalel(beam(0f, 0f, 10f, 0f), beam(0f, 0f, 10f, 1f)))
    }
}
