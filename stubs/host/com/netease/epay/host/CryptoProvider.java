/*
 * Stand-in for the security provider named "Crypto" that the Android platform this app was written
 * for shipped (its SHA1PRNG, which AesCipher asks for by name). The JVM has no such provider; this
 * one offers SecureRandom.SHA1PRNG and hands on to the JDK's (SUN) SHA1PRNG. Like the platform's,
 * it is deterministic when seeded before first use, so the same seed gives the same key back.
 * HostApp.onCreate registers it.
 */
package com.netease.epay.host;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

public final class CryptoProvider extends Provider {

    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom jdk;

        public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
            jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            jdk.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            jdk.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return jdk.generateSeed(numBytes);
        }
    }

    private CryptoProvider() {
        super("Crypto", "1.0", "stand-in for the platform's Crypto provider (SHA1PRNG)");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    /** Registers the provider once per JVM. */
    public static void install() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
    }
}
