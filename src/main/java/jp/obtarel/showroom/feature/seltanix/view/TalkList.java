/*
 * Keeps TalkData rows in an ArrayList, refuses any whose id is null or already present, and lets a
 * row be removed by its id. Both methods scan the whole list, so each takes time linear in its
 * size, and both synchronize on the list.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import java.util.ArrayList;
import java.util.Iterator;

import jp.obtarel.showroom.net.value.TalkData;
import jp.obtarel.showroom.util.Logger;

/**
 * List of talks that rejects entries with a duplicate talk ID
 */
public class TalkList<E> extends ArrayList<E> {

    /**
     * Removes the talk with the given ID and returns it, or null if none matches
     */
    public synchronized E remove(String reservedId) {
        E ret = null;

        // A null id matches nothing, so null is returned at once.
        if (null == reservedId) {
            return ret;
        }

        Iterator<E> it = this.iterator();
        while (it.hasNext()) {
            E elem = it.next();
            if (elem instanceof TalkData) {
                String curId = ((TalkData)elem).id;
                if (reservedId.equals(curId)) {
                    ret = elem;
                    // This resolves to ArrayList.remove(Object). The break stops the iterator
                    // before it is used again after this structural change.
                    remove(ret);
                    break;
                }
            }
        }

        return ret;
    }

    /* (non-Javadoc)
     * @see java.util.ArrayList#add(java.lang.Object)
     */
    @Override
    public synchronized boolean add(E talkData) {
        // Anything that is not a TalkData is refused, and stored elements that are not TalkData
        // are skipped during the id check.
        if (null != talkData && talkData instanceof TalkData) {
            String newId = ((TalkData)talkData).id;
            if (null != newId) {
                Iterator<E> it = this.iterator();
                while(it.hasNext()) {
                    E elem = it.next();
                    if (elem instanceof TalkData) {
                        String oldId = ((TalkData)elem).id;
                        if (null != oldId && oldId.equals(newId)) {
                            return false;
                        }
                    }
                }
                super.add(talkData);
                return true;
            } else {
                Logger.errorf("Talk ID is null");
                return false;
            }
        } else {
            Logger.errorf("Pass TalkData as parameter");
            return false;
        }
    }

    private static final String TAG = "TalkList";
    private static final long serialVersionUID = 3049890233302152132L;
}
