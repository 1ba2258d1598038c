// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout.api.RefreshLayout): a working
// replacement written from this app's calls. The layout as the listeners and creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: [0] the header/footer background, [1] their text. */
    void setPrimaryColorsId(int... primaryColorId);
}
