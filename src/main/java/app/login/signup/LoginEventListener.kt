/*
 * Declares an empty listener interface; it has no members to implement.
 */
package app.login.signup

interface LoginEventListener
