/*
 * Adds one public atomic counter, wip, starting at zero, to Composer.
 */
package drain;

import java.util.concurrent.atomic.AtomicInteger;

public class DrainCounterBase extends Composer {

    public final AtomicInteger wip = new AtomicInteger();

}
