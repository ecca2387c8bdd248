/*
 * Encrypts UTF-8 text with AES in CBC mode, using a key and IV obtained from TmsApi. encrypt
 * fetches both on each call and builds a new cipher. encryptPair formats two strings into one and
 * encrypts it the same way. Unlike the decryptor, the declared exceptions reach the caller.
 */
package app.download;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.dkkaraoke.spk.audioplayer.TmsApi;

/*
 * TMS内符号化
 * 暗号化
 */
public class TmsEncryptor
{

    // TMS Encrypt
    public final String algorithm = "AES";
    /**
     * Appended to algorithm to make the full transformation name passed to Cipher.getInstance.
     */
    public final String transform = "/CBC/PKCS7Padding";
    /**
     * Size of the buffer handed to TmsApi; only the returned count of bytes is kept.
     */
    public final int keyLength = 64;

    public final byte[] encrypt(String text)
            throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Sets the process-wide crypto.policy security property before a cipher is created.
        Security.setProperty("crypto.policy", "unlimited");

        Cipher cipher = null;
        byte[] temp1 = null;
        byte[] temp2 = null;

        temp1 = getKey();
        temp2 = getIv();

        // 暗号化/復号オブジェクトを作成
        cipher = Cipher.getInstance(algorithm + transform);
        // 暗号化モード設定
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(temp1, "AES"),
                new IvParameterSpec(temp2));

        // 文字列をバイト配列に変換
        temp2 = text.getBytes(Charset.forName( "UTF-8" ));
        // 暗号化
        return cipher.doFinal( temp2 );
    }

    // TMS GetKey
    public final byte[] getKey() {
        byte[] temp1 = null;
        int count;
        ByteBuffer buffer;

        temp1 = new byte[keyLength];

        // The key is the first count bytes the call reports; an invalid AES length makes init
        // throw InvalidKeyException.
        count = TmsApi.getEncKey(temp1);

        buffer = ByteBuffer.allocate( count );
        buffer.put( temp1, 0, count);
        buffer.flip();

        return buffer.array();
    }

    // TMS GetIV
    public final byte[] getIv() {
        byte[] temp1 = null;
        int count;
        ByteBuffer buffer;

        temp1 = new byte[keyLength];

        // Trimmed like the key; CBC needs exactly 16 bytes or init throws
        // InvalidAlgorithmParameterException.
        count = TmsApi.getEncIV(temp1);

        buffer = ByteBuffer.allocate( count );
        buffer.put( temp1, 0, count);
        buffer.flip();

        return buffer.array();
    }

    // TMS EncryptPair
    public byte[] encryptPair(String p_pstrStr1, String p_pstrStr2)
            throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] temp1 = null;

        // Both strings go through the format string, and the result is encrypted by encrypt with
        // the same key, IV and exceptions.
        String str1 = String.format("", p_pstrStr1, p_pstrStr2);
        temp1 = encrypt( str1 );

        return temp1;
    }

}
