package sp;

import java.util.BitSet;

import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

public class TokenParser {
    public static final TokenParser INSTANCE = new TokenParser();

    /**
     * Builds a set of characters to stop at. Repeated values are harmless.
     */
    public static BitSet INIT_BITSET(int... values) {
        BitSet set = new BitSet();
        for (int v : values) set.set(v);
        return set;
    }

    /**
     * Only these four characters count as whitespace for every reader in this class.
     */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /**
     * Copies characters until the first stop-set or whitespace character, or until
     * cursor.getUpperBound(). That character is not copied, and its index goes to cursor.updatePos.
     * A null stopSet stops only on whitespace.
     */
    public void copyContent(CharArrayBuffer source, ParserCursor cursor, BitSet stopSet, StringBuilder out) {
        int index = cursor.getPos();
        for (int i = cursor.getPos(), limit = cursor.getUpperBound(); i < limit; i++, index++) {
            char c = source.charAt(i);
            if ((stopSet != null && stopSet.get(c)) || isWhitespace(c)) break;
            out.append(c);
        }
        cursor.updatePos(index);
    }

    /**
     * Reads a double-quoted string and passes the index just after the closing quote to
     * cursor.updatePos. If there is no opening quote at cursor.getPos(), nothing is read and
     * cursor.updatePos is not called.
     * Example: "a\"b\x" yields a"b\x. CR and LF inside the quotes are dropped.
     */
    public void copyQuotedContent(CharArrayBuffer source, ParserCursor cursor, StringBuilder out) {
        if (cursor.atEnd()) return;

        int index = cursor.getPos();
        int scan = cursor.getPos();
        int limit = cursor.getUpperBound();

        if (source.charAt(index) != '"') return;

        index++;
        scan++;

        boolean escaped = false;

        while (scan < limit) {
            char c = source.charAt(scan);
            if (escaped) {
                // Only an escaped quote or backslash loses its backslash
                if (c == '"' || c == '\\') {
                    out.append(c);
                } else {
                    out.append('\\');
                    out.append(c);
                }
                escaped = false;
            } else {
                if (c == '"') {
                    // Counts the closing quote so it is consumed along with the string.
                    index++;
                    break;
                }
                if (c == '\\') {
                    escaped = true;
                } else if (c != '\r' && c != '\n') {
                    out.append(c);
                }
            }
            scan++;
            index++;
        }

        // An unterminated string runs to cursor.getUpperBound(), and a trailing lone backslash is
        // dropped.
        cursor.updatePos(index);
    }

    /**
     * Same as copyContent, but also stops before a quote so that parseValue can hand the quote to
     * copyQuotedContent.
     */
    public void copyUnquotedContent(CharArrayBuffer source, ParserCursor cursor, BitSet stopSet, StringBuilder out) {
        int index = cursor.getPos();
        for (int i = cursor.getPos(), limit = cursor.getUpperBound(); i < limit; i++, index++) {
            char c = source.charAt(i);
            if ((stopSet != null && stopSet.get(c)) || isWhitespace(c) || c == '"') break;
            out.append(c);
        }
        cursor.updatePos(index);
    }

    /**
     * Skips whitespace and joins the tokens that follow with single spaces. It stops before a
     * stop-set character and leaves it unread. Example: "  ab \t cd;" with ';' in stopSet gives
     * "ab cd". Trailing whitespace adds no space.
     */
    public String parseToken(CharArrayBuffer source, ParserCursor cursor, BitSet stopSet) {
        StringBuilder sb = new StringBuilder();
        boolean hadSpace = false;
        while (true) {
            if (cursor.atEnd()) return sb.toString();
            char c = source.charAt(cursor.getPos());
            if (stopSet != null && stopSet.get(c)) return sb.toString();
            if (isWhitespace(c)) {
                skipWhiteSpace(source, cursor);
                hadSpace = true;
            } else {
                break;
            }
        }

        if (hadSpace && sb.length() > 0) sb.append(' ');
        copyContent(source, cursor, stopSet, sb);

        while (true) {
            if (cursor.atEnd()) break;
            char c = source.charAt(cursor.getPos());
            if (stopSet != null && stopSet.get(c)) break;
            if (isWhitespace(c)) {
                skipWhiteSpace(source, cursor);
                hadSpace = true;
            } else {
                if (hadSpace && sb.length() > 0) sb.append(' ');
                copyContent(source, cursor, stopSet, sb);
                hadSpace = false;
            }
        }
        return sb.toString();
    }

    /**
     * Same as parseToken, but a quoted part is read whole by copyQuotedContent, keeping its spaces and stop characters. A
     * token and a quote with no whitespace between them join directly: x"y" gives xy.
     */
    public String parseValue(CharArrayBuffer source, ParserCursor cursor, BitSet stopSet) {
        StringBuilder sb = new StringBuilder();
        boolean hadSpace = false;

        while (true) {
            if (cursor.atEnd()) return sb.toString();

            char c = source.charAt(cursor.getPos());
            if (stopSet != null && stopSet.get(c)) return sb.toString();

            if (isWhitespace(c)) {
                skipWhiteSpace(source, cursor);
                hadSpace = true;
                continue;
            }

            if (c == '"') {
                if (hadSpace && sb.length() > 0) sb.append(' ');
                copyQuotedContent(source, cursor, sb);
            } else {
                if (hadSpace && sb.length() > 0) sb.append(' ');
                copyUnquotedContent(source, cursor, stopSet, sb);
            }

            hadSpace = false;
        }
    }

    /**
     * Advances over whitespace only.
     */
    public void skipWhiteSpace(CharArrayBuffer source, ParserCursor cursor) {
        int index = cursor.getPos();
        for (int i = cursor.getPos(), limit = cursor.getUpperBound();
             i < limit && isWhitespace(source.charAt(i)); i++, index++)
            ;
        cursor.updatePos(index);
    }
}
