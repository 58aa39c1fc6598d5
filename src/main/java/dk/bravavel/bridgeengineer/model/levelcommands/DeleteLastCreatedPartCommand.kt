/*
 * Undoes the newest entry in the drawing's history list. Split entries turn into a fixed number of
 * recursive undos, and plain entries reverse an ADD or REMOVE of a beam or support.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.HistoryItem
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class DeleteLastCreatedPartCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        println("executeImpl")
        val history = level.drawSpace.history
        // Reading the last element throws on an empty history, so at least one entry must exist.
        val historyContent = history[history.size - 1]
        // BEAMSPLIT removes its own entry and then undoes four more parts (0..3). BEAMSPLITDOUBLE
        // undoes seven (0..6).
        if (historyContent.action == HistoryItem.BEAMSPLIT) {
            // The split entry is dropped first so that each recursive call reads the next older
            // entry.
            history.removeAt(history.size - 1)
            for (i in 0..3) {
                DeleteLastCreatedPartCommand(level).execute()
            }

            return
        } else if (historyContent.action == HistoryItem.BEAMSPLITDOUBLE) {
            history.removeAt(history.size - 1)
            for (i in 0..6) {
                DeleteLastCreatedPartCommand(level).execute()
            }
            return
        }


        // ADD means the part was added, so undo removes it. REMOVE means it was deleted, so undo
        // adds it back.
        if (historyContent.ele is Beam && historyContent.action == HistoryItem.ADD) {
            println("about to move beam")
            // Removal goes by list equality with the stored element.
            level.drawSpace.canbasBeamList.remove(historyContent.ele)
        }

        if (historyContent.ele is Beam && historyContent.action == HistoryItem.REMOVE) {
            level.drawSpace.canbasBeamList.add(historyContent.ele)
        }

        // Fixed supports are never removed or re-added, and this branch returns before the history
        // is touched.
        if (historyContent.ele is Support) {
            if (historyContent.ele.supportType == SupportEnum.FIXED_SUPPORT) {
                return
            }

            if (historyContent.action == HistoryItem.ADD) {
                level.drawSpace.canvasSupportList.remove(historyContent.ele)
            } else if (historyContent.action == HistoryItem.REMOVE) {
                level.drawSpace.canvasSupportList.add(historyContent.ele)
            }
        }



        history.remove(historyContent)
        history.removeAt(history.size - 1)
    }
}
