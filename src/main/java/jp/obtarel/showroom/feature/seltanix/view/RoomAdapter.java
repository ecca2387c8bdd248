/*
 * Adapts a TalkList of TalkData rows to a list view and picks one cell class per row from that
 * row's fields. Callers load talks with add or addAll and then call configTalkList. It drops rows
 * whose st is "0", except owner online/offline rows, sorts by numeric id through this class's own
 * compare, and inserts date rows where the day changes. getView builds a fresh cell for every
 * position, so convertView is never reused. ArrayAdapter keeps the same list object, so its count
 * and sort act on mTalkList.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Comparator;
import java.util.Iterator;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.seltanix.view.cell.BaseCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.DateCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.MyMessageCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.OthersMessageCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.RoomOwnerOfflineCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.RoomOwnerOnlineCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.RoomOwnersImageCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.RoomOwnersMessageCell;
import jp.obtarel.showroom.feature.seltanix.view.cell.RoomOwnersVoiceCell;
import jp.obtarel.showroom.net.value.TalkData;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.DateTimeUtil;
import jp.obtarel.showroom.util.Logger;

/**
 * RoomAdapter
 */
public class RoomAdapter extends ArrayAdapter<TalkData> implements Comparator<TalkData> {

    private Context mContext;
    private TalkList<TalkData> mTalkList;
    private SeltaNixFragment mSeltaNix;


    /**
     * Passing talks to super and keeping it in mTalkList means both refer to one list. Resource id
     * 0 goes unused, because getView builds its own views.
     */
    public RoomAdapter(Context context, TalkList<TalkData> talks, SeltaNixFragment seltaNix) {
        super(context, 0, talks);

        mTalkList = talks;
        mContext = context;
        mSeltaNix = seltaNix;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /**
         * Set up layout and place contents according to cell type
         */
        BaseCell talkCell = null;

        // Argument check
        if (mTalkList.size() <= position) {
            // Returns null instead of throwing when the position is past the end of the list.
            Logger.errorf("position is over talk list size");
            return null;
        }

        TalkData talkData = mTalkList.get(position);
        // @todo after update view logic using talk status
        // Create cell instance based on talk info
        if(null == talkCell) {
            switch (getTalkCellType(talkData)) {
            case DATE:
                talkCell = new DateCell(mContext, mSeltaNix);
                break;

            case MY_MESSAGE:
                talkCell = new MyMessageCell(mContext, mSeltaNix);
                break;

            case OTHERS_MESSAGE:
                talkCell = new OthersMessageCell(mContext, mSeltaNix);
                break;

            case OWNER_OFFLINE:
                talkCell = new RoomOwnerOfflineCell(mContext, mSeltaNix);
                break;

            case OWNER_ONLINE:
                talkCell = new RoomOwnerOnlineCell(mContext, mSeltaNix);
                break;

            case OWNERS_IMAGE:
                talkCell = new RoomOwnersImageCell(mContext, mSeltaNix);
                break;

            case OWNERS_MESSAGE:
                talkCell = new RoomOwnersMessageCell(mContext, mSeltaNix);
                break;

            case OWNERS_VOICE:
                talkCell = new RoomOwnersVoiceCell(mContext, mSeltaNix);
                break;

            case UNKNOWN:
            default:
                // Rows with no match fall back to the plain others-message cell, for example ro 1
                // with pt "6", or a non-owner row with pt "2".
                talkCell = new OthersMessageCell(mContext, mSeltaNix);
                Logger.errorf("Unknown talk type");
                break;
            }
        }

        if (null != talkCell) {
            return talkCell.createView(talkData);
        } else {
            return null;
        }
    }

    /**
     * Get cell type by using talk data
     *
     * @param talkData
     * @return
     */
    private CellType getTalkCellType(TalkData talkData) {
        // The login user id is read from preferences on every call, which means once per row in
        // both configTalkList and getView.
        String userId = new UserPref_(App_.getInstance()).SR_LOGIN_USER_ID().get();
        CellType type = CellType.UNKNOWN;
        // Date rows are checked first, so their other fields are never looked at.
        if (talkData.isDateData) {
            type = CellType.DATE;
        } else if (1 == talkData.ro) {
            if ("1".equals(talkData.pt)) {
                type = CellType.OWNERS_MESSAGE;
            } else if ("2".equals(talkData.pt)) {
                type = CellType.OWNERS_IMAGE;
            } else if ("3".equals(talkData.pt)) {
                type = CellType.OWNERS_VOICE;
            } else if ("4".equals(talkData.pt)) {
                type = CellType.OWNER_ONLINE;
            } else if ("5".equals(talkData.pt)) {
                type = CellType.OWNER_OFFLINE;
            }
        } else if (null != talkData.u && talkData.u.equals(userId) && "1".equals(talkData.pt)) {
            type = CellType.MY_MESSAGE;
        } else if (null != talkData.u && !talkData.u.equals(userId) && "1".equals(talkData.pt)) {
            type = CellType.OTHERS_MESSAGE;
        }
        return type;
    }

    /**
     * Config talk list data before setting up a listview
     */
    public void configTalkList() {
        // Configure message status
        Iterator<TalkData> it = mTalkList.iterator();
        while (it.hasNext()) {
            TalkData talkData = it.next();
            CellType type = getTalkCellType(talkData);
            // Owner online/offline rows are kept whatever their st is. Other rows with st "0" are
            // removed through the iterator, the only way to delete during this loop without a
            // ConcurrentModificationException.
            if (type != CellType.OWNER_ONLINE && type != CellType.OWNER_OFFLINE) {
                if ("0".equals(talkData.st)) {
                    it.remove();
                }
            }
        }

        // Sort message list by id
        sort(this);

        // Insert date bar cell
        insertDateCell();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(TalkData talkData1, TalkData talkData2) {
        int ret = 0;
        // Ids must be numeric strings; Double.parseDouble throws on anything else, including null.
        // Comparing as doubles lets half-step date cell ids sit between whole-numbered talks.
        double id1 = Double.parseDouble(talkData1.id);
        double id2 = Double.parseDouble(talkData2.id);

        if (id1 > id2) {
            ret = 1;
        } else if (id1 < id2) {
            ret = -1;
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Insert date cell
     */
    private void insertDateCell() {
        // An empty list has no first timestamp to start from, so nothing is inserted.
        if (mTalkList.isEmpty()) {
            return;
        }
        TalkData talkData = mTalkList.get(0);
        String timestamp = talkData.ts;

        // The size is re-read on each pass because insertions grow the list, and the first row
        // sets the starting day, so no date row goes before it. Example: id "10" on day A and id
        // "11" on day B. At i=1 the day differs, so a date row with id "10.5" and 11's ts is
        // inserted at index 1. At i=2 row 11 matches the new timestamp and nothing more is added.
        for (int i = 0; i < mTalkList.size(); i++) {
            TalkData talkDataClone = mTalkList.get(i);

            if (!DateTimeUtil.isSameDateSec(timestamp, talkDataClone.ts)) {
                timestamp = talkDataClone.ts;
                // An existing date row carries the ts of the row after it. A repeat call therefore
                // moves timestamp forward at the date row without adding a second one.
                if (!talkDataClone.isDateData) {
                    TalkData newTalkData = new TalkData();
                    // Half a step below the talk's id, so a later sort by compare keeps the date
                    // row just ahead of its talk.
                    newTalkData.id = Double.toString(Double.parseDouble(talkDataClone.id) - 0.5);
                    newTalkData.isDateData = true;
                    newTalkData.ts = timestamp;
                    // st "1" keeps the row from being dropped by the st "0" filter in later
                    // configTalkList calls.
                    newTalkData.st = "1";
                    // Uses the index form of add, which TalkList does not override, so no
                    // duplicate-id check is made.
                    mTalkList.add(i, newTalkData);
                }
            }
        }
    }

    /**
     * Remove talk from talk list
     *
     * @param reservedId
     */
    public void remove(String reservedId) {
        // Delegates to TalkList's removal by id; nothing here notifies the list view.
        mTalkList.remove(reservedId);
    }

    /*
     *
     *  (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#add(java.lang.Object)
     */
    @Override
    public void add(TalkData talkData) {
        // Add talk to talk list
        mTalkList.add(talkData);
    }

    /**
     * Add all talk list
     *
     * @param talkList
     */
    public void addAll(TalkList<TalkData> talkList) {
        // Each row goes through TalkList.add, so duplicates within or across batches are dropped
        // one at a time.
        for (TalkData talkData : talkList) {
            mTalkList.add(talkData);
        }
    }


    enum CellType {
        UNKNOWN, MY_MESSAGE, OTHERS_MESSAGE, OWNERS_MESSAGE, OWNERS_VOICE, OWNERS_IMAGE, OWNER_ONLINE, OWNER_OFFLINE, DATE
    }
}
