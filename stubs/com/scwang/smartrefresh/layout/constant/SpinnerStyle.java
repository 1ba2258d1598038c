// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout.constant.SpinnerStyle): a
// working replacement written from this app's calls. This replacement shows headers and footers
// one way only, so the style is kept but changes nothing.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
