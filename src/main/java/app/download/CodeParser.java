/*
 * Splits a code string into a CodeRecord at fixed character offsets, after checking it against
 * pattern as a whole. parse only delegates to parseRecord, which returns null when the text does
 * not match.
 */
package app.download;

public abstract class CodeParser
{
	public static String pattern = "";
	// コード文字列をパース
	public static CodeRecord parse(String p_strVal) {
		return CodeParser.parseRecord( p_strVal );
	}

	// コード文字列をパース
	public static CodeRecord parseRecord(String p_pstrCode) {
		CodeRecord record = null;
		String strTmp;

		p_pstrCode = CodeCalculator.firstMatch(pattern, p_pstrCode);
		if( p_pstrCode.length() == 0 ) {
			return null;
		} else {
			record = new CodeRecord();
			// Fields are read at offsets 0–6, 7–9, 9–11, 12–14 and 15–18; a non-digit field throws
			// NumberFormatException, partD is never set here, and a type token matching no branch
			// leaves type at 0.
			record.stamp = Integer.valueOf(p_pstrCode.substring(0, 0 + 6 - 0));
			record.partA = Integer.valueOf(p_pstrCode.substring(7, 7 + 9 - 7));
			record.partB = Integer.valueOf(p_pstrCode.substring(9, 9 + 11 - 9));
			record.partC = Integer.valueOf(p_pstrCode.substring(12, 12 + 14 - 12));
			strTmp = p_pstrCode.substring(15, 15 + 18 - 15);
			// レコード種別を得る
			if(strTmp.equals("")) {
				record.type = 0;
			} else if(strTmp.equals("")) {
				record.type = 1;
			} else if(strTmp.equals("")) {
				record.type = 2;
			} else if(strTmp.equals("")) {
				record.type = 3;
			} else if(strTmp.equals("")) {
				record.type = 4;
			} else if(strTmp.equals("jpg")) {
				record.type = 5;
			} else if(strTmp.equals("")) {
				record.type = 6;
			}
		}
		return record;
	}

}
