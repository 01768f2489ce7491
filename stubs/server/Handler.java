// Stand-in server for the services the SDK calls; not the real service.
package server;

/** Answers one URL path of the stand-in server. */
public interface Handler {
    Response handle(Request req) throws Exception;
}
