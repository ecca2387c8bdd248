/*
 * Decrypts AES-CBC data with a key and IV obtained from TmsApi. decode leads to decodeHeader,
 * which decrypts the first 16 bytes without padding and reads a little-endian int original length
 * at offset 4 and a short encrypted-byte count at offset 8. It rejects the input when the count
 * exceeds the length, then hands everything after the header to decodeBlock or decryptData.
 * decrypt and aesDecrypt fetch the key and IV anew on each call, and failures come back as null
 * instead of exceptions, apart from decryptOnlyTail on an empty array.
 */
package app.download;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.dkkaraoke.spk.audioplayer.TmsApi;

/*
 * TMS内符号化
 * 復号
 */
public class TmsDecryptor {
    // 暗号化に使われる汎用の定数（変更不可）
    public final int blockSize = 64;

    // TMS Decode
    public byte[] decode( byte[] p_pbyVal )
    {
        return decodeHeader( p_pbyVal );
    }

    // TMS DecodeHeader
    public final byte[] decodeHeader( byte[] p_pbyVal ) {
        byte[] temp1 = null;
        int iOrgLen;
        short siEncByte;
        int i;
        byte[] byHeader = null;
        ByteBuffer buffer = null;

        if( p_pbyVal == null )
        {
            return null;
        }

        try {
            // ヘッダを復号
            temp1 = new byte[16];
            // Input shorter than 16 bytes throws here, and the catch below turns that into null,
            // as it does when header decryption returns null.
            for (i = 0; i < 16; i++) {
                temp1[i] = p_pbyVal[i];
            }
            // One 16-byte AES block is decrypted without padding, so the header comes back the
            // same length.
            byHeader = decrypt(temp1, false);

            // オリジナルの長さ
            temp1 = new byte[4];
            for (i = 0; i < temp1.length; i++) {
                temp1[i] = byHeader[i + 4];
            }
            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(temp1);
            buffer.flip();
            // Bytes 10 00 00 00 read as 16 in little-endian order.
            iOrgLen = buffer.getInt();

            // 暗号化したバイト数
            temp1 = new byte[2];
            for (i = 0; i < temp1.length; i++) {
                temp1[i] = byHeader[i + 8];
            }
            buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(temp1);
            buffer.flip();
            // Read as a signed short, so values from 0x8000 up come out negative.
            siEncByte = buffer.getShort();

            // オリジナルの長さより暗号化したバイト数が大きかったら異常
            if (iOrgLen < siEncByte) {
                return null;
            }

            // 暗号化部分を抜き出す
            temp1 = new byte[p_pbyVal.length - 16];
            for (i = 0; i < temp1.length; i++) {
                temp1[i] = p_pbyVal[i + 16];
            }

            // ヘッダ部分アナライズ
            if (iOrgLen >= 0 || siEncByte >= 0) {
                return decodeBlock(temp1, iOrgLen, siEncByte);
            } else {
                return decryptData(temp1);
            }
        } catch (Exception e) {
            return null;
        }
    }

    // TMS DecodeBlock
    // ブロック単位の復号は行わない
    public byte[] decodeBlock( byte[] p_pbyVal, int p_iOrgLen, int p_siEncByte ) {
        return null;
    }

    // TMS DecryptOnlyTail
    public byte[] decryptOnlyTail( byte[] p_pbyVal ) {
        int i;
        byte[] temp1;
        byte[] temp2;

        if (p_pbyVal == null)
        {
            return null;
        }

        // 末尾1バイトを除いた長さ
        temp1 = new byte[p_pbyVal.length - 1];
        for (i = 0; i < temp1.length; i++) {
            temp1[i] = p_pbyVal[i];
        }

        // 終端以外を復号
        temp2 = decrypt(temp1, true);

        return temp2;
    }

    // TMS DecryptData
    public byte[] decryptData( byte[] p_pbyVal ) {
        if (p_pbyVal == null) {
            return null;
        }

        // Padding is expected, so the result is shorter than the input by the PKCS#5 pad.
        return decrypt(p_pbyVal, true);
    }

    // TMS Decrypt
    public byte[] decrypt( byte[] p_pbyVal, boolean p_boIsPadding ) {
        byte[] temp1;

        temp1 = aesDecrypt(p_pbyVal, p_boIsPadding);

        return temp1;
    }

    //TMS GetKey
    public final byte[] getKey() {

        byte[] temp1;
        int count;
        ByteBuffer buffer;

        // A buffer of blockSize bytes is passed to TmsApi.getDecKey, and only the returned count
        // of leading bytes is kept as the key.
        temp1 = new byte[blockSize];

        count = TmsApi.getDecKey(temp1);

        buffer = ByteBuffer.allocate(count);
        buffer.put(temp1, 0, count);
        buffer.flip();

        return buffer.array();
    }

    //TMS GetIV
    public final byte[] getIv() {
        int count;
        byte[] temp1;
        ByteBuffer buffer;

        // Trimmed the same way as getKey, using TmsApi.getDecIV.
        temp1 = new byte[blockSize];

        count = TmsApi.getDecIV(temp1);

        buffer = ByteBuffer.allocate(count);
        buffer.put(temp1, 0, count);
        buffer.flip();

        return buffer.array();
    }

    // TMS AES復号化
    // 標準ライブラリを使う
    public final byte[] aesDecrypt( byte[] p_pbyVal, boolean p_boIsPadding ) {
        byte[] temp1 = null;
        byte[] temp2 = null;
        Cipher cipher = null;

        try {
            temp1 = getKey();
            temp2 = getIv();

            String transform = "AES";
            // With padding off, the input must be a whole number of 16-byte blocks, and the full
            // decrypted blocks are returned.
            if (p_boIsPadding) {
                transform = transform + "/" + "CBC" + "/" + "PKCS5Padding";
            } else {
                transform = transform + "/" + "CBC" + "/" + "NoPadding";
            }

            cipher = Cipher.getInstance( transform );
            // The key must have an AES length and the IV 16 bytes; otherwise init throws and null
            // is returned.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(temp1, "AES"),
                    new IvParameterSpec(temp2));

            return cipher.doFinal(p_pbyVal);
        } catch (Exception e) {
            return null;
        }
    }
}
