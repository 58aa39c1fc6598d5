package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

/**
 *
 * This class takes the value and number of elementused and sums up the total price in
 * overall category. The result is a list of line objects where each line is a representation
 * of the different building elements categories.
 *
 * The supports list is added to the list of lines
 *
 * Data model:
 *     A line holds the:
 *     A object that identifies which model element that is of concern.
 *     The total price
 *     The number of units used
 */
class CreatePriceLinesCommand(level: Level) : AbstractLevelCommand(level) {

    val lines: MutableList<Line> = mutableListOf()

    /**
     * Adds one line per beam material in use (total length as units) and one line per
     * non-fixed support type in use (count as units).
     */
    override fun executeImpl() {
        // First lines in the summary are the elements made of different types of materials
        for (e in ElementEnum.values()) {
            // One line per element type, in enum order, and only for types that have beams.
            val beamsOfType = level.modelSpace.modelBeamList.filter { it.elementEnum === e }
            if (beamsOfType.isNotEmpty()) {
                var length = 0.0
                beamsOfType.forEach { length += it.lenght() }
                val price = e.price * length
                // Price and length are truncated to whole numbers only in the text; the sums
                // themselves are kept in full.
                lines.add(Line(e, "${price.toInt()}", "${length.toInt()}"))
            }
        }
        for (s in SupportEnum.values()) {
            // Fixed supports are skipped, so they never get a price line.
            if (s === SupportEnum.FIXED_SUPPORT) {
                continue
            }
            val supportsOfType = level.modelSpace.modelSupportList.filter { it.supportType === s }
            if (supportsOfType.isNotEmpty()) {
                val price = supportsOfType.size * s.price
                lines.add(Line(s, "$price", "${supportsOfType.size}"))
            }
        }
    }

    /**
     * theEnum holds either an ElementEnum or a SupportEnum, so readers must check its type.
     */
    data class Line(val theEnum: Any, val price: String, val units: String)
}
