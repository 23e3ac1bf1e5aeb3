/*
 * Public-field holder whose strings addFileDB(ContentResolver, ImageMediaTag) copies into a
 * media-store image row, with directory and filename joined as the path.
 */
package com.blogspot.norroren.util;

/**
 * ImageMediaTag
 */
public class ImageMediaTag {
    public String longitude;
    public String latitude;
    public String directory;
    public String filename;
    public String display_name;
    public String date_taken;
    public String mime_type;
    public String title;
}
