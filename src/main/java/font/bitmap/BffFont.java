/*
 * Loads a glyph font image into a little-endian buffer, then draws glyph records on demand into
 * square bitmaps of two bytes per pixel and caches them with reference counts. Each record sits at
 * a byte offset that also serves as its code, and the byte at offset+2 selects one of two separate
 * caches, regular and small. Each cache has its own glyph list, bitmap slot pool and grid cursor.
 * parseHeader (or loadData) must run before findOrCreateGlyph, and each findOrCreateGlyph should
 * be matched by a releaseBitmap so that slots go back to the pool.
 */
package font.bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import karaoke.KaraokeLog;

public class BffFont {

    //データ・カーソル
    public ByteBuffer data;
    /**
     * Expansion table of 1024 bytes built by parseHeader, so that one source byte becomes four
     * output bytes with a single put.
     */
    public byte[] table;
    /**
     * Next free cell in the 19-column regular grid; x wraps to 0 and y steps down when x reaches
     * 19.
     */
    public short cursorX, cursorY;
    /**
     * Same cursor for the small cache, whose grid is 20 columns wide.
     */
    public short altCursorX, altCursorY;
    /**
     * 0 makes parseHeader refuse to load; the constructor and releaseBitmap set 1, and
     * createBitmap sets 2 when adding a slot fails.
     */
    public int state = 0;

    //リスト(通常サイズ、小サイズ)
    public ArrayList regularGlyphs;
    public ArrayList altGlyphs;
    /**
     * The two slot pools match the two glyph lists; their slots have sides of 106 and 50.
     */
    public ArrayList bitmaps;
    public ArrayList altBitmaps;

    public BffFont() {
        //キャッシュ用リスト
        regularGlyphs = new ArrayList();
        altGlyphs = new ArrayList();
        bitmaps = new ArrayList();
        altBitmaps = new ArrayList();

        // Any state other than 0 lets parseHeader run.
        state = 1;
    }

    public GlyphEntry getGlyph(int charCode) {
        return this.findOrCreateGlyph(charCode);
    }

    // BFFコード読み込みデータ解析用
    public int loadData(byte[] bffData) {
        return this.parseHeader(bffData);
    }

    public void freeBitmap(int key, byte format) {
        this.releaseBitmap(key, format);
    }

    public void clearAll() {
        // Drops both caches and both slot pools, but the cursors keep their values, so later
        // glyphs continue from the current cells.
        regularGlyphs.clear();
        altGlyphs.clear();
        bitmaps.clear();
        altBitmaps.clear();
    }

    public void clearGlyphs() {
        // Keeps the slot pools, so their buffers stay allocated and keep their available flags.
        regularGlyphs.clear();
        altGlyphs.clear();

    }


    //BFモード読み込みデータ解析用
    public final int parseHeader(byte[] bffData) {
        // State 0 rejects loading; every other state goes ahead.
        if (state == 0) {
            return -1;
        }
        // Both grid cursors restart at cell (0,0); the glyph lists are not cleared here.
        this.cursorX = 0;
        this.cursorY = 0;
        this.altCursorX = 0;
        this.altCursorY = 0;

        state = 1;

        this.table = new byte[4 * 256];
        // Row i's two values go to bytes i*4..i*4+3 as x low, x high, y low, y high; for example,
        // x = 0x1234 is stored as 0x34 then 0x12.
        for (int i = 0; i < 256; i++) {
            short x = (short) ShapeTable.table[i][0];
            table[i * 4] = (byte) (x & 0xff);
            table[i * 4 + 1] = (byte) (x >> 8);

            short y = (short) ShapeTable.table[i][1];
            table[i * 4 + 2] = (byte) (y & 0xff);
            table[i * 4 + 3] = (byte) (y >> 8);
        }

        // Little-endian order makes the later getShort calls read width and height low byte first.
        this.data = ByteBuffer.allocateDirect(bffData.length).order(ByteOrder.LITTLE_ENDIAN);
        data.put(bffData);
        ((Buffer) data).position(0);

        // The first two bytes must be 0x04 then 0x07; the position is reset afterwards so relative
        // reads start from 0.
        byte type1 = data.get();
        byte type2 = data.get();
        ((Buffer) data).position(0);
        if (type1 != 0x04 || type2 != 0x07) {
            KaraokeLog.warn("FontManager", "bff data is invalid");
            return -1;
        }

        return 0;
    }

    //レジューム個所・矩形ジェネレータ
    public final GlyphEntry findOrCreateGlyph(int code) {
        // Starts with the regular cache and cursor, and switches below when the record's mode byte
        // is 1.
        ArrayList glyphs = regularGlyphs;
        short x = cursorX;
        short y = cursorY;
        int maxGlyphCount;

        // The code is a byte offset and must leave room for the 7-byte record header (mode at +2,
        // width and height at +3 and +5); with 100 bytes of data, offsets 0 to 93 pass.
        if (code < 0 || data.capacity() - 7 < code) {
            KaraokeLog.warn("FontManager", "offset4 is invalid");
            return null;
        }
        byte regularMode = data.get(code + 2);

        ((Buffer) data).position(0);

        // Mode 1 uses the small cache with a 20x20 grid (400 entries); any other mode uses the
        // regular cache with 19x19 (361 entries).
        if (regularMode == 1) {
            glyphs = altGlyphs;
            x = altCursorX;
            y = altCursorY;
            maxGlyphCount = 20;
        } else {
            maxGlyphCount = 19;
        }

        GlyphEntry entry = findGlyph(glyphs, code);

        if (null == entry) {
            // Once the grid is full, the first entry with no holders is taken over and keeps its
            // cell; if every entry is held, null is returned and no cursor moves.
            if (maxGlyphCount * maxGlyphCount <= glyphs.size()) {
                //空いてる矩形を取得
                for (int i = 0; i < glyphs.size(); i++) {
                    if (((GlyphEntry) glyphs.get(i)).getRefCount() == 0) {
                        entry = (GlyphEntry) glyphs.get(i);
                        break;
                    }
                }
                //空き矩形が見つからないor既存矩形も見つからない→もう無理
                if (entry == null) {
                    //終了
                    return null;
                }
            } else {
                //空矩形の生成
                entry = new GlyphEntry();
                glyphs.add(entry);
                entry.setLeft(x);
                entry.setTop(y);
            }

            //矩形ジェネレータ
            if (++x >= maxGlyphCount) {
                // The cursor advances after every newly assigned entry, including a taken-over
                // one; for example, regular cursor (18,0) places the glyph at (18,0) and then
                // moves to (0,1).
                x = 0;
                ++y;
            }

            //set properties
            entry.setCharCode(code);
            entry.setFormat(regularMode);
            // createBitmap can return null for a bad record, and the entry is still returned with
            // that null bitmap.
            entry.setBitmap(createBitmap(code, regularMode));
            entry.setRefCount(0);
            // ready false marks a bitmap drawn just now; the count of 0 becomes 1 at acquire
            // below.
            entry.setReady(false);
        } else if (entry.getRefCount() == 0) {
            //a freed glyph gave its buffer back, so it is drawn again into a buffer it holds
            entry.setBitmap(createBitmap(code, regularMode));
            entry.setReady(false);
        } else {
            ((Buffer) entry.getBitmap()).clear();
            // The entry is held elsewhere, so its drawn bitmap is shared and only rewound to
            // position 0 for reading.
            entry.setReady(true);
        }
        // Every non-null return adds one holder, which releaseBitmap must later remove with the
        // same code and mode.
        entry.acquire();

        // For an entry that already existed, x and y are unchanged, so this writes the cursor back
        // as it was.
        if (regularMode != 1) {
            cursorX = x;
            cursorY = y;
        } else {
            altCursorX = x;
            altCursorY = y;
        }
        return entry;
    }

    //キャッシュ
    public final ByteBuffer createBitmap(int offset, byte format) {

        ArrayList bitmaps = this.bitmaps;
        short width = 0;
        short height = 0;
        // The regular pool's square limit is 106 pixels; format 1 switches below to the small pool
        // and a limit of 50.
        int maxWidth = 106;
        int maxHeight = 106;
        // Same header bounds check as in findOrCreateGlyph.
        if (offset < 0 || data.capacity() - 7 < offset) {
            KaraokeLog.warn("FontManager", "bffdata is invalid" + format + offset);
            return null;
        }
        ((Buffer) data).position(offset + 3);
        // The relative reads from offset+3 leave the position at offset+7, where the pixel bytes
        // begin, and the loop below reads on from there.
        width = data.getShort();
        height = data.getShort();

        if (format == 1) {
            bitmaps = altBitmaps;
            maxWidth = 50;
            maxHeight = 50;
        }

        // Rejects negative or oversized sides, formats above 1, and records whose pixel bytes
        // (width*height/2, two pixels per byte) run past the data; for example, 10x12 needs 60
        // bytes after offset+7.
        if (width < 0 || height < 0 || data.remaining() < height * width / 2 || 1 < format || (format == 0 && (width > maxWidth || height > maxHeight)) || (format == 1 && (width > maxWidth || height > maxHeight))) {
            KaraokeLog.warn("FontManager", "bffdata is invalid" + format + width + height);
            return null;
        }

        ByteBuffer buffer = null;

        //空いてるバッファを取得

        boolean ret = false;
        // Takes the first slot that a release has made available and claims it for this offset.
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapSlot slot = (BitmapSlot) bitmaps.get(i);

            if (slot.isAvailable() == true) {
                buffer = slot.getBuffer();
                slot.setAvailable(false);
                slot.setKey(offset);
                ret = true;
                break;
            }
        }
        if (ret == false) {
            // With no free slot, a new one is sized for the pool's limit; it starts claimed
            // because BitmapSlot begins unavailable.
            BitmapSlot slot = new BitmapSlot(maxHeight);
            buffer = slot.getBuffer();
            slot.setKey(offset);
            ret = bitmaps.add(slot);
        }
        //バッファの追加
        if (ret == false) {
            KaraokeLog.warn("FontManager", "bmp create buffer is fullsize. can't make bmp data...");
            state = 2;
            return null;
        }

        // Each source byte expands to 4 bytes, so a row of halfWidth bytes gives width*2 bytes,
        // then (maxHeight-width)*2 zero bytes pad it to a stride of maxHeight*2; for width 10 at
        // 106 that is 20 + 192 = 212.
        short halfWidth = (short) (width / 2);
        int count = height * width / 2;

        byte empty[] = new byte[(maxHeight - width) * 2];
        int column = 0;
        for (int j = 0; j < count; j++) {
            // Stops early rather than write past the slot buffer.
            if (buffer.remaining() < 4) {
                break;
            }
            // The mask keeps bytes 0x80 and above from turning negative, and the shift by 2
            // multiplies by 4 to reach the byte's table entry.
            buffer.put(table, (data.get() & 0x00ff) << 2, 4);
            if (++column == halfWidth) {
                if (buffer.remaining() < empty.length) {
                    break;
                }
                buffer.put(empty);
                column = 0;
            }
        }

        // Zero-fills the rest, so a reused buffer keeps nothing from its last glyph and is
        // returned with its position at capacity.
        byte remain[] = new byte[buffer.capacity() - buffer.position()];
        buffer.put(remain);
        return buffer;
    }

    public final void releaseBitmap(int charCode, byte mode) {
        // mode selects the cache and pool in the same way as findOrCreateGlyph.
        ArrayList glyphs = this.regularGlyphs;
        ArrayList bitmaps = this.bitmaps;

        //通常 vs 小文字
        if (mode == 1) {
            glyphs = this.altGlyphs;
            bitmaps = this.altBitmaps;
        }

        //Entry 解放
        int refCount = 0;
        // Only the first entry with this code is released; if none matches, refCount stays 0 and
        // the slot lookup still runs.
        for (int i = 0; i < glyphs.size(); i++) {
            if (((GlyphEntry) glyphs.get(i)).getCharCode() == charCode) {
                ((GlyphEntry) glyphs.get(i)).release();
                refCount = ((GlyphEntry) glyphs.get(i)).getRefCount();
                break;
            }
        }

        //バッファ返却 (once the glyph's last holder has freed it)
        for (int i = 0; refCount <= 0 && i < bitmaps.size(); i++) {
            // Slots are matched by the offset that createBitmap stored as their key, and the first
            // match is rewound and marked free for the next createBitmap.
            if (charCode == ((BitmapSlot) bitmaps.get(i)).getKey()) {
                ((Buffer) ((BitmapSlot) bitmaps.get(i)).getBuffer()).clear();
                ((BitmapSlot) bitmaps.get(i)).setAvailable(true);
                break;
            }
        }

        // state returns to 1 after any release.
        state = 1;
    }

    //グリフ検索

    public GlyphEntry findGlyph(ArrayList<GlyphEntry> glyphs, int charCode) {

        // Linear scan in which the first entry with the code wins; returns null if there is none.
        for (int id = 0; id < glyphs.size(); id++) {
            if (glyphs.get(id).getCharCode() == charCode) {
                return glyphs.get(id);
            }
        }

        return null;
    }

}
