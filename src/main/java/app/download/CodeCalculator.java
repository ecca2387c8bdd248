/*
 * Turns a six-digit number or a parsed code string into a short Base64 code that carries a
 * checksum. encodeValue checks the digits against digitsPattern, formats them and passes the text
 * to encodeId, which parses it into a CodeRecord through CodeParser and hands the record to
 * buildCode. buildCode packs the record into eight bytes, chains them through mod100Table, hashes
 * each half, and puts four checksum bytes in front of the hashes. It then chains the whole array
 * through mod256Table and Base64-encodes it. Both tables are static state that initialize builds
 * once from digitSeed and byteSeed; encodeValue and encodeId call it first, and a direct buildCode
 * call relies on an earlier one.
 */
package app.download;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import karaoke.KaraokeLog;

public abstract class CodeCalculator
{
	// 6桁の数字列をエンコード
	public static String encodeValue(String p_pstrVal) {
		// Builds the tables on first use; encodeId repeats the call, which does nothing once the
		// flag is set.
		initialize();

		return encodeDigits(p_pstrVal);
	}

	// 6桁の数字列
	public static String digitsPattern = "^[0-9]{6}$"; //正規表現

	// テーブル初期化済みフラグ
	public static Boolean initialized = false;
	/**
	 * The length of each seed array sets both dimensions of its table, so every value used as an
	 * index in buildCode must be smaller than that length; with these default empty arrays, any
	 * lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static int byteSeed[] = {};
	public static int digitSeed[] = {};
	// 合成テーブル
	public static int[][] mod100Table = null;
	public static int[][] mod256Table = null;

	/**
	 * Returns "" for null or for input that is not exactly six ASCII digits: "12345" fails the
	 * whole-string match and gives "", while "123456" passes and is formatted for encodeId.
	 */
	public static String encodeDigits(String p_pstrVal) {
		if( p_pstrVal == null ) {
			return "";
		}

		// 正規表現に全体一致した文字列
		p_pstrVal = firstMatch( digitsPattern, p_pstrVal );
		if( p_pstrVal.length() == 0 ) {
			return "";
		} else {
			// 整形してエンコード
			return encodeId(String.format("", p_pstrVal));
		}
	}

	/**
	 * Returns "" for empty input or when CodeParser rejects the text; null input throws at the
	 * length check.
	 */
	public static String encodeId(String p_pstrVal) {
		CodeRecord record = null;
		initialize();

		if(p_pstrVal.length()==0) return "";

		// エンコード
		record = CodeParser.parse(p_pstrVal);
		if(record == null) return "";

		p_pstrVal = buildCode( record );

		return p_pstrVal;
	}

	/**
	 * Output depends on the tables, so initialize must have run; each stage feeds the next, and
	 * changing one input byte alters every later chained byte and the checksum.
	 */
	public static String buildCode(CodeRecord p_record) {

		int[] aryiHash     			= null;		// ハッシュ値
		int[] aryiArguments 		= new int[8];
		byte[] aryHBytes			= null;
		byte[] aryLBytes			= null;

		int iSum    = 0; 		// ハッシュ値のチェックサム
		int i, k;
		String str;

		// ■パラメータをバイト配列に書き込み

		// 先頭８バイトにパラメータを書き込む
		// 先頭３バイトにスタンプを書き込む
		i = p_record.stamp / 10000;
		// Splits stamp into base-100 digits: for 123456, i is 12, then 3456 gives 34 and 56.
		aryiArguments[0] = (int) i & 0xFF;
		i = p_record.stamp % 10000;
		aryiArguments[1] = (int) (i / 100) & 0xFF;
		aryiArguments[2] = (int)(i % 100) & 0xFF;
		aryiArguments[3] = (int)(p_record.type & 0xFF);

		// Type 0 repeats its first four bytes; other types take partA to partC, only type 5 also
		// fills slot 7, and for the rest it stays 0.
		if( p_record.type == 0 ) {
			// 種別0の場合は先頭４バイトを複製する
			aryiArguments[4] = aryiArguments[0];
			aryiArguments[5] = aryiArguments[1];
			aryiArguments[6] = aryiArguments[2];
			aryiArguments[7] = aryiArguments[3];
		} else {
        	aryiArguments[4] = (int)(p_record.partA & 0xFF);
        	aryiArguments[5] = (int)(p_record.partB & 0xFF);
        	aryiArguments[6] = (int)(p_record.partC & 0xFF);
			if( 5 == p_record.type ){
				aryiArguments[7] = (int)(p_record.partD & 0xFF);
			}
		}

		// 前のバイトとテーブルで順に合成する
        int[] aryiMulArguments = {0, 0, 0, 0, 0, 0, 0, 0};

        // The first byte passes through unchanged; each later one is looked up by the previous
        // chained value as row and its own value as column.
        for( k = 0; k < 8; k++)
        {
            if(k == 0) {
                aryiMulArguments[k] = aryiArguments[k] & 0xFF;
            }
            else {
                aryiMulArguments[k] = mod100Table[ aryiMulArguments[k - 1] ][ aryiArguments[k] ] & 0xFF;
            }
        }
		aryiArguments = aryiMulArguments;

		// ■バイト配列をハッシュ
		try
		{
			// 配列を前後４バイトずつに分けてそれぞれハッシュ
			byte iBuffer1[]= new byte[4];
			byte iBuffer2[]= new byte[4];
	        // The two four-byte halves are hashed separately with the digest named in getInstance.
	        for( i = 0; i < 4; i++ )
			{
	            iBuffer1[i] = (byte) (aryiArguments[i] & 0xFF);
			}
	        for( i = 0; i < 4; i++ )
			{
	            iBuffer2[i] = (byte) (aryiArguments[i + 4] & 0xFF);
			}

	        aryHBytes	= MessageDigest.getInstance("").digest( iBuffer1 );
	        aryLBytes	= MessageDigest.getInstance("").digest( iBuffer2 );

			// The 32 slots hold the two digests back to back, the first half's from index 0 and
			// the second's right after it; bytes beyond the array throw, and the inner catch stops
			// copying there.
			aryiHash = new int[16 * 2];

			try
			{
		        for( i = 0; i < aryHBytes.length; i++ )
		        {
		        	aryiHash[i] = (int)(aryHBytes[i] & 0xFF );
		        }
		        for( i = 0; i < aryLBytes.length; i++ )
		        {
		        	aryiHash[i + aryHBytes.length] = (int)(aryLBytes[i] & 0xFF );
		        }
			}
			catch( Exception e )
			{
				// 配列に収まらない分は無視する
			}
		}
		catch( Exception e )
		{
			aryiHash = null;
		}

		// ■チェックサム計算
		for( i = 0; i < aryiHash.length; i++ )
		{
			// Each slot holds 0–255, so with 32 slots the sum is at most 8160, keeping iSum / 100
			// below 100.
			iSum = iSum + aryiHash[i];
		}

		// ２バイト値をエンコード
		int iXByte;
		int iYByte;

        // For iSum 4321, X is looked up at column 21 and Y at column 43 of row 0, which holds the
        // masked seed values.
        iXByte = mod100Table[0][ iSum % 100 ];
        iYByte = mod100Table[0][ iSum / 100 ];

		 int bytes[] = new int[4];
		// 6ビットずつに小分け
        int iXH = (iXByte / 10) + 52;
        int iXL = (iXByte % 10) + 52;
        int iYH = (iYByte / 10) + 52;
        int iYL = (iYByte % 10) + 52;
		// Packs four 6-bit values into three bytes in the Base64 bit layout: with iXH 55 and iXL
		// 59, bytes[0] is (55 << 2) | (48 >> 4) = 220 | 3 = 223.
		bytes[0] = ((iXH & 0x3F) << 2) | ((iXL & 0x30) >> 4);
		bytes[1] = ((iXL & 0x0F) << 4) | ((iYH & 0x3C) >> 2);
		bytes[2] = ((iYH & 0x03) << 6) | (iYL & 0x3F);
		bytes[3] = (int)(iXByte + iYByte);

		String className = Thread.currentThread().getStackTrace()[1].getClassName();
		// Logs the checksum, the four prefix values and X and Y under this class's name.
		KaraokeLog.log(className, String.format ( "checksum=%d ab[0]=%d ab[1]=%d ab[2]=%d ab[3]=%d x=%d y=%d", iSum, bytes[0], bytes[1], bytes[2], bytes[3], iXByte, iYByte));

		// ■配列を連結
		int[] aryiDatas = new int[aryiHash.length + bytes.length];
		for (i = 0; i < bytes.length; i++) {
            aryiDatas[i] = bytes[i];
		}
		for (i = 0; i < aryiHash.length; i++) {
			aryiDatas[i + bytes.length] = aryiHash[i];
		}

		// 演算結果バイト
		for (i = 3; i < aryiDatas.length; i++) {
			aryiDatas[i] = mod256Table[ aryiDatas[i-1] ][ aryiDatas[i] ] & 0xFF;
		}

       // ■文字列をbase64で変換
       byte[] temp = new byte[aryiDatas.length];
       for (i = 0; i < aryiDatas.length; i++) {
    	   temp[i] = (byte)(aryiDatas[i] & 0xFF);
       }
       // 36 bytes encode to 48 URL-safe characters without padding, since 36 is a multiple of 3;
       // the result is the first 4 characters, "/", then the other 44.
       str = Base64.encodeToString(temp, Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 4) + "/"
				   + Base64.encodeToString(temp, Base64.URL_SAFE | Base64.NO_WRAP).substring(4);
       return str;
	}

    /**
     * Row 0 of each table copies the masked seeds; any other cell is (seed[col] + seed[row]) mod
     * 100 or mod 256, e.g. seeds 30 and 85 give mod100Table[2][5] = 15 when digitSeed[2] is 30 and
     * digitSeed[5] is 85.
     */
    public static void initTables() {
        int num;
        int temp1, temp2;
        int y;
        // Mod100テーブルを構築
        num = digitSeed.length;
        mod100Table = new int[num][];
        for (int iRow = 0; iRow < num; iRow++) {

        	mod100Table[iRow] = new int[num];
            temp1 = (int) (digitSeed[iRow] & 0xFF);
            for (int iCol = 0; iCol < num; iCol++) {

                temp2 = (int) (digitSeed[iCol] & 0xFF);
                if (iRow != 0) // 先頭行以外は行の値を加算
                {
                    temp2 = (temp2 + temp1) % 100;
                    temp2 = (int) (temp2 & 0xFF);
                }
                mod100Table[iRow][iCol] = temp2;
            }
        }

        // Mod256テーブルを構築
        num = byteSeed.length;
        mod256Table = new int[num][];
        for (int iRow = 0; iRow < num; iRow++) {
        	mod256Table[iRow] = new int[num];
        	temp1 = (int) (byteSeed[iRow] & 0xFF);
            for (int iCol = 0; iCol < num; iCol++) {
                temp2 = (int) (byteSeed[iCol] & 0xFF);
                if (iRow != 0) // 先頭行以外は行の値を加算
                {
                    y = (temp2 + temp1) % 256;
                    temp2 = y & 0xFF;
                }
                mod256Table[iRow][iCol] = temp2;
            }
        }

        return;
	}

    // テーブルを未構築なら構築する
    public static void initialize() {
        // The flag is set before building, so a later call never rebuilds the tables even if the
        // seed arrays are replaced.
        if(!initialized) {
            initialized = true;
            initTables();
        }
    }

    // 正規表現に全体一致した文字列、一致しなければ空文字
	public static String firstMatch(String p_pstrRegu, String p_pstrCheck) {
		String strResult = "";

        Pattern pattern = Pattern.compile(p_pstrRegu);
        Matcher matcher = pattern.matcher(p_pstrCheck);
        // matches() needs the whole string to fit the pattern, so on success group() is the entire
        // input; otherwise "" is returned.
        if (matcher.matches()) {
            strResult = matcher.group();
        }

		return strResult;
	}
}
