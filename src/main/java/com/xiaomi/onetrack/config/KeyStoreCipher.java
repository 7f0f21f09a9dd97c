/*
 * Encrypts and decrypts strings with an asymmetric key pair held in a KeyStore, creating the pair
 * on first use. Both public methods load the store and call ensureKeyExists. Encryption uses a
 * certificate's public key and decryption a stored private key, with the ciphertext carried as
 * Base64 using the DEFAULT flags. ensureKeyExists uses createKeyPairLegacy below API 23,
 * createKeyPairViaReflection from API 23 on, and creates nothing below API 18. Both public methods
 * are static synchronized, so they share the class lock and their check-then-create of the key
 * never interleaves.
 */
package com.xiaomi.onetrack.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Set by createEmptyString, which decodes a zero-length byte array, so its length is zero
     * whether decoding succeeds or falls back to "". CipherUtils.sortAndHash appends it before
     * hashing.
     */
    public static final String HASH_SUFFIX;
    private static final String RESERVED_TEXT = HexDecryptUtils.decrypt(new byte[]{
    },25);
    private static final String SPARE_TEXT = HexDecryptUtils.decrypt(new byte[]{
    },202);
    private static final String EXTRA_TEXT = HexDecryptUtils.decrypt(new byte[]{
    },194);
    private static final String UNUSED_TEXT = HexDecryptUtils.decrypt(new byte[]{
    },104);

    static {
        HASH_SUFFIX = createEmptyString();
    }

    /**
     * Returns null when no certificate is found under the alias, for instance when ensureKeyExists
     * created nothing on a device below API 18 or after a logged failure. Cipher and keystore
     * errors propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(final Context c, final String data) throws Exception {
        Cipher inCipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{
        },105));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{
        },79));
        // Loading with null initialises the store without an input stream, which must happen
        // before containsAlias or any lookup.
        keyStore.load(null);
        ensureKeyExists(c, keyStore);
        Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{
        },214));
        if (certificate != null) {
            inCipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            return Base64.encodeToString(inCipher.doFinal(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{
            },107))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Expects text produced by encryptWithKeyStore, whose DEFAULT Base64 flags match the decode
     * here. If no key exists, getKey returns null, init throws, and the exception propagates.
     */
    public static synchronized String decryptWithKeyStore(final Context c, final String data) throws Exception {
        Cipher out = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{
        },103));
        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{
        },30));
        keyStore.load(null);
        ensureKeyExists(c, keyStore);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(Base64DecryptUtils.decrypt(new byte[]{
        },147), null);
        out.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] outBytes = out.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(outBytes, Base64DecryptUtils.decrypt(new byte[]{
        },186));
    }

    /**
     * A zero-length byte array decodes to a zero-length string. If the charset name cannot be
     * used, the error is logged and the initial "" is kept.
     */
    private static String createEmptyString() {
        String sRet = "";
        try {
            sRet = new String(new byte[0], HexDecryptUtils.decrypt(new byte[]{
            },189));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{
            },166), e.getMessage());
        }
        return sRet;
    }

    /**
     * Creates a pair only when the alias is missing and the SDK is 18 or higher. Every Throwable
     * is caught, including a LinkageError from the reflective path, so callers continue and simply
     * find no certificate or key.
     */
    private static void ensureKeyExists(final Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[]{
            },190)) && Build.VERSION.SDK_INT >= 18) {
                if (Build.VERSION.SDK_INT < 23) {
                    createKeyPairLegacy(context);
                } else {
                    createKeyPairViaReflection();
                }
            }
        } catch (Throwable t) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{
            },135), HexDecryptUtils.decrypt(new byte[]{
            },213), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairLegacy(final Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until one year later, with both ends taken from the
        // device clock.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(HexDecryptUtils.decrypt(new byte[]{
                },101)).setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{
                },171))).setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime()).setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{
        },6), HexDecryptUtils.decrypt(new byte[]{
        },231));
        generator.initialize(spec);
        // The generated pair is not kept here; the spec's alias is what later lookups in the store
        // use to find it.
        generator.generateKeyPair();
    }

    // Builds the key generation spec and generator through reflection
    private static void createKeyPairViaReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        final Class algoParSpecBuilderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{
        },224));
        if (algoParSpecBuilderClass != null) {
            // The builder constructor takes a String and an int; the int passed is the OR of two
            // flag constants read below.
            final Constructor cos = algoParSpecBuilderClass.getConstructor(String.class, Integer.TYPE);
            final Class constantsClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{
            },116));
            // Both flags are static int fields, read with getInt(null) and combined with | so the
            // builder receives both.
            int primaryFlag = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
            },91)).getInt(null);
            int extraFlag = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
            },203)).getInt(null);
            final Object parSpecBuilder = cos.newInstance(HexDecryptUtils.decrypt(new byte[]{
            },184), (primaryFlag | extraFlag));
            // The String[] is cast to Object so invoke passes it as one argument instead of
            // spreading it into separate varargs.
            algoParSpecBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{
            },120), String[].class).invoke(parSpecBuilder, (Object) new String[]{(String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{
            },171)).get(null), (String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
            },70)).get(null)});
            algoParSpecBuilderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{
            },92), String[].class).invoke(parSpecBuilder, (Object) new String[]{(String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
            },191)).get(null)});
            // A no-argument method on the builder produces the parameter spec that is later handed
            // to the generator's initialize.
            final Object algoParSpec = algoParSpecBuilderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{
            },192)).invoke(parSpecBuilder);
            Class<?> keyPairGeneratorClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{
            },210));
            if (keyPairGeneratorClass != null) {
                // A static factory, invoked with a null receiver and two String arguments, returns
                // the KeyPairGenerator used below.
                KeyPairGenerator kpg = (KeyPairGenerator) keyPairGeneratorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{
                },67), String.class, String.class).invoke(null, HexDecryptUtils.decrypt(new byte[]{
                },186), HexDecryptUtils.decrypt(new byte[]{
                },87));
                keyPairGeneratorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{
                },110), AlgorithmParameterSpec.class).invoke(kpg, algoParSpec);
                // The result is discarded; ensureKeyExists relies on this call only for its side
                // effect on the key store.
                kpg.generateKeyPair();
            }
        }
    }
}
