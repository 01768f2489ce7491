package com.mellerel.bcore.platform.internal;

/**
 * 平台常量
 */
public class PlatformConst {

    /**
     * RSA public key (X.509, Base64) the login token is encrypted with; the platform's verify
     * service holds the private half.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsY8By3RiNZgLtbvZPY3bUi4o5OaBEVKVRV8NTwB7aoPHMWGNm5Td0OQdXat/e4POxsU8IN8TwjISIohPO6MDCLMOQYxRVoG3RGP19ZWSQYD2ZHpZDFNMEtSuvtuJFVs0ABIANz+nbbT/9qmKxI9cz42MuJm64GcHL1+zR/BWga/RL76VMVdygtcbf5IBJX+ymARGmcuAF6yEuFNgqaMFoWvWz9k3eIvYk9CGN2hKkHYovAJNUQODIAKAtrHE3SEojgCGeoUw6qjcciw6qFft9E6DpfpJUWzk7Ht1plwGnF2Xc/kakacx3rFdKDTBiThy0Gulee2w36k3yH0gbVQNUwIDAQAB";
}
