// Stand-in for the image picker library's ImageItem (com.lzy.imagepicker, not served on Maven Central):
// one picked image, handed back in the result Intent; the callers read its file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
}
