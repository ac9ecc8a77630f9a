/*
 * Builds PGP keyrings from a single key held in an nCipher security world. The constructor finds
 * the key by application and key identifier and loads it onto the usable hardware modules. It then
 * converts the key's public and private halves into SecureBlackbox PGP key objects and adds them
 * to the keyrings inherited from SecureBlackBoxKeyProvider. All of this happens once, during
 * construction. The RSA path gets its encodings through a KeyFactory whose algorithm and provider
 * names come from decoded constants, while the DSA path uses each key's own encoding.
 */
package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.TElX509Certificate;
import SecureBlackbox.PGP.TElPGPPublicKey;
import SecureBlackbox.PGP.TElPGPSecretKey;

import com.ncipher.km.nfkm.Key;
import com.ncipher.km.nfkm.Module;
import com.ncipher.km.nfkm.SecurityWorld;
import com.ncipher.nfast.NFException;
import com.ncipher.provider.km.KMDSAPrivateKey;
import com.ncipher.provider.km.KMDSAPublicKey;
import com.ncipher.provider.km.KMRSAPrivateKey;
import com.ncipher.provider.km.KMRSAPublicKey;
import com.ncipher.provider.km.nCipherKM;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

@Deprecated
public class NShieldConnectKeyProvider extends SecureBlackBoxKeyProvider {
    /**
     * Decoded once when the class initialises: element 0 is the algorithm name and element 1 the
     * provider name that the RSA branch passes to KeyFactory.getInstance.
     */
    private static final String[] STRINGS = { decode("oeo"), decode("SuGoVXDeR") };

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The mask repeats every five characters, so position 7 uses 7 % 5 = 2 and is XORed
            // with 46; running the same routine twice restores the input.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }

    public NShieldConnectKeyProvider(String securityWorldAppId, String securityWorldKeyId, KeyAlgorithm keyAlgorithm)
            throws NFException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException {
        SecurityWorld securityWorld = nCipherKM.getSW();
        Key[] keys = securityWorld.getKeys(securityWorldAppId, securityWorldKeyId);
        // Any result other than exactly one key, whether none or several, leaves the keyrings
        // unchanged and throws nothing.
        if (keys.length == 1) {
            Key key = keys[0];
            int confirmedCount = 0;
            // The key is loaded onto every usable module, and confirmedCount counts those loads;
            // an exception from load propagates out of the constructor.
            for (Module module : securityWorld.getModules()) {
                if (module.isUsable()) {
                    key.load(module);
                    confirmedCount++;
                }
            }
            // If no module was usable, the conversion is skipped and nothing is added.
            if (confirmedCount > 0) {
                TElPGPPublicKey publicKey = new TElPGPPublicKey();
                TElPGPSecretKey secretKey = new TElPGPSecretKey();
                switch (keyAlgorithm) {
                    case RSA:
                        KeyFactory kf = KeyFactory.getInstance(STRINGS[0], STRINGS[1]);
                        TElX509Certificate x509PublicKey = new TElX509Certificate();
                        KMRSAPublicKey kmRsaPublicKey = new KMRSAPublicKey(key);
                        // The provider-backed key is exported through getKeySpec as X.509-encoded
                        // bytes, which the SecureBlackbox certificate object parses before the PGP
                        // public key is assigned from it.
                        X509EncodedKeySpec x509PublicKeySpec = kf.getKeySpec(kmRsaPublicKey, X509EncodedKeySpec.class);
                        x509PublicKey.loadFromBuffer(x509PublicKeySpec.getEncoded());
                        publicKey.assignFromX509(x509PublicKey);
                        TElX509Certificate x509PrivateKey = new TElX509Certificate();
                        KMRSAPrivateKey kmRsaPrivateKey = new KMRSAPrivateKey(key);
                        PKCS8EncodedKeySpec pkcs8PrivateKeySpec = kf.getKeySpec(kmRsaPrivateKey, PKCS8EncodedKeySpec.class);
                        x509PrivateKey.loadFromBuffer(pkcs8PrivateKeySpec.getEncoded());
                        secretKey.assignFromX509(x509PrivateKey);
                        break;
                    case DSA:
                        TElX509Certificate x509DsaPublicKey = new TElX509Certificate();
                        KMDSAPublicKey kmDsaPublicKey = new KMDSAPublicKey(key);
                        // DSA keys bypass the KeyFactory and pass their own getEncoded bytes
                        // straight to the parser.
                        x509DsaPublicKey.loadFromBuffer(kmDsaPublicKey.getEncoded());
                        publicKey.assignFromX509(x509DsaPublicKey);
                        TElX509Certificate x509DsaPrivateKey = new TElX509Certificate();
                        KMDSAPrivateKey kmDsaPrivateKey = new KMDSAPrivateKey(key);
                        x509DsaPrivateKey.loadFromBuffer(kmDsaPrivateKey.getEncoded());
                        secretKey.assignFromX509(x509DsaPrivateKey);
                        break;
                }
                // Each successful constructor call adds one public and one secret entry to the
                // inherited keyrings.
                super.publicKeyring.addPublicKey(publicKey);
                super.secretKeyring.addSecretKey(secretKey);
            }
        }
    }
}
