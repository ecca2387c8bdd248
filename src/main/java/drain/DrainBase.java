/*
 * Empty subclass that inherits the wip counter from DrainCounterBase unchanged.
 */
package drain;

public class DrainBase extends DrainCounterBase {}
