// Stand-in for MobTech's com.mob.MobCommunicator (MobTools); not the real SDK.
package com.mob;

/**
 * Stand-in: only the error type MobTools' HttpResponseCallback names; the stand-ins talk to no
 * MobTech server.
 */
public class MobCommunicator {

    /** A MobTech server answered with an error. */
    public static class NetworkError extends Exception {
    }
}
