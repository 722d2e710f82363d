// Stand-in for the image picker library's CropImageView: the callers only name its Style enum (the
// shape of the crop frame), passed to ImagePicker.setStyle. No cropping view is provided.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
