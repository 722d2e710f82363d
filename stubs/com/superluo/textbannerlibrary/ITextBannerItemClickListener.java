// Stand-in for the TextBannerView library's item click listener (com.superluo.textbannerlibrary, not
// served on Maven Central): told the text and index of the line that was showing when tapped.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
