// Stand-in for MVCHelper (com.shizhefei.task.ICallback): a working replacement written from this
// app's calls. TaskHelper calls it on the main thread; "task" is the IAsyncTask that ran.
package com.shizhefei.task;

public interface ICallback<DATA> {
    void onPreExecute(Object task);

    void onProgress(Object task, int percent, long current, long total, Object extraData);

    void onPostExecute(Object task, Code code, Exception exception, DATA data);
}
