// Stand-in for the NetEase live player SDK (com.netease.neliveplayer, vendor SDK not served): plain
// device stand-in written from the app's callers. Calls succeed and report what their observers expect;
// nothing is streamed or decoded.
package com.netease.neliveplayer.playerkit.sdk.model;

/** What the player learnt of the stream when prepared; the stand-in learns nothing. */
public class MediaInfo {
}
