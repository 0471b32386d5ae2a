/*
 * Keeps the key from its constructor, while decrypt ignores both the key and its input and always
 * throws UnsupportedOperationException.
 */
package cn.evrolio.crypto;

/**
 * Stand-in for the cipher of the encrypted about text. By this project's rules that text stays
 * hidden, so this class only keeps the key it is given and decodes nothing: decrypt always throws,
 * and AboutMessage shows its apology line with the reason.
 */
public class AboutCipher {

	private final String key;

	public AboutCipher(String key) {
		this.key = key;
	}

	public String decrypt(String hexText) {
		throw new UnsupportedOperationException("关于文本在此不解码");
	}
}
