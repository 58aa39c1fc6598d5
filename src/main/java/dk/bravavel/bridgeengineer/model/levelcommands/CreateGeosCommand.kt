package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Geo
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * Takes all end points from the beam list and creates one geo for each distinct point.
 * A support lying on a newly created geo gets that geo's number.
 */
class CreateGeosCommand(level: Level) : AbstractLevelCommand(level) {
    private var geoCounter: Int = 0

    override fun executeImpl() {
        for (b in modelSpace.modelBeamList) {
            b.geoPointBegin = getGeoForPoint(b.p1)
            b.geoPointEnd = getGeoForPoint(b.p2)
        }
    }

    private fun getGeoForPoint(p: DPoint?): Int {
        for (geo in modelSpace.geoList) {
            // Points are matched by equality, so ends that differ slightly get separate geos and
            // do not connect.
            if (geo.coords == p) {
                return geo.number
            }
        }
        //The point was not added before so create a new geo
        val geo = Geo(p!!, geoCounter)
        //Check that the geopoint has a support
        for (s in modelSpace.modelSupportList) {
            if (s.p == geo.coords) {
                // Every support at this point gets the number, including duplicates at the same
                // spot.
                s.geoPoint = geoCounter
            }
        }
        modelSpace.geoList.add(geo)
        geoCounter++

        return geo.number
    }
}
