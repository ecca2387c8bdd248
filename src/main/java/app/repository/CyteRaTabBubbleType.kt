/*
 * Three stateless singleton states, so a when over them needs no else branch.
 */
package app.repository

sealed interface CyteRaTabBubbleType {
    object IdleState : CyteRaTabBubbleType

    object LoadingState : CyteRaTabBubbleType

    object DoneState : CyteRaTabBubbleType
}
