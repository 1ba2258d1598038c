// Stand-in for MVCHelper (com.shizhefei.mvc.RequestHandle): a working replacement written from this
// app's calls. Returned by every data source and task for the request it started.
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancle();

    boolean isRunning();
}
