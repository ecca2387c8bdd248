// Stand-in for the live broadcast SDK (camera filters, overlay drawing and the broadcaster session run
// on a device and an outside SDK that the project does not hold): it keeps the state it is given and
// captures and sends nothing.
package lib.common.app.live.broadcast.session;

public class BroadcastConfig {
}
