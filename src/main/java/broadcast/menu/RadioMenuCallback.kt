/*
 * Declares RadioMenuCallback, an interface with no members.
 */
package broadcast.menu

interface RadioMenuCallback {
}
