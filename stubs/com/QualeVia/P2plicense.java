package com.QualeVia;

// Stand-in for the P2P licence server. There is no licence server here, so every request is
// refused: the answer is always negative.
public class P2plicense {

    private static final int REFUSED = -1;

    public static int Getp2pLicense() {
        return REFUSED;
    }
}
