// Stand-in for the image picker library's file provider: an androidx FileProvider under its own class
// name, through which ImageGridActivity hands the camera app a content:// Uri of the file to write the
// photo into. Needs a manifest <provider> with authority "<package>.imagepicker.provider" and
// android.support.FILE_PROVIDER_PATHS meta-data naming an xml with external-files-path and files-path
// entries for "Pictures/".
package com.lzy.imagepicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
    /** Appended to the application package to form the provider's authority. */
    public static final String AUTHORITY_SUFFIX = ".imagepicker.provider";
}
