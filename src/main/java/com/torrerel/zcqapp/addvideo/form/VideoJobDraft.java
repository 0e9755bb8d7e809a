/*
 * Pairs a job with the source type and source id it belongs to.
 */
package com.torrerel.zcqapp.addvideo.form;

import com.torrerel.zcqapp.addvideo.model.PostVideoJobRM;

public class VideoJobDraft {
    public PostVideoJobRM job;
    public int sourceType;
    public String sourceId;
}
