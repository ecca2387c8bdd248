/*
 * Reads an XML control file into a list of Sequence objects holding FileGroup lists, which hold
 * BattleType file entries. parse handles only start tags, attaching each group to the last
 * sequence created and each file to the last group of that sequence. The nesting therefore follows
 * document order, not element containment. collectFiles, also reached through listFiles, and
 * maxTotalTime read the sequences list that parse fills. collectFiles expects parse to have
 * created it and throws NullPointerException otherwise.
 */
package app.download;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ControlFileParser {

    // ルート名 アクセス可(ユーティリティ)
    public final String rootTag = "FileDownloadControlData";
    // ルール値 アクセス可(ユーティリティ)
    public final String randomRule = "random";

    public int counter = 0;
    public boolean parsed = false;
    public ArrayList sequences = null;


    public ControlFileParser() {
    }

    // コントロールファイルのXMLをパース
    public boolean parseXml(String xmlString) {
        return this.parse(xmlString);
    }

    /**
     * Returns false when input setup or the event walk throws, for example on a non-numeric
     * totaltime or timestamp; entries added before the failure stay in sequences, and a second
     * call appends to the same list.
     */
    public final boolean parse(String xmlString) {
        String tagName;
        Sequence sequenceNode = null;
        FileGroup groupNode = null;
        BattleType songFileNode = null;

        String attrName, attrValue;

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlString));
        } catch(XmlPullParserException e) {
            return false;
        }

        try {
            int eventType = parser.getEventType();
            while (eventType != 1) { // END_DOCUMENT
                switch(eventType) {
                    case 2: // START_TAG
                        tagName = parser.getName();
                        if (tagName.equals("sequence")) { // シーケンス
                            sequenceNode = new Sequence();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attrName = parser.getAttributeName(i);
                                attrValue = parser.getAttributeValue(i);
                                if (attrName.equals("filetype")) {
                                    sequenceNode.fileType = attrValue;
                                } else if (attrName.equals("rule")) {
                                    sequenceNode.rule = attrValue;
                                } else if (attrName.equals("totaltime")) {
                                    sequenceNode.totalTime = Integer.valueOf(attrValue);
                                }
                            }
                            // The list is created lazily and kept across calls, so results from
                            // repeated parses accumulate.
                            if (sequences == null) {
                                sequences = new ArrayList(0);
                            }
                            sequences.add(sequenceNode);
                        }else if (tagName.equals("group")) { // ファイルグループ
                            groupNode = new FileGroup();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attrName = parser.getAttributeName(i);
                                attrValue = parser.getAttributeValue(i);
                                if (attrName.equals("")) {
                                    groupNode.name = attrValue;
                                }
                            }
                            // A group that comes before any sequence is parsed but not stored.
                            if (sequences != null) {
                                int lastNumber = sequences.size();
                                Sequence lastNode = (Sequence)sequences.get(lastNumber - 1);
                                if (lastNode.groups == null) {
                                    lastNode.groups = new ArrayList(0);
                                }
                                lastNode.groups.add(groupNode);
                            }
                        } else if (tagName.equals("file")) { // ファイルアイテム
                            songFileNode = new BattleType();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attrName = parser.getAttributeName(i);
                                attrValue = parser.getAttributeValue(i);
                                if (attrName.equals("")) {
                                    songFileNode.id = attrValue;
                                } else if (attrName.equals("encrypt")) {
                                    songFileNode.encrypt = attrValue;
                                } else if(attrName.equals("compress")) {
                                    songFileNode.compress = attrValue;
                                } else if(attrName.equals("timestamp")) {
                                    songFileNode.timestamp = Integer.valueOf(attrValue);
                                }
                            }
                            // nextText reads the element's text and moves to its end tag; a file
                            // element with child elements throws here and parse returns false.
                            songFileNode.fileName = parser.nextText();

                            // The file takes its fileType from the current sequence; if that
                            // sequence has no group yet, the file is dropped.
                            if (sequences != null) {
                                int lastNumber = sequences.size();
                                Sequence lastNode = (Sequence)sequences.get(lastNumber - 1);
                                songFileNode.fileType = lastNode.fileType;
                                if (lastNode.groups != null) {
                                    lastNumber = lastNode.groups.size();
                                    FileGroup lastGroupNode = (FileGroup)lastNode.groups.get(lastNumber - 1);
                                    songFileNode.groupName = lastGroupNode.name;
                                    if (lastGroupNode.files == null) {
                                        lastGroupNode.files = new ArrayList(0);
                                    }
                                    lastGroupNode.files.add(songFileNode);
                                }
                            }
                        }
                        break;
                    default:

                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // コントロールファイルを指定画面番号の専曲別にリストアップする
    public ArrayList listFiles(int pageNo) {
        ArrayList subFiles = collectFiles( pageNo );

        return subFiles;
    }
    // 最大トータル時間
    public int maxTotalTime() {
        int maxTime = -1;
        Sequence sequenceNode;

        // 全シーケンスの最大トータル時間を返す
        if (sequences != null) {
            for (int i = 0; i < sequences.size(); i++) {
                sequenceNode = (Sequence) sequences.get(i);
                if (maxTime < sequenceNode.totalTime) {
                    maxTime = sequenceNode.totalTime;
                }
            }
        }
        return maxTime;
    }
    //
    // 対象ファイルを画面番号で絞り込んで収集
    //
    public final ArrayList collectFiles( int pageNo ) {
        ArrayList subFiles = new ArrayList(0);
        Sequence sequenceNode;
        FileGroup groupNode;
        BattleType songFileNode;
        int i, j, k, l, n;
        int ka;

        // Throws NullPointerException if parse never created a sequence.
        n = sequences.size();

        for (i = 0; i < n; i++) {
            // リストアップする領域についてのループ
            sequenceNode = (Sequence)sequences.get(i);
            if (sequenceNode.fileType.equals("")) continue;
            if (sequenceNode.fileType.equals("")) continue;
            if (sequenceNode.groups == null) continue;

            k = sequenceNode.groups.size();
            for (j = 0; j < k; j++) {
                // 領域ブロックについてのループ
                groupNode = (FileGroup)sequenceNode.groups.get(j);

                // For sequences of the file type tested here, only one group is kept: with pageNo
                // 3, rule "random" keeps the group named "3", while any other rule keeps the group
                // named "1".
                if (sequenceNode.fileType.equals("")) {
                    // ランダム指定でなければ画面番号1のグループを使う
                    int groupPageNo = pageNo;
                    if (!sequenceNode.rule.equals("random")) {
                        groupPageNo = 1;
                    }
                    if (groupNode.name.equals(Integer.toString(groupPageNo)) == false) {
                        continue;
                    }
                }

                // ファイルアイテムについてのループ
                if (groupNode.files == null) {
                    continue;
                }
                l = groupNode.files.size();
                for (ka = 0; ka < l; ka++) {
                    songFileNode = (BattleType)groupNode.files.get(ka);
                    subFiles.add(songFileNode);
                }
            }
        }

        // タイムスタンプ順にソート
        SequenceComparator comparator = new SequenceComparator();
        // Collections.sort is stable, so entries with equal timestamps keep the order in which
        // they were collected.
        Collections.sort(subFiles, comparator);

        return subFiles;
    }

}
