// Stand-in for MVCHelper (com.shizhefei.mvc.ResponseSender): a working replacement written from this
// app's calls. Data sources and tasks hand their result to it from any thread; the helper that made
// it delivers the result on the main thread.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
