/*
 * Holds a duration (default 0) plus lists of frames, vertex groups and materials. The getters
 * return the live lists, so callers fill and edit them in place.
 */
package render.data;

import java.util.ArrayList;

public class Scene {

    /**
     * Written by setDuration, and otherwise read only through this public field.
     */
    public long duration = 0;
    public ArrayList<Frame> frames = new ArrayList();
    public ArrayList<VertexGroup> groups = new ArrayList();
    public ArrayList<Material> materials = new ArrayList();

    public Scene() {

    }

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public ArrayList<VertexGroup> getGroups() {
        return groups;
    }

    public ArrayList<Frame> getFrames() {
        return frames;
    }

    public void setDuration(long duration) { this.duration = duration; }
}
