// Stand-in for the app's native library (class cn.com.elrotor.jni.Jni), which is not in the repository.
// pKeyFromJNI() gives the SM2 public key that device and usage reports are encrypted with. Here it is the
// public half of a key pair made for the local server stand-in, which holds the private half
// (stubs/server/data/report_sm2_private_key.txt) and decrypts the reports. rsaKeyFromJNI() gives the RSA public
// key that the sign-in screens encrypt credentials with (RSAUtilsV2); the server stand-in holds its private half
// (stubs/server/data/login_rsa_private_key.txt).
package cn.com.elrotor.jni;

public class Jni {
    public String pKeyFromJNI() {
        return "MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEwovt/np2z/e60R4OLgcKUJZMGdH0uO2Vje6rSMUvE2xRW8zG9+fKOPjWFG8u9D+lwV586GtYIJhC/FnJRX3noQ==";
    }

    public String rsaKeyFromJNI() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNfKJhaBEEJNKC4Z651Dy4RBZpghaDC6BIdt5vnhERRatMSAPK9RrE3kBPcJKw3h2CKjTWovnbL/lO/zcHA9l2ls+ZMtKI/bGSHTLvoAFRAWzgbBelIGbXvTZeT117BM6wxno58GRKEWiNWYCqnp7Nbxb/KuuN9MMm9P9jpkh69wIDAQAB";
    }
}
