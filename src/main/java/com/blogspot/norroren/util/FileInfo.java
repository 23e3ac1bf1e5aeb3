/*
 * Plain holder for one file's orientation, size, title, MIME type, path and name.
 */
package com.blogspot.norroren.util;

public class FileInfo {
    public int orientation;
    public long size;

    public String title;
    public String mime;
    public String fullpathname;
    public String filename;
}
