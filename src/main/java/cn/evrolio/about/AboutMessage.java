/*
 * Returns the About text by decrypting a fixed hex string with AboutCipher.
 */
package cn.evrolio.about;

import cn.evrolio.crypto.AboutCipher;

public class AboutMessage {

    public static String getMessage() {
        String about;
        try {
            AboutCipher cipher = new AboutCipher("<ABOUT_CIPHER_KEY>");
            String aboutText = "0a4bfa3e1250dfd1f4d73655e506b69c8a7ee196622927f83e4c9100a3647b4d2e0552c757a4a0a9cd81aa941e7bcd6209f05ccc3ef85d1e27a7a6ca6bb32682ed0c5e14195979bb";
            about = cipher.decrypt(aboutText);
        } catch (Exception e) {
            about = "不好意思，出错了\n" + e.getMessage();
        }
        return about;
    }
}
