// Stand-in for the Vungle SDK's play options (the stand-in plays the same either way).
package com.vungle.warren;

public class AdConfig {
    public void setAutoRotate(boolean autoRotate) {}

    public void setBackButtonImmediatelyEnabled(boolean enabled) {}
}
