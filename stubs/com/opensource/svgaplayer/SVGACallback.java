/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: the player's event contract.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
