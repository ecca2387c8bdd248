/*
 * Builds a two-part quest table: a column of colored level cells in questHeader and a matching
 * column of rows in questContent, with one cell and one row per QuestData. Each row shows goal
 * points, title and remaining items. The three view fields must be bound before initDimensions
 * runs, because initDimensions reads the pixel sizes that createRow and createTextView use and
 * then calls rebuildRows. setQuests swaps in a new list and point total and rebuilds both columns.
 * onMeasure keeps the columns aligned: it widens rows to the scroll view and gives each header
 * cell its row's height.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.QuestData;

import app.core.shared.util.NumberUtil;

public class QuestListView extends FrameLayout {

    public HorizontalScrollView tableScrollView;

    public LinearLayout questHeader;

    public LinearLayout questContent;

    public ArrayList<QuestData> quests;
    /**
     * The user's current points; any quest whose goal_point is at or below this value is drawn as
     * done.
     */
    public int userPoint;

    /**
     * Pixel sizes that initDimensions fills from dimension resources; createRow and createTextView
     * read them.
     */
    public int textPadding;
    public int pointWidth;
    public int remainNumWidth;

    public QuestListView(Context context, ArrayList<QuestData> quests, int userPoint) {
        super(context);
        this.quests = quests;
        this.userPoint = userPoint;
    }

    public void initDimensions() {
        textPadding = getResources().getDimensionPixelOffset(R.dimen.quest_list_text_padding);
        pointWidth = getResources().getDimensionPixelOffset(R.dimen.quest_list_point_width);
        remainNumWidth = getResources().getDimensionPixelOffset(R.dimen.quest_list_remain_num_width);
        rebuildRows();
    }

    /**
     * Returns one horizontal row for the quest. position only picks the stripe color: even
     * positions get sr_primary and odd ones sr_primary_dark, so rows 0, 1 and 2 alternate.
     */
    public View createRow(QuestData quest, int position) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.sr_primary : R.color.sr_primary_dark));

        // a quest counts as done when acquired, sold out, or already reached by the user's points
        boolean done = quest.is_acquired;
        // && binds tighter than ||, so this reads as (limited and sold out) or goal reached. With
        // number_of_items 10 and rest_items 0 the quest is done; with number_of_items 0, only the
        // points test or is_acquired can mark it done.
        if (quest.number_of_items != 0 && quest.rest_items == 0 || quest.goal_point <= userPoint) {
            done = true;
        }

        TextView pointView = createTextView(done);
        pointView.setText(NumberUtil.format(quest.goal_point));
        row.addView(pointView, new LinearLayout.LayoutParams(pointWidth, LayoutParams.WRAP_CONTENT));

        TextView nameView = createTextView(done);
        nameView.setText(quest.title);
        // Zero width with weight 1 lets the title take whatever width the fixed point and
        // remaining columns leave.
        row.addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        TextView numView = createTextView(done);
        // Zero number_of_items shows a dash; otherwise the text is remaining over total, e.g.
        // 3/10.
        if (quest.number_of_items == 0) {
            numView.setText("-");
        } else {
            numView.setText(quest.rest_items + "/" + quest.number_of_items);
        }
        // Only acquired quests get the check icon, drawn right of the count; a quest done by
        // points or by selling out shows just the grey text.
        if (quest.is_acquired) {
            numView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            numView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.room_event_label_margin));
        }
        // The wrapper keeps numView at its own size inside the fixed remainNumWidth column.
        FrameLayout numViewWrap = new FrameLayout(getContext());
        numViewWrap.addView(numView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(numViewWrap, new LinearLayout.LayoutParams(remainNumWidth, LayoutParams.WRAP_CONTENT));

        return row;
    }

    /**
     * The level cell text is never greyed. Its background comes from quest.color, and
     * Color.parseColor throws IllegalArgumentException if it cannot parse that string.
     */
    public View createLevelCell(QuestData quest) {
        TextView levelCell = createTextView(false);
        levelCell.setBackgroundColor(Color.parseColor(quest.color));
        levelCell.setText(NumberUtil.format(quest.quest_level));
        levelCell.setGravity(Gravity.CENTER_HORIZONTAL);
        return levelCell;
    }

    /**
     * Shared text style: grey for done quests, white otherwise, 12sp, with textPadding on every
     * side.
     */
    public TextView createTextView(boolean done) {
        TextView ret = new TextView(getContext());
        if (done) {
            ret.setTextColor(getResources().getColor(R.color.secondary_text_light));
        } else {
            ret.setTextColor(Color.WHITE);
        }
        ret.setTextSize(12); //sp
        ret.setPadding(textPadding, textPadding, textPadding, textPadding);
        return ret;
    }

    /**
     * Keeps the first child of each column as the layout provided it, drops the rest, then appends
     * one level cell and one row per quest in list order. This keeps header child i and content
     * child i describing the same entry. Both columns must already hold that first child.
     */
    public void rebuildRows() {
        View childHeader = questHeader.getChildAt(0);
        View childContent = questContent.getChildAt(0);

        questHeader.removeAllViews();
        questContent.removeAllViews();

        questHeader.addView(childHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        questContent.addView(childContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int cnt = 0;
        for (QuestData quest: quests) {
            questHeader.addView(createLevelCell(quest), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            questContent.addView(createRow(quest, cnt), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            cnt++;
        }
    }

    public void setQuests(ArrayList<QuestData> quests, int userPoint) {
        this.quests = quests;
        this.userPoint = userPoint;
        rebuildRows();
    }

    /**
     * Measures three times: the first pass gives the scroll view a width, the second applies the
     * widened row widths, and the third picks up the new header minimum heights.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // stretch rows to at least the scroll view width, then match header cell heights to the rows
        int containerWidth = tableScrollView.getMeasuredWidth();
        // Example: a scroll view measured at 300 px with a minimum width of 480 px gives every row
        // 480 px, so the table scrolls sideways instead of shrinking.
        int minWidth = getResources().getDimensionPixelSize(R.dimen.room_event_quest_min_width);
        containerWidth = Math.max(containerWidth, minWidth);
        for (int i=0; i<questContent.getChildCount(); i++) {
            View child = questContent.getChildAt(i);
            child.getLayoutParams().width = containerWidth;
            child.setLayoutParams(child.getLayoutParams());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Loops over the content children and indexes the header with the same i, which relies on
        // both columns having the equal child counts that rebuildRows produces.
        for (int i=0; i<questContent.getChildCount(); i++) {
            View header = questHeader.getChildAt(i);
            header.setMinimumHeight(questContent.getChildAt(i).getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
