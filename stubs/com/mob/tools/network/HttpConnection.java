// Stand-in for MobTech's com.mob.tools.network.HttpConnection (MobTools); not the real SDK.
package com.mob.tools.network;

/**
 * Stand-in: the connection MobTools hands to an HttpResponseCallback; nothing here reads from it.
 */
public interface HttpConnection {
}
