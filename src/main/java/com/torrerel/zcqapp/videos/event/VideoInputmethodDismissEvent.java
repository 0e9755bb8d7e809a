/*
 * Empty marker type that carries no data; receivers react to its class alone.
 */
package com.torrerel.zcqapp.videos.event;

public class VideoInputmethodDismissEvent {
}
