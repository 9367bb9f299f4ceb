/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text. It splits the input into
 * chunks that each fit one PKCS#1 block and returns the joined ciphertext as Base64, or null on
 * any failure.
 */
package app.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block, so a 2048-bit (256-byte) key
     * carries at most 245 plaintext bytes per block.
     */
    private static final int PAD_SIZE = 11;
    private static final int KEY_BYTE = KEY_SIZE / 8;
    private static final int BLOCK_SIZE = KEY_BYTE - PAD_SIZE;

    public static String encrypt(String publicKeyString, byte[] data) {
        // The block count rounds up. Example: 500 bytes gives 500 / 245 = 2 full blocks plus a
        // remainder of 10, so 3 blocks and a 768-byte initial buffer.
        int totalEncryptBlock = data.length / BLOCK_SIZE;

        if (data.length % BLOCK_SIZE != 0) {
            totalEncryptBlock += 1;
        }

        final ByteArrayOutputStream encryptedOutput = new ByteArrayOutputStream(totalEncryptBlock * KEY_BYTE);

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);

            byte[] decodedKey = Base64.decode(publicKeyString, Base64.DEFAULT);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodedKey);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Each doFinal call encrypts one chunk on its own and yields 256 bytes. The last chunk
            // holds the remainder, for example 10 bytes out of 500.
            for (int i = 0; i < data.length; i += BLOCK_SIZE) {
                int blockSize = Math.min((data.length - i), BLOCK_SIZE);
                byte[] b = cipher.doFinal(data, i, blockSize);
                encryptedOutput.write(b);
            }

            // Base64.DEFAULT breaks long output into lines.
            return Base64.encodeToString(encryptedOutput.toByteArray(), Base64.DEFAULT);
        } catch (Exception oops) {
            oops.printStackTrace();
        } finally {
            try {
                encryptedOutput.close();
            } catch (IOException oops) {
                oops.printStackTrace();
            }
        }

        return null;
    }


}
