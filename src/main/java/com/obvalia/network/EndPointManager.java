package com.obvalia.network;

import com.obvalia.utils.Route;

/**
 * The push long connection's endpoints that the network layer knows, which the push thread tries
 * before it asks its route url. This app is given none, so the push thread asks the route url; an
 * endpoint that failed to connect is no longer given.
 */
public final class EndPointManager {
    private static Route sCurEndPoint;

    private EndPointManager() {
    }

    public static Route getCurEndPoint() {
        return sCurEndPoint != null && sCurEndPoint.isWoring() ? sCurEndPoint : null;
    }

    public static void exceptioinOnEndPoint(Route route) {
        route.setWoring(false);
    }
}
