/*
 * Gives each serializable model part an integer id.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import java.io.Serializable

interface Entity:Serializable{
    val id:Int
}
