/*
 * Collects the bridge element kinds a level offers, split into cable, steel and concrete, along
 * with the support kinds. Each add method appends its varargs to the matching list and does not
 * skip duplicates.
 */
package dk.bravavel.bridgeengineer.model.level

import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum

import java.io.Serializable

/**
 * Holder info about available BRIDGE parts to create the bridge
 */

class AvailableBridgeParts : Serializable {
    /**
     * The capacities given here are only starting sizes, and each list grows past them as needed.
     */
    var cableEnum: MutableList<ElementEnum> = ArrayList(2)
    var steelEnum: MutableList<ElementEnum> = ArrayList(3)
    var concreteEnum: MutableList<ElementEnum> = ArrayList(3)
    var supportEnum: MutableList<SupportEnum> = ArrayList(2)

    fun addSteelEnums(vararg enums: ElementEnum) {
        steelEnum.addAll(enums.asList())
    }

    fun addCableEnums(vararg enums: ElementEnum) {
        cableEnum.addAll(enums.asList())
    }

    fun addConcreteEnums(vararg enums: ElementEnum) {
        concreteEnum.addAll(enums.asList())
    }

    fun addSupportEnums(vararg enums: SupportEnum) {
        supportEnum.addAll(enums.asList())
    }
}
